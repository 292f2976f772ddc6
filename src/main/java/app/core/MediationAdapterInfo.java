/*
 * Records which adapter served an ad response: the adapter name taken from the config, and a class
 * name. For either custom-event adapter class, the class name comes from the config's custom data.
 * It falls back to adapterClass when config is null or that read gives null.
 */
package app.core;

import org.json.JSONException;

public final class MediationAdapterInfo extends ResponseInfoBase {

    public final String adapterName;
    public final String className;

    public MediationAdapterInfo(MediationConfig config, String adapterClass) {
        String customClass;
        this.adapterName = config == null ? null : config.adapterName;
        // Custom event adapters name the real class in their configuration
        if ("com.google.android.gms.ads.mediation.customevent.CustomEventAdapter".equals(adapterClass) || "com.google.ads.mediation.customevent.CustomEventAdapter".equals(adapterClass)) {
            customClass = config == null ? null : readCustomClassName(config);
        } else {
            customClass = null;
        }
        this.className = customClass == null ? adapterClass : customClass;
    }

    /**
     * Returns null when customData holds no string under "class_name", because the JSONException
     * from getString is caught.
     */
    public static String readCustomClassName(MediationConfig config) {
        try {
            return config.customData.getString("class_name");
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final String getAdapterName() {
        return this.adapterName;
    }

    @Override
    public final String getClassName() {
        return this.className;
    }
}
