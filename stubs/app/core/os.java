// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (the app names it os).
package app.core;

public abstract class os {

    /** onRewardedAdLoaded() */
    public void a() {
    }

    /** onRewardedAdFailedToLoad(errorCode) */
    public void a(int errorCode) {
    }
}
