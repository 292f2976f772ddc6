// Stand-in for Facebook Audience Network's AdListener (the SDK is not served here).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    /** The click and impression callbacks, under the short names the other version gives them. */
    void c(Ad ad);

    void b(Ad ad);
}
