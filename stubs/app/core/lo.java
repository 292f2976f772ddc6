// Stand-in for Google Mobile Ads' UnifiedNativeAd (the app names it lo, its loaded listener
// lo.a_2). No ad is ever served, so no instance is ever made by the stand-ins.
package app.core;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class lo {

    /** destroy() */
    public abstract void a();

    /** getAdvertiser() */
    public abstract String b();

    /** getBody() */
    public abstract String c();

    /** getCallToAction() */
    public abstract String d();

    /** getHeadline() */
    public abstract String e();

    /** getIcon() */
    public abstract Image f();

    /** getPrice() */
    public abstract String h();

    /** getStarRating() */
    public abstract Double i();

    /** getStore() */
    public abstract String j();

    /** getVideoController() */
    public abstract VideoController k();

    /** NativeAd.Image */
    public abstract static class Image {
        /** getDrawable() */
        public abstract Drawable a();
    }

    /** OnUnifiedNativeAdLoadedListener */
    public interface a_2 {
        /** onUnifiedNativeAdLoaded(ad) */
        void a(lo ad);
    }
}
