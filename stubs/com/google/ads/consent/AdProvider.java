// Stand-in for the Google consent SDK's AdProvider (the consent SDK is not served here): an ad
// technology provider, by name and privacy-policy link.
package com.google.ads.consent;

public class AdProvider {

    private final String name;
    private final String privacyPolicyUrl;

    public AdProvider(String name, String privacyPolicyUrl) {
        this.name = name;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrlString() {
        return privacyPolicyUrl;
    }
}
