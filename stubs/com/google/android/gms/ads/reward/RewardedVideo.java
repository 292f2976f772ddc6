// Stand-in for Google Mobile Ads' old rewarded-video ad, RewardedVideoAd (the ads SDK is not
// served here; the other version names it RewardedVideo). It answers unpaid: a load never
// completes, so nothing is shown and no reward is earned.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideo {

    /** setRewardedVideoAdListener(listener): no load completes, so it is never called. */
    public void setListener(RewardedAdListener listener) {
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
