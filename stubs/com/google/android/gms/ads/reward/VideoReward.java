// Stand-in for Google Mobile Ads' RewardItem of the old rewarded-video API (the ads SDK is not
// served here; the other version names it VideoReward): the amount a watched video grants.
package com.google.android.gms.ads.reward;

public class VideoReward {

    private final int amount;

    public VideoReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
