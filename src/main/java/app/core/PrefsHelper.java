package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The program's flags and lists, kept in SharedPreferences across restarts. Lists are stored as
 * JSON.
 */
public final class PrefsHelper {

    private static final String PREFS_NAME = "duplicate_files_prefs";

    private PrefsHelper() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    private static <T> ArrayList<T> getList(Context context, String key, Type type) {
        String json = getPrefs(context).getString(key, null);
        ArrayList<T> list = json == null ? null : new Gson().<ArrayList<T>>fromJson(json, type);
        return list != null ? list : new ArrayList<T>();
    }

    private static void putList(Context context, String key, ArrayList<?> list) {
        getPrefs(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    // ---- Start ----

    // ---- Scan ----

    // ---- Results ----

    // ---- Delete: the document tree the user granted for the removable card ----

    public static String getTreeUri(Context context) {
        return getPrefs(context).getString("tree_uri", null);
    }

    public static void saveTreeUri(Context context, String uri) {
        getPrefs(context).edit().putString("tree_uri", uri).apply();
    }

    // ---- Exceptions: the files hidden from the results and from later scans, per category ----

    public static ArrayList<SettingsRecord> getPhotoLockList(Context context) {
        return getList(context, "lock_photos", new TypeToken<ArrayList<SettingsRecord>>() { }.getType());
    }

    public static void setPhotoLockList(Context context, ArrayList<SettingsRecord> list) {
        putList(context, "lock_photos", list);
    }

    public static ArrayList<VideoFileInfo> getVideoLockList(Context context) {
        return getList(context, "lock_videos", new TypeToken<ArrayList<VideoFileInfo>>() { }.getType());
    }

    public static void setVideoLockList(Context context, ArrayList<VideoFileInfo> list) {
        putList(context, "lock_videos", list);
    }

    public static ArrayList<AudioFileInfo> getAudioLockList(Context context) {
        return getList(context, "lock_audios", new TypeToken<ArrayList<AudioFileInfo>>() { }.getType());
    }

    public static void setAudioLockList(Context context, ArrayList<AudioFileInfo> list) {
        putList(context, "lock_audios", list);
    }

    public static ArrayList<DocumentFileInfo> getDocumentLockList(Context context) {
        return getList(context, "lock_documents", new TypeToken<ArrayList<DocumentFileInfo>>() { }.getType());
    }

    public static void setDocumentLockList(Context context, ArrayList<DocumentFileInfo> list) {
        putList(context, "lock_documents", list);
    }

    public static ArrayList<FileItem> getOtherLockList(Context context) {
        return getList(context, "lock_others", new TypeToken<ArrayList<FileItem>>() { }.getType());
    }

    public static void setOtherLockList(Context context, ArrayList<FileItem> list) {
        putList(context, "lock_others", list);
    }

    // ---- Saved scan ----
}
