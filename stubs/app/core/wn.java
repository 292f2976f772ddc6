// Stand-in for Google Mobile Ads' VideoOptions (the app names it wn, its Builder wn.a_2): no ad
// is ever served, so the options are taken and not kept.
package app.core;

public class wn {

    /** VideoOptions.Builder */
    public static class a_2 {

        /** setStartMuted(muted) */
        public a_2 a(boolean muted) {
            return this;
        }

        /** build() */
        public wn a() {
            return new wn();
        }
    }
}
