// Stand-in for Google Mobile Ads' AdLoader for native ads (the app names it hn, its Builder
// hn.a_2). No ad is ever served: every load reports a failure (no fill) to the ad listener.
package app.core;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class hn {

    private static final int ERROR_CODE_NO_FILL = 3;

    private final AdListener listener;

    private hn(AdListener listener) {
        this.listener = listener;
    }

    /** loadAd(request) */
    public void a(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    /** AdLoader.Builder */
    public static class a_2 {
        private AdListener listener;

        public a_2(Context context, String adUnitId) {
        }

        /** forUnifiedNativeAd(listener): never called back, as no ad loads. */
        public a_2 a(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener) {
            return this;
        }

        /** withNativeAdOptions(options) */
        public a_2 a(NativeAdOptions options) {
            return this;
        }

        /** withAdListener(listener) */
        public a_2 a(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /** build() */
        public hn a() {
            return new hn(listener);
        }
    }
}
