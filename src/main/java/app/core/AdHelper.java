package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.mivatec.duplicatefilesremover.ui.MainActivity;

/**
 * The program's calls into the ads SDK (banners, full-screen ads, the request with the user's
 * consent choice), the remove-ads flow, and the analytics log.
 */
public final class AdHelper {

    public static final String EXTRA_REMOVE_ADS = "remove_ads";
    public static final String EVENT_CATEGORY = "duplicate_files";

    private AdHelper() {
    }

    /** A request that honours the user's consent choice (non-personalised ads). */
    public static AdRequest buildAdRequest(Activity activity) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (MyApp.nonPersonalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static void loadBanner(AdView adView, Activity activity) {
        adView.loadAd(buildAdRequest(activity));
    }

    /** Loads a full-screen ad and shows it once loaded; adType tells which place asked. */
    public static void showAd(Activity activity, int adType) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(buildAdRequest(activity));
        AppLogger.log("Interstitial ad " + adType + " loaded: " + interstitialAd.isLoaded());
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** The analytics event: logged through AppLogger. */
    public static void logEvent(String category, String action, Context context) {
        AppLogger.log("Event " + category + ": " + action);
    }

    // ---- Start ----

    /** Back on the main screen ends the app. */
    public static void handleBackPressed(Activity activity) {
        activity.finish();
    }

    /** The reward the user earned by watching the rewarded ad; 10 removes the ads. Kept across runs. */
    public static int getRewardAmount() {
        return PrefsHelper.getPrefs(MyApp.getInstance()).getInt("reward_amount", 0);
    }

    public static void setRewardAmount(int amount) {
        PrefsHelper.getPrefs(MyApp.getInstance()).edit().putInt("reward_amount", amount).apply();
    }

    // ---- Scan ----

    public static final int SMALL_ICON = R.drawable.ic_notification;

    /** Set when a scan has completed; a new scan clears it before it runs. */
    private static boolean scanComplete = false;

    public static void setScanComplete(boolean complete) {
        scanComplete = complete;
    }

    public static boolean isScanComplete() {
        return scanComplete;
    }

    // ---- Results ----

    /** Opens the main screen on its remove-ads offer (the lists' "Remove ads" item). */
    public static void openRemoveAds(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_REMOVE_ADS, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    // ---- Preview ----

    /** The content uri another app may read the file through (the manifest's file provider). */
    public static android.net.Uri getFileUri(Context context, java.io.File file) {
        return androidx.core.content.FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", file);
    }

    /** An intent that opens the file in another app, typed from its extension; null when none can. */
    public static android.content.Intent getOpenFileIntent(Context context, java.io.File file) {
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                AppConstants.getExtension(file.getPath()).toLowerCase(java.util.Locale.US));
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, file), type);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return type == null || intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }

    // ---- Saved scan ----

    /** The md5-to-extension map of the last completed scan, and the same map of its other files. */
    public static final String SAVED_SCAN_KEY = "saved_scan";
    public static final String SAVED_OTHERS_KEY = "saved_scan_others";

    /** Keeps the map across runs under key; a null map removes it. */
    public static void saveMap(String key, java.util.Map<String, String> map) {
        PrefsHelper.getPrefs(MyApp.getInstance()).edit()
                .putString(key, map == null ? null : new com.google.gson.Gson().toJson(map)).apply();
    }

    /** The map kept under key, or null when none is. */
    public static java.util.Map<String, String> loadSavedMap(String key) {
        String json = PrefsHelper.getPrefs(MyApp.getInstance()).getString(key, null);
        return json == null ? null : new com.google.gson.Gson().<java.util.LinkedHashMap<String, String>>fromJson(json,
                new com.google.gson.reflect.TypeToken<java.util.LinkedHashMap<String, String>>() { }.getType());
    }
}
