// Stand-in for Google Mobile Ads' RewardedAd. It answers unpaid: a load fails (no fill) and
// nothing is shown, so no reward is ever earned. Only a test's own call, setTestReward, makes
// later loads succeed and showing grant that reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    private int testReward;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    /** For tests only: later loads succeed, and the shown ad grants this amount. */
    public void setTestReward(int amount) {
        testReward = amount;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = testReward > 0;
        if (loaded) {
            callback.onRewardedAdLoaded();
        } else {
            callback.onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    /** A rewarded ad is shown once, then it is spent. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(ERROR_CODE_NO_FILL);
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem(testReward));
        callback.onRewardedAdClosed();
    }
}
