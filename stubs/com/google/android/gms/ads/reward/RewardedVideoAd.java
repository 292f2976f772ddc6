// Stand-in for Google Mobile Ads' old rewarded-video ad, RewardedVideoAd (the ads SDK is not
// served here). It answers unpaid: a load never completes, so nothing is shown and no reward is
// earned.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    /** No load completes, so the listener is never called. */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public void show() {
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
    }
}
