// Stand-in for the Google consent SDK's ConsentInformation (the consent SDK is not served here).
// As with no network, the user's location is unknown, so consent is asked for. The status the
// user chose is kept in the app's preferences. The ad providers are the one network whose ads the
// app requests, Google.
package com.google.ads.consent;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class ConsentInformation {

    private static final String PREFS = "consent_stand_in";

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void setConsentStatus(ConsentStatus status) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("consent_status", status.name()).apply();
    }

    /** The location is unknown here. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public List<AdProvider> getAdProviders() {
        return Collections.singletonList(
                new AdProvider("Google", "https://policies.google.com/technologies/partner-sites"));
    }
}
