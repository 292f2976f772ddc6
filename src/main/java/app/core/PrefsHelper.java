package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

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

    /** Whether the first launch's time is stored. */
    public static boolean isFirstLaunchRecorded(Context context) {
        return getBoolean(context, "launch_recorded", false);
    }

    public static void setLaunchRecorded(Context context, boolean recorded) {
        putBoolean(context, "launch_recorded", recorded);
    }

    public static void saveFirstLaunchTime(Context context, long time) {
        getPrefs(context).edit().putLong("first_launch_time", time).apply();
    }

    /** Counts the launch being recorded. */
    public static void markFirstLaunch(Context context) {
        getPrefs(context).edit().putInt("launch_count", getLaunchCount(context) + 1).apply();
    }

    public static int getLaunchCount(Context context) {
        return getPrefs(context).getInt("launch_count", 0);
    }

    // ---- Scan ----

    /** The contexts of stopped scan tasks: each task runs with a context of its own. */
    private static final Set<Context> stoppedScans =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Context, Boolean>()));

    /**
     * The stop flag: set by the stop dialog, read by the scan, cleared when a scan starts. A task
     * whose own context was stopped stays stopped when a new scan clears the flag.
     */
    public static boolean isScanCancelled(Context context) {
        return getBoolean(context, "scan_cancelled", false) || stoppedScans.contains(context);
    }

    /** Stops the scan task that runs with this context (StorageScanTask.context). */
    public static void stopScan(Context taskContext) {
        stoppedScans.add(taskContext);
    }

    public static void setScanCancelled(Context context, boolean cancelled) {
        putBoolean(context, "scan_cancelled", cancelled);
    }

    /** False while a scan runs: the scan screen shows progress until then. */
    public static boolean isScanFinished(Context context) {
        return getBoolean(context, "scan_finished", false);
    }

    public static void setScanFinished(Context context, boolean finished) {
        putBoolean(context, "scan_finished", finished);
    }

    public static void setResultsReady(Context context, boolean ready) {
        putBoolean(context, "results_ready", ready);
    }

    public static void setNotificationCancelled(Context context, boolean cancelled) {
        putBoolean(context, "notification_cancelled", cancelled);
    }

    // ---- Results ----

    /** The order of the files inside each group: one of AppConstants' SORT_* keys. */
    public static String getSortOrder(Context context) {
        return getPrefs(context).getString("sort_order", AppConstants.SORT_OLDEST_FIRST);
    }

    /**
     * Whether a tab (images, videos, audios, documents, others) must sort and load its groups
     * anew from the scan's lists; true until the tab has done so.
     */
    public static boolean isSortChanged(Context context, String tab) {
        return getBoolean(context, "sort_changed_" + tab, true);
    }

    public static void setSortChanged(Context context, String tab, boolean changed) {
        putBoolean(context, "sort_changed_" + tab, changed);
    }

    /** Sets the flag of every tab, as new scan results need. */
    public static void setSortChanged(Context context, boolean changed) {
        for (String tab : new String[] {"images", "videos", "audios", "documents", "others"}) {
            setSortChanged(context, tab, changed);
        }
    }

    /** One-shot flags per tab: mark every duplicate on the next load (after a filter is applied). */
    public static boolean isSelectAllImages(Context context) {
        return getBoolean(context, "select_all_images", false);
    }

    public static void setSelectAllImages(Context context, boolean value) {
        putBoolean(context, "select_all_images", value);
    }

    public static boolean isSelectAllVideos(Context context) {
        return getBoolean(context, "select_all_videos", false);
    }

    public static void setSelectAllVideos(Context context, boolean value) {
        putBoolean(context, "select_all_videos", value);
    }

    public static boolean isSelectAllAudios(Context context) {
        return getBoolean(context, "select_all_audios", false);
    }

    public static void setSelectAllAudios(Context context, boolean value) {
        putBoolean(context, "select_all_audios", value);
    }

    public static boolean isSelectAllDocuments(Context context) {
        return getBoolean(context, "select_all_documents", false);
    }

    public static void setSelectAllDocuments(Context context, boolean value) {
        putBoolean(context, "select_all_documents", value);
    }

    public static boolean isSelectAllOthers(Context context) {
        return getBoolean(context, "select_all_others", false);
    }

    public static void setSelectAllOthers(Context context, boolean value) {
        putBoolean(context, "select_all_others", value);
    }

    /** How many files were removed so far; the results screen's title shows it. */
    public static int getCleanedCount(Context context) {
        return getPrefs(context).getInt("cleaned_count", 0);
    }

    public static void setCleanedCount(Context context, int count) {
        getPrefs(context).edit().putInt("cleaned_count", count).apply();
    }

    // ---- Delete: the document tree the user granted for the removable card ----

    public static String getTreeUri(Context context) {
        return getPrefs(context).getString("tree_uri", null);
    }

    public static void saveTreeUri(Context context, String uri) {
        getPrefs(context).edit().putString("tree_uri", uri).apply();
    }

    /** The rate prompt: whether one is due, and how many times one was set. */
    public static boolean isPromptPending(Context context) {
        return getBoolean(context, "prompt_pending", false);
    }

    public static void setPromptPending(Context context, boolean pending) {
        putBoolean(context, "prompt_pending", pending);
    }

    public static int getPromptCount(Context context) {
        return getPrefs(context).getInt("prompt_count", 0);
    }

    public static void setPromptCount(Context context, int count) {
        getPrefs(context).edit().putInt("prompt_count", count).apply();
    }

    /** Whether photos are marked for a delete from the preview screen. */
    public static void setPhotosMarked(Context context, boolean marked) {
        putBoolean(context, "photos_marked", marked);
    }

    // ---- Filter ----

    /**
     * When true, Saved scan leaves the filter's staged maps empty instead of putting every key in
     * unchecked. The filter's Apply sets it false.
     */
    public static boolean isAllSelected(Context context) {
        return getBoolean(context, "all_selected", false);
    }

    public static void setAllSelected(Context context, boolean value) {
        putBoolean(context, "all_selected", value);
    }

    // ---- Exceptions: the files hidden from the results and from later scans, per category ----

    public static ArrayList<PhotoFileInfo> getPhotoLockList(Context context) {
        return getList(context, "lock_photos", new TypeToken<ArrayList<PhotoFileInfo>>() { }.getType());
    }

    public static void setPhotoLockList(Context context, ArrayList<PhotoFileInfo> list) {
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

    /** True once, at the first hide ever: that hide stores the selection as the whole list. */
    public static boolean isFirstHide(Context context) {
        boolean first = getBoolean(context, "first_hide", true);
        putBoolean(context, "first_hide", false);
        return first;
    }

    /** Whether a tab's list is to be rebuilt from the groups after exceptions changed them. */
    public static void setRefreshNeeded(Context context, boolean needed) {
        putBoolean(context, "refresh_needed", needed);
    }
}
