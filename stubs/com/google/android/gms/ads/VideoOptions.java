// Stand-in for Google Mobile Ads' VideoOptions: no ad is ever served, so the options are taken
// and not kept.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
