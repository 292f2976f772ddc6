// Stand-in for Google Mobile Ads' RewardedVideoAdListener (the ads SDK is not served here).
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoStarted();

    /** Closed before the video was watched to its end. */
    void onRewardedAdIncomplete();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();
}
