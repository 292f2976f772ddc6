// Stand-in for Google Mobile Ads' RewardItem (the app names it ls): the amount a rewarded ad
// grants.
package app.core;

public class ls {

    private final int amount;

    public ls(int amount) {
        this.amount = amount;
    }

    /** getAmount() */
    public int t() {
        return amount;
    }
}
