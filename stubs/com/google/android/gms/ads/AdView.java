// Stand-in for Google Mobile Ads' banner view (the ads SDK is not served here). It takes the
// banner's place in a layout and stays empty: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }

    /** No ad is served, so the listener is never told of one. */
    public void setAdListener(AdListener listener) {
    }
}
