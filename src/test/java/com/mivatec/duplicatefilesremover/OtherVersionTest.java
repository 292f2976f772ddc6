/*
 * Tests the screens and KillNotificationsService imported from the com.valtelix packages, each
 * started by an explicit Intent naming its class. File setup, background scan work, opening
 * results and view lookups reuse static helpers from ScanTest, FilterTest, ResultsTest and
 * PreviewTest. ScanTest.prepare runs before every test. Results, filter selections, current page
 * and file type pass between screens through static AppConstants state, so the steps inside each
 * test follow the order the app itself would use.
 */
package com.mivatec.duplicatefilesremover;

import static com.mivatec.duplicatefilesremover.ScanTest.openResultsOf;
import static com.mivatec.duplicatefilesremover.ScanTest.runBackground;
import static com.mivatec.duplicatefilesremover.ScanTest.texts;
import static com.mivatec.duplicatefilesremover.ScanTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.valtelix.duplicatefilesremover.service.KillNotificationsService;
import com.valtelix.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;
import com.valtelix.duplicatefilesremover.ui.FilterActivity;
import com.valtelix.duplicatefilesremover.ui.MainActivity;
import com.valtelix.duplicatefilesremover.ui.PreviewAudioActivity;
import com.valtelix.duplicatefilesremover.ui.PreviewOthersActivity;
import com.valtelix.duplicatefilesremover.ui.PreviewPhotosActivity;
import com.valtelix.duplicatefilesremover.ui.ScanningActivity;
import com.valtelix.duplicatefilesremover.ui.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.AdHelper;
import app.core.AppConstants;
import app.core.AudioFileInfo;
import app.core.FileItem;
import app.core.PhotoFileInfo;

/** The other version's screens and service (issue 11), started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {

    /**
     * The Robolectric application shared by every test here. The service binding, the package
     * manager and the notification manager are all configured through it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ScanTest.prepare();
    }

    @Test
    public void leavingTheScanBindsTheServiceThatCancelsTheScanNotification() throws Exception {
        write("DCIM/a.jpg", "photo");
        write("Pictures/b.jpg", "photo");
        // What the system hands the screen when it binds the service: the service's binder.
        Intent service = new Intent(app, KillNotificationsService.class);
        // The service is built and created once so that its onBind binder can be handed to the
        // shadow application. A later bindService for an equal intent then connects to this
        // instance.
        KillNotificationsService bound = Robolectric.buildService(KillNotificationsService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, KillNotificationsService.class), bound.onBind(service));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        ActivityController<ScanningActivity> scan = Robolectric.buildActivity(ScanningActivity.class,
                new Intent(app, ScanningActivity.class)).setup();
        // userLeaving stands for the Home press. That is when the scanning screen binds and starts
        // the service, so after idling there is exactly one connection and one started service of
        // that class.
        scan.userLeaving();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(KillNotificationsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Posted on a channel that exists, as API 26+ needs to show it.
        String channel = shadowOf(notifications).getNotification(0).getChannelId();
        assertNotNull(notifications.getNotificationChannel(channel));

        // The app is killed mid-scan: the sticky service is created again and takes the notification away.
        Robolectric.buildService(KillNotificationsService.class).create();
        assertNull(shadowOf(notifications).getNotification(0));

        // The scan still finishes after this. The results screen it starts lists both jpg files
        // written above.
        runBackground();
        String photos = texts(openResultsOf(DisplayDuplicateMediaActivity.class,
                shadowOf(scan.get()).getNextStartedActivity()).getWindow().getDecorView());
        assertTrue(photos, photos.contains("a.jpg") && photos.contains("b.jpg"));
    }

    @Test
    public void mainScreenOpensAndStartsItsScanAndItsSavedScan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .setup().get();
        main.findViewById(R.id.freshScan).performClick();
        assertEquals(ScanningActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The saved maps are written before the tap, so the saved-scan button finds one image
        // entry with extension ".jpg" and no other files.
        AdHelper.saveMap(AdHelper.SAVED_SCAN_KEY, Collections.singletonMap("0123456789abcdef", ".jpg"));
        AdHelper.saveMap(AdHelper.SAVED_OTHERS_KEY, Collections.emptyMap());
        main.findViewById(R.id.savedScan).performClick();
        runBackground();
        // Page 4 is set before the results open. The assertion below shows the results screen
        // still starts with file type 0 instead of the stale page.
        AppConstants.setCurrentPage(4);
        DisplayDuplicateMediaActivity results = openResultsOf(DisplayDuplicateMediaActivity.class,
                shadowOf(main).getNextStartedActivity());
        // The tab shown, from the start on, is the one that its filter screen acts on.
        assertEquals(0, AppConstants.getFileType());
        ((ViewPager) results.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        // Moving the pager to item 3 updates the file type, which is the value the filter screen
        // reads.
        assertEquals(3, AppConstants.getFileType());
    }

    @Test
    public void aCancelledPermissionRequestLeavesTheMainScreenOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .setup().get();
        // A request the user interrupts answers with empty arrays.
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Empty arrays must neither finish the screen nor start any other activity.
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeOnTheSplashHoldsItsTimerUntilTheUserIsBack() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(app, SplashScreen.class)).setup();
        // Pausing and stopping stands for Home. Three seconds pass while stopped, and no activity
        // may start, so the splash timer has to hold.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.restart().resume();
        // After restart and resume, three more seconds let the timer run out, and the splash
        // starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = PreviewTest.ShadowContextWithCard.class)
    public void withAnSdCardAndNoTreeDeleteInEachPreviewAsksForTheCardsRoot() throws Exception {
        // Marks the card directory from the shadow as removable, so the previews see an SD card,
        // while the file itself lives on the emulated storage.
        ShadowEnvironment.setExternalStorageRemovable(PreviewTest.ShadowContextWithCard.CARD_FILES, true);
        String path = write("Download/a.mp3", "song").getPath();
        // Each preview takes its file through a different extra and type: a FileItem path, an
        // AudioFileInfo path, and a PhotoFileInfo name all set to the same path.
        FileItem other = new FileItem();
        other.setPath(path);
        AudioFileInfo audio = new AudioFileInfo();
        audio.setPath(path);
        PhotoFileInfo photo = new PhotoFileInfo();
        photo.name = path;
        Intent[] previews = {new Intent(app, PreviewOthersActivity.class).putExtra("otherFiles", other),
                new Intent(app, PreviewAudioActivity.class).putExtra("audioFile", audio),
                new Intent(app, PreviewPhotosActivity.class).putExtra("imageItem", photo)};
        for (Intent intent : previews) {
            Activity preview = PreviewTest.start(intent);
            shadowOf(preview).clickMenuItem(R.id.action_delete);
            // picker asserts that the delete tap started the document tree picker with the tree
            // request code, which means no delete dialog came first.
            PreviewTest.picker(preview);
        }
    }

    @Test
    public void theFiltersCloseIconAndBackAfterClearAllDropWhatWasNotApplied() throws Exception {
        FilterTest.scanJpgAndPngPairs();
        FilterActivity filter = filter();
        tap(filter, ".png");
        // Tapping stages .png as true in the shared photo selections before anything is applied.
        assertEquals(true, AppConstants.photoSelections.get(".png"));
        // The close icon finishes the filter and removes the staged key, so nothing that was not
        // applied survives.
        filter.findViewById(R.id.canelDialog).performClick();
        assertTrue(filter.isFinishing());
        assertFalse(AppConstants.photoSelections.containsKey(".png"));

        // Applied with .png, then Clear all and Back: the staged change is dropped too.
        filter = filter();
        tap(filter, ".png");
        filter.findViewById(R.id.apply).performClick();
        filter = filter();
        // Clear all stages false for .png over the applied true. Back then removes the key
        // entirely, so neither value remains.
        filter.findViewById(R.id.clear_all).performClick();
        assertEquals(false, AppConstants.photoSelections.get(".png"));
        filter.onBackPressed();
        assertFalse(AppConstants.photoSelections.containsKey(".png"));
    }

    /** The other version's filter, opened on the images tab. */
    private FilterActivity filter() {
        // The "image" value of the fileType extra opens the filter on the images tab.
        return Robolectric.buildActivity(FilterActivity.class,
                new Intent(app, FilterActivity.class).putExtra("fileType", "image")).setup().get();
    }

    /** Taps the row of the extension, laid out as on screen. */
    private static void tap(FilterActivity filter, String extension) {
        // The filter is laid out first so that its recycler has bound rows to collect. Each row is
        // a CheckBox whose text is one extension.
        ScanTest.layOut(filter);
        List<CheckBox> rows = new ArrayList<>();
        ResultsTest.collect(filter.findViewById(R.id.recycler_view_filter), rows);
        for (CheckBox row : rows) {
            // Every row whose text equals the extension is clicked, and each click toggles that
            // row.
            if (row.getText().toString().equals(extension)) {
                row.performClick();
            }
        }
    }
}
