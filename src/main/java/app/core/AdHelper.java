package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mivatec.duplicatefilesremover.helper.MyApp;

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
            builder.addNetworkExtrasBundle(AdView.class, extras);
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

    // ---- Scan ----

    // ---- Preview ----

    // ---- Saved scan ----
}
