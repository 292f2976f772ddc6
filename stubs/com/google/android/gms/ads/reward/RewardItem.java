// Stand-in for Google Mobile Ads' RewardItem of the old rewarded-video API (the ads SDK is not
// served here): the amount a watched video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    int getAmount();
}
