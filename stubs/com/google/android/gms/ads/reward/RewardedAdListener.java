// Stand-in for Google Mobile Ads' RewardedVideoAdListener (the ads SDK is not served here), under
// the names the other version gives it and its callbacks.
package com.google.android.gms.ads.reward;

public interface RewardedAdListener {
    void onRewarded(VideoReward reward);

    /** onRewardedVideoAdFailedToLoad(errorCode) */
    void onAdFailedToLoad(int errorCode);

    void onRewardedAdLoaded();

    void onRewardedAdStarted();

    /** Closed before the video was watched to its end. */
    void onRewardedAdIncomplete();

    void onRewardedAdClosed();

    void onRewardedAdLeftApplication();
}
