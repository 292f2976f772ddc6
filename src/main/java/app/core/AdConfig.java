package app.core;

import android.app.Activity;

/**
 * Whether a screen of the other version shows its banner: not once the user has earned the
 * reward that makes the app free (AdHelper's reward amount of 10).
 */
public class AdConfig {

    public AdConfig(Activity activity) {
    }

    public boolean shouldShowAds() {
        return AdHelper.getRewardAmount() < 10;
    }

    public boolean isAdsEnabled() {
        return shouldShowAds();
    }
}
