// Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served here). No ad is ever
// served, so the extras the app puts on a request are not kept.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
