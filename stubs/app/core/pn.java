// Stand-in for Google Mobile Ads' MobileAds (the ads SDK is not served here; the app names it pn).
// Initialising only reports that it is done: no ad is ever served.
package app.core;

import android.content.Context;

public class pn {

    /** initialize(context, listener) */
    public static void a(Context context, xo listener) {
        listener.a(new wo());
    }
}
