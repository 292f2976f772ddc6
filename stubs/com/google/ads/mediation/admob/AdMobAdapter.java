// Stand-in for Google Mobile Ads' AdMobAdapter (the ads SDK is not served here): the adapter
// whose network extras a request carries, such as "npa" for non-personalised ads.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
