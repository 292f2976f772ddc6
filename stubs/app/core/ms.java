// Stand-in for Google Mobile Ads' RewardedAd (the app names it ms). It answers unpaid: a load
// fails (no fill) and nothing is shown, so no reward is ever earned. Only a test's own call,
// setTestReward, makes later loads succeed and showing grant that reward.
package app.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ms {

    private static final int ERROR_CODE_NO_FILL = 3;

    private int testReward;
    private boolean loaded;

    public ms(Context context, String adUnitId) {
    }

    /** For tests only: later loads succeed, and the shown ad grants this amount. */
    public void setTestReward(int amount) {
        testReward = amount;
    }

    /** isLoaded() */
    public boolean a() {
        return loaded;
    }

    /** loadAd(request, callback) */
    public void a(AdRequest request, os callback) {
        loaded = testReward > 0;
        if (loaded) {
            callback.a();
        } else {
            callback.a(ERROR_CODE_NO_FILL);
        }
    }

    /** show(activity, callback): a rewarded ad is shown once, then it is spent. */
    public void a(Activity activity, ns callback) {
        if (!loaded) {
            callback.a(ERROR_CODE_NO_FILL);
            return;
        }
        loaded = false;
        callback.b();
        callback.a(new ls(testReward));
        callback.a();
    }
}
