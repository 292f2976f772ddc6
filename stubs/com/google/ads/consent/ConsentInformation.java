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

    /** getInstance(context) */
    public static ConsentInformation a(Context context) {
        return new ConsentInformation(context);
    }

    /** setConsentStatus(status) */
    public void a(ConsentStatus status) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("consent_status", status.name()).apply();
    }

    /** isRequestLocationInEeaOrUnknown(): the location is unknown here. */
    public boolean f() {
        return true;
    }

    /** getAdProviders() */
    public List<AdProvider> a() {
        return Collections.singletonList(
                new AdProvider("Google", "https://policies.google.com/technologies/partner-sites"));
    }
}
