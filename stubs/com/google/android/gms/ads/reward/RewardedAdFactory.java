// Stand-in for Google Mobile Ads' MobileAds.getRewardedVideoAdInstance (the ads SDK is not served
// here; the other version calls it RewardedAdFactory.create).
package com.google.android.gms.ads.reward;

import android.content.Context;

public final class RewardedAdFactory {

    private RewardedAdFactory() {
    }

    public static RewardedVideo create(Context context) {
        return new RewardedVideo();
    }
}
