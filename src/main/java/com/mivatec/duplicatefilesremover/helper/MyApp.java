package com.mivatec.duplicatefilesremover.helper;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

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

    public static void showSnackbar(View view, Activity activity, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
