package com.mivatec.duplicatefilesremover.helper;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

import app.core.AdHelper;
import core.AppFlags;

/**
 * The application: state that outlives one screen, and the snackbars and toasts the lists show.
 */
public class MyApp extends Application {

    /** Whether the ads are requested non-personalised, as the user chose in the consent dialog. */
    public static boolean nonPersonalizedAds = false;
    /** Set when the user stopped a scan. */
    public static boolean scanStopped = false;
    /** Set while a results tab builds its list. */
    public static boolean isLoading = false;
    /** The remote flags the splash read, or its defaults when they could not be read. */
    public static AppFlags appFlags;
    /** True while the main screen is shown (from its onResume to its onDestroy). */
    public static boolean isMainActivityActive = false;

    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The running application, for the stores read without a Context at hand. */
    public static MyApp getInstance() {
        return instance;
    }

    public static void showSnackbar(View view, Activity activity, String message) {
        CoordinatorLayout layout = coordinator.get();
        Snackbar.make(layout != null && layout.getContext() == activity ? layout : view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    // ---- Results ----

    /** The results screen's list area: its snackbars show there, above the banner. */
    private static WeakReference<CoordinatorLayout> coordinator = new WeakReference<>(null);

    public static void setupCoordinator(CoordinatorLayout layout) {
        coordinator = new WeakReference<>(layout);
    }

    // ---- Other version ----

    /** The banner request of the other version's screens (AdHelper.buildAdRequest). */
    public static AdRequest getAdRequest() {
        return AdHelper.buildAdRequest(null);
    }

    /** The request of the other version's rewarded video, and its gate before a delete. */
    public static AdRequest rewardedAdRequest = new AdRequest.Builder().build();
    public static boolean videoRequested = false;
    public static boolean mustWatchVideo = false;

    public static void setCoordinatorLayout(CoordinatorLayout layout) {
        setupCoordinator(layout);
    }

    public static void showMessage(View view, Activity activity, String message) {
        showSnackbar(view, activity, message);
    }
}
