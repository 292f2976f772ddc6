// Stand-in for Google Mobile Ads' RewardedAdCallback (the app names it ns).
package app.core;

public abstract class ns {

    /** onRewardedAdClosed() */
    public void a() {
    }

    /** onRewardedAdOpened() */
    public void b() {
    }

    /** onRewardedAdFailedToShow(errorCode) */
    public void a(int errorCode) {
    }

    /** onUserEarnedReward(reward) */
    public abstract void a(ls reward);
}
