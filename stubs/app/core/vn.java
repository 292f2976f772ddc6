// Stand-in for Google Mobile Ads' VideoController (the app names it vn, its lifecycle callbacks
// vn.a_2). No ad is served, so there is never video content.
package app.core;

public class vn {

    /** hasVideoContent() */
    public boolean a() {
        return false;
    }

    /** setVideoLifecycleCallbacks(callbacks) */
    public void a(a_2 callbacks) {
    }

    /** VideoLifecycleCallbacks */
    public abstract static class a_2 {
        /** onVideoEnd() */
        public void a() {
        }
    }
}
