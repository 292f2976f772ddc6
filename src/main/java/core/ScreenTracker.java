package core;

import android.app.Activity;

import app.core.AdHelper;

/**
 * Records that a screen was shown, as an analytics event (AdHelper.logEvent).
 */
public class ScreenTracker {

    public ScreenTracker(Activity activity) {
        AdHelper.logEvent(AdHelper.EVENT_CATEGORY, "screen_" + activity.getClass().getSimpleName(), activity);
    }
}
