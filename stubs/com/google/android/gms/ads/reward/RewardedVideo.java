// Stand-in for Google Mobile Ads' old rewarded-video ad, RewardedVideoAd (the ads SDK is not
// served here; the other version names it RewardedVideo). It answers unpaid: a load never
// completes, so nothing is shown and no reward is earned. Only a test's own call, setTestReward,
// makes later loads succeed and showing grant that reward.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideo {

    private RewardedAdListener listener;
    private int testReward;
    private boolean loaded;

    /** For tests only: later loads succeed, and the shown ad grants this amount. */
    public void setTestReward(int amount) {
        testReward = amount;
    }

    /** setRewardedVideoAdListener(listener) */
    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = testReward > 0;
        if (loaded) {
            listener.onRewardedAdLoaded();
        }
    }

    /** A loaded ad is watched to the end once, then it is spent. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedAdStarted();
        listener.onRewarded(new VideoReward(testReward));
        listener.onRewardedAdClosed();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
