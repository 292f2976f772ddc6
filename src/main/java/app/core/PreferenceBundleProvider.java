/*
 * Builds a Bundle of values copied out of SharedPreferences, following a JSON mapping held in the
 * prefsBundleMapping flag. get submits the work to the TaskRunner, where the flag's JSON is parsed
 * and readBundle turns each entry into at most one Bundle value. The resulting bundle is wrapped
 * in a PreferenceBundleWriter. An empty flag or unparseable JSON yields a null writer instead.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PreferenceBundleProvider implements DependencyProvider<BundleWriter<Bundle>> {
    public final TaskRunner signalProvider;
    public final Context context;

    public PreferenceBundleProvider(TaskRunner provider, Context context) {
        this.signalProvider = provider;
        this.context = context;
    }

    /**
     * Each entry names a Bundle key "bk", a preference key "sk" and a type: 0 string, 1 number, 2
     * boolean. An entry is skipped when either key is empty, the type is missing or different, the
     * preference is absent, or the stored value has the wrong type. Example:
     * {"bk":"b","sk":"prefs/n","type":1} with an Integer 5 stored under n in file prefs puts int 5
     * under b.
     */
    public static Bundle readBundle(Context context, JSONArray array) {
        Bundle bundle = new Bundle();

        for (int index = 0; index < array.length(); ++index) {
            JSONObject item = array.optJSONObject(index);
            String bundleKey = item.optString("bk");
            String preferenceKey = item.optString("sk");
            int typeInt = item.optInt("type", -1);
            int typeCode;
            // A typeCode of 0 marks the entry as skipped by the check below.
            if (typeInt != 0) {
                if (typeInt != 1) {
                    if (typeInt != 2) {
                        typeCode = 0;
                    } else {
                        typeCode = ValueType.BOOLEAN;
                    }
                } else {
                    typeCode = ValueType.NUMBER;
                }
            } else {
                typeCode = ValueType.STRING;
            }

            if (!TextUtils.isEmpty(bundleKey) && !TextUtils.isEmpty(preferenceKey) && typeCode != 0) {
                // "key" reads the default preferences, "file/key" a named preferences file
                String[] path = preferenceKey.split("/");
                Object obj = null;
                // A key with more than two parts yields no value, so that entry is skipped.
                if (path.length <= 2 && path.length != 0) {
                    SharedPreferences prefs;
                    String prefKey;
                    if (path.length == 1) {
                        prefs = PreferenceManager.getDefaultSharedPreferences(context);
                        prefKey = path[0];
                    } else {
                        prefs = context.getSharedPreferences(path[0], Context.MODE_PRIVATE);
                        prefKey = path[1];
                    }

                    // getAll returns the stored object as it is, so its runtime type is tested
                    // below before copying.
                    obj = prefs.getAll().get(prefKey);
                }

                if (obj != null) {
                    // The ValueTypeSwitch table maps the type code to a case. Case 1 copies
                    // Strings, case 2 copies Integer, Long or Float with the matching put method,
                    // and case 3 copies Booleans. Any other stored type is left out.
                    switch (ValueTypeSwitch.cases[typeCode - 1]) {
                        case 1:
                            if (obj instanceof String) {
                                bundle.putString(bundleKey, (String) obj);
                            }
                            break;
                        case 2:
                            if (obj instanceof Integer) {
                                bundle.putInt(bundleKey, (Integer) obj);
                            } else if (obj instanceof Long) {
                                bundle.putLong(bundleKey, (Long) obj);
                            } else if (obj instanceof Float) {
                                bundle.putFloat(bundleKey, (Float) obj);
                            }
                            break;
                        case 3:
                            if (obj instanceof Boolean) {
                                bundle.putBoolean(bundleKey, (Boolean) obj);
                            }
                    }
                }
            }
        }

        return bundle;
    }

    @Override
    public final PendingResult<BundleWriter<Bundle>> get() {
        return this.signalProvider.submit(() -> {
            Flag<String> param = FlagKeys.prefsBundleMapping;
            String json = FlagStore.getInstance().get(param);

            // With no mapping configured, the result is null rather than an empty writer.
            if (TextUtils.isEmpty(json)) {
                return null;
            } else {
                JSONArray array;
                try {
                    array = new JSONArray(json);
                } catch (JSONException ex) {
                    // A malformed mapping is logged and gives a null result.
                    AdLogger.error("JSON parsing error", ex);
                    return null;
                }

                Bundle b = readBundle(this.context, array);
                return new PreferenceBundleWriter(b);
            }
        });
    }
}
