/*
 * Drives MainActivity under Robolectric through its toolbar menu, the consent and remove-ads
 * dialogs, Back, and the answer to the storage permission request, checking the intents, toasts,
 * dialogs and log lines each step produces. Each test builds a fresh activity with start, which
 * runs the lifecycle and then drains the main looper so posted work has run before anything is
 * asserted. Dialogs are reached through latestDialog and tapped with click, which drains the
 * looper again after each tap. Native ad loads are counted indirectly, through failure lines
 * logged under the "NativeAd" tag.
 */
package com.mivatec.duplicatefilesremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.mivatec.duplicatefilesremover.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.core.AdHelper;

/** Main's own screen: its menu, the consent and remove-ads dialogs, Back, and a refused permission. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The application id that the store, share and settings URIs must carry. It equals the package
     * of the imported R class, not the package of this test.
     */
    private static final String PACKAGE = "com.mivatec.duplicatefilefinder.duplicatecontactsremover";

    private static MainActivity start(Intent intent) {
        // setup() runs create, start, resume and the visible step in order. The idle afterwards
        // runs what those callbacks posted to the main looper, such as the first ad load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        // ShadowDialog returns the most recently shown dialog, or null if none was shown. A caller
        // that chains findViewById therefore fails with a NullPointerException when the expected
        // dialog never appeared.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(View view) {
        // performClick runs the listener synchronously. idle then runs whatever the listener
        // posted, such as a follow-up dialog or toast.
        view.performClick();
        idle();
    }

    private static int nativeAdFailures() {
        int n = 0;
        // Counts log lines, not ads. In these tests each load attempt is expected to log exactly
        // one such line, so the count tracks how many loads have run since the log was last
        // cleared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeAd")) {
            n += item.msg.startsWith("Failed to load native ad") ? 1 : 0;
        }
        return n;
    }

    private static boolean showsText(View view, String text) {
        // Depth-first search that matches on a substring, not equality. The loop's instanceof
        // check keeps views that are not ViewGroups from being searched for children.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rateAndMoreOpenTheStoreElseTheWebPage() {
        MainActivity main = start(null);
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=" + PACKAGE, shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_more);
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

        // No store app: only a browser takes the links.
        Application app = RuntimeEnvironment.getApplication();
        // With checking on, startActivity throws ActivityNotFoundException for any intent nothing
        // resolves. Only the http intents get a browser below, so the market intent now fails and
        // the web page fallback is what gets recorded.
        shadowOf(app).checkActivities(true);
        // These strings must equal the data of the intents the activity builds, space in the
        // developer id included. A browser registered for any other URI would not resolve them.
        for (String url : new String[] {"http://play.google.com/store/apps/details?id=" + PACKAGE,
                "http://play.google.com/store/apps/developer?id=Example Developers"}) {
            // A bare ResolveInfo with package and class names is enough for the package manager to
            // count the intent as handled.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "browser.Browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        }
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE,
                shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_more);
        assertEquals("http", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void shareOffersTheTextWithTheStoreLink() {
        MainActivity main = start(null);
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected text is the share string resource, then the https store link, a space and
        // two newlines. Any change to that suffix in the activity breaks this equality.
        assertEquals(main.getString(R.string.share_it_text)
                + "https://play.google.com/store/apps/details?id=" + PACKAGE + " \n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyAsksForConsentAndEachAnswerReloadsTheNativeAd() {
        MainActivity main = start(null);
        // After launch exactly one load attempt has failed and the placeholder holds no ad view.
        // Each consent answer below must add exactly one more failure.
        assertEquals(1, nativeAdFailures());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.fl_adplaceholder)).getChildCount());

        shadowOf(main).clickMenuItem(R.id.action_privacy);
        // No sets the static non-personalized flag, thanks the user by toast and reloads the ad,
        // which makes the count 2.
        click(latestDialog().findViewById(R.id.btn_eu_consent_no));
        assertTrue(MyApp.nonPersonalizedAds);
        assertEquals(main.getString(R.string.thank_you_less_relevent), ShadowToast.getTextOfLatestToast());
        assertEquals(2, nativeAdFailures());

        shadowOf(main).clickMenuItem(R.id.action_privacy);
        AlertDialog consent = latestDialog();
        // Learn more opens a second dialog over the consent one. The kept reference is how the
        // test still reaches the Yes button, because latestDialog now refers to the policy dialog.
        click(consent.findViewById(R.id.tv_eu_learn_more));
        View policy = latestDialog().getWindow().getDecorView();
        assertTrue(showsText(policy, main.getString(R.string.google_partners)));
        assertTrue(showsText(policy, "Google"));
        latestDialog().dismiss();
        // Yes clears the flag and reloads the ad, which makes the count 3.
        click(consent.findViewById(R.id.btn_eu_consent_yes));
        assertFalse(MyApp.nonPersonalizedAds);
        assertEquals(3, nativeAdFailures());

        shadowOf(main).clickMenuItem(R.id.action_privacy);
        // Remove ads in the consent dialog does not reload the ad; it leads to a dialog showing
        // the remove-ads consent text.
        click(latestDialog().findViewById(R.id.btn_eu_consent_remove_ads));
        assertTrue(showsText(latestDialog().getWindow().getDecorView(), main.getString(R.string.remove_ads_consent)));
    }

    @Test
    public void removeAdsUnpaidEndsInTheFailedToast() {
        MainActivity main = start(null);
        click(main.findViewById(R.id.textRemoveAd));
        // No reward was granted, so confirming ends in the failed-to-show toast and the stored
        // reward amount stays 0.
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.ad_failed_to_show), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdHelper.getRewardAmount());

        // The launch extra that the results screens send starts the same flow.
        MainActivity asked = start(new Intent().putExtra(AdHelper.EXTRA_REMOVE_ADS, true));
        assertTrue(showsText(latestDialog().getWindow().getDecorView(), asked.getString(R.string.display_ad_dialog_pro)));
    }

    @Test
    public void aGrantedRewardRemovesTheAdsForLaterLaunches() {
        MainActivity main = start(null);
        // setTestReward makes the rewarded ad grant 10 when it is shown. That amount is then read
        // back through AdHelper.
        main.getRewardedAd().setTestReward(10);
        shadowOf(main).clickMenuItem(R.id.action_remove_ads);
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.ads_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(10, AdHelper.getRewardAmount());

        // Clearing the log separates the second launch from the first. Zero failures afterwards
        // means the later launch made no native ad load at all.
        ShadowLog.clear();
        start(null);
        assertEquals(0, nativeAdFailures());
    }

    @Test
    public void backEndsTheApp() {
        MainActivity main = start(null);
        main.onBackPressed();
        // Back finishes MainActivity itself rather than leaving it open.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRefusedStoragePermissionExplainsOrOffersTheSettings() {
        MainActivity main = start(null);
        click(main.findViewById(R.id.freshScan));
        // Tapping the scan button without the permission requests it. denied has two entries,
        // matching the length the test expects for the requested array.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // A cancelled request gives empty arrays: nothing happens.
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(ShadowDialog.getLatestDialog());

        // A rationale is due when the user refused without choosing not to be asked again. In that
        // case the activity only shows the denial toast.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        main.onRequestPermissionsResult(1, asked, denied);
        assertEquals(main.getString(R.string.txt_denied_toast), ShadowToast.getTextOfLatestToast());

        // With no rationale due, the refusal counts as permanent. A dialog offers the app's
        // details screen, and accepting starts it with a package: URI and finishes the activity.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        main.onRequestPermissionsResult(1, asked, denied);
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + PACKAGE, settings.getDataString());
        assertTrue(main.isFinishing());
    }
}
