// Stand-in for Facebook Audience Network's Ad (the SDK is not served here): what the listener is
// told about.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
