/*
 * Keeps a consent string, an fc_consent value and a nested Bundle. On accept it writes all three
 * into the Bundle it receives.
 */
package app.core;

import android.os.Bundle;

public final class ConsentBundleWriter implements BundleWriter {
    public final String consentString;
    public final String fcConsent;
    public final Bundle iabConsentInfo;

    public ConsentBundleWriter(String consentString, String fcConsent, Bundle bundle) {
        this.consentString = consentString;
        this.fcConsent = fcConsent;
        this.iabConsentInfo = bundle;
    }

    public ConsentBundleWriter(String consentString, String fcConsent, Bundle bundle, ConsentExtras consentExtras) {
        this(consentString, fcConsent, bundle);
    }

    /**
     * The argument must be a Bundle or the cast throws ClassCastException; existing entries under
     * consent_string, fc_consent and iab_consent_info are overwritten, null values included.
     */
    @Override
    public final void accept(Object obj) {
        ((Bundle) obj).putString("consent_string", this.consentString);
        ((Bundle) obj).putString("fc_consent", this.fcConsent);
        ((Bundle) obj).putBundle("iab_consent_info", this.iabConsentInfo);
    }
}
