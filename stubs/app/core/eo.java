// Stand-in for Google Mobile Ads' NativeAdOptions (the app names it eo, its Builder eo.a_2): no
// ad is ever served, so the options are taken and not kept.
package app.core;

public class eo {

    /** NativeAdOptions.Builder */
    public static class a_2 {

        /** setVideoOptions(options) */
        public a_2 a(wn options) {
            return this;
        }

        /** build() */
        public eo a() {
            return new eo();
        }
    }
}
