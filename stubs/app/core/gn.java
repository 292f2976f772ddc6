// Stand-in for Google Mobile Ads' AdListener (the app names it gn).
package app.core;

public abstract class gn {

    /** onAdFailedToLoad(errorCode) */
    public void a(int errorCode) {
    }

    /** onAdLoaded(), under its own name where the other version overrides it. */
    public void onAdLoaded() {
    }
}
