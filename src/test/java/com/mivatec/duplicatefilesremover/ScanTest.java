/*
 * Tests the fresh scan from the launcher, through the scan screen, to the results screen, and
 * provides the helpers that the other test classes import. prepare() swaps the AsyncTask executor
 * so work piles up in background until runBackground() runs it, idling the main looper after each
 * task; tests can therefore stop a scan midway or start a second one first. mainFromStart,
 * freshScan and openResults drive the screens by following each started intent, while tab, texts
 * and layOut read what the results screen shows. The background list and AppConstants are static
 * and shared, so every test begins with prepare().
 */
package com.mivatec.duplicatefilesremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;
import com.mivatec.duplicatefilesremover.ui.MainActivity;
import com.mivatec.duplicatefilesremover.ui.ScanningActivity;
import com.mivatec.duplicatefilesremover.ui.SplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.AppConstants;
import app.core.PhotoGroup;
import app.core.PhotoFileInfo;
import core.DuplicateDbHolder;

/** Fresh scan (issue 4): from the launcher, through the scan screen, to the results screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** The background work of the AsyncTasks, run when the test says so. */
    static final List<Runnable> background = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    /** A fresh process with the storage permission; AsyncTasks wait for runBackground. */
    static void prepare() throws Exception {
        // Drops work left queued by an earlier test so it never runs in this one.
        background.clear();
        // Every AsyncTask's work is added to the list instead of running, until a test runs it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Granted up front so the screens proceed without asking for storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One database helper per process: a new test is a new process.
        Field helper = DuplicateDbHolder.class.getDeclaredField("helper");
        helper.setAccessible(true);
        // The field is static, so the target object is null. Clearing it makes the next use build
        // a helper for this test's database.
        helper.set(null, null);
    }

    static File write(String path, String content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // For a root path such as "a.xyz", the parent is the storage folder itself; mkdirs then
        // returns false and nothing else happens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        // Returned so callers can set its modification time.
        return file;
    }

    static void runBackground() {
        // Runs main-thread work first, so tasks it starts are queued before the loop checks the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        while (!background.isEmpty()) {
            // Each task's posted results reach the main thread before the next task runs. Tasks
            // queued by an earlier task are run too, because the loop tests the list every time.
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The launcher's splash, then the main screen it opens. */
    static MainActivity mainFromStart() {
        // Built as the launcher would send it, aimed at the splash screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Advances the main looper clock by three seconds so work the splash posted with a delay
        // runs and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The main screen is built from the intent the splash started.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Taps Fresh scan on the main screen and opens the scan screen it starts (its scan not run yet). */
    static ScanningActivity freshScan(MainActivity main) {
        main.findViewById(R.id.freshScan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // Fails at once if Fresh scan led anywhere but the scan screen.
        assertEquals(ScanningActivity.class.getName(), scan.getComponent().getClassName());
        return Robolectric.buildActivity(ScanningActivity.class, scan).setup().get();
    }

    /** All the texts shown under the view. */
    static String texts(View view) {
        if (view instanceof TextView) {
            // A TextView ends the recursion. Each text gets its own line, so names from different
            // rows are never joined.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // Views that are neither text nor groups add nothing.
        return out.toString();
    }

    /** The texts of the results tab whose title contains the word. */
    static String tab(DisplayDuplicateMediaActivity results, String title) {
        TabLayout tabs = results.findViewById(R.id._tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a missing title into "null". Lower-casing lets a word such as
            // "image" match a title in any case.
            if (String.valueOf(tabs.getTabAt(i).getText()).toLowerCase().contains(title)) {
                Fragment page = results.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
                return texts(page.getView());
            }
        }
        // A missing tab fails the test rather than returning empty text that could satisfy an
        // assertFalse.
        throw new AssertionError("no tab " + title);
    }

    /** Opens the started results screen and lets its tabs load. */
    static DisplayDuplicateMediaActivity openResults(Intent intent) {
        return openResultsOf(DisplayDuplicateMediaActivity.class, intent);
    }

    /** Measures and lays out the screen at a phone's size, so its lists bind their rows. */
    static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // 1080 by 1920 pixels, both exact, so every screen is laid out at the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Opens the started results screen of either version (its class) and lets its tabs load. */
    static <T extends Activity> T openResultsOf(Class<T> screen, Intent intent) {
        // Checks that the intent targets the expected screen before building it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T results = Robolectric.buildActivity(screen, intent).setup().get();
        // The tabs load through queued AsyncTasks, so they are run here before the screen is read.
        runBackground();
        layOut(results);
        return results;
    }

    @Test
    public void freshScanFindsOneGroupPerCategoryAndOpensTheResults() throws IOException {
        write("DCIM/a.jpg", "photo");
        write("Pictures/b.jpg", "photo");
        // A file whose name starts with a dot must be left out of the photo group.
        write("DCIM/.c.jpg", "photo");
        write("Movies/a.mp4", "video");
        write("DCIM/b.mp4", "video");
        write("Music/a.mp3", "song");
        write("Download/b.mp3", "song");
        write("Documents/a.pdf", "paper");
        write("Download/b.pdf", "paper");
        write("a.xyz", "other");
        write("Download/b.xyz", "other");
        // Content no other file has, so it forms no group.
        write("Download/unique.txt", "unique");

        ScanningActivity scan = freshScan(mainFromStart());
        // Notification 123 counts the files scanned, then tells that the search finished.
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) scan.getSystemService(Context.NOTIFICATION_SERVICE));
        // Runs only the first queued task, the scan. The loop below then steps the main thread one
        // task at a time until the progress notification appears.
        background.remove(0).run();
        while (notifications.getNotification(123) == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The first progress notification reports 2 files scanned.
        assertEquals(scan.getString(R.string.noti_scan_so_far) + " 2",
                notifications.getNotification(123).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Runs the rest of the work, after which the same notification id reports the end.
        runBackground();
        assertEquals(scan.getString(R.string.noti_search_finish),
                notifications.getNotification(123).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The progress reached the screen: the last phase is shown.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sorting), scan.titleText.getText().toString());
        // The scanning text is hidden once the last phase is shown.
        assertEquals(View.GONE, scan.scanningText.getVisibility());
        Intent started = shadowOf(scan).getNextStartedActivity();
        // The scan opens the results on the images tab.
        assertEquals("images", started.getStringExtra("tS"));
        DisplayDuplicateMediaActivity results = openResults(started);

        String photos = tab(results, "image");
        assertTrue(photos, photos.contains("a.jpg") && photos.contains("b.jpg"));
        assertFalse(photos, photos.contains(".c.jpg"));
        String videos = tab(results, "video");
        assertTrue(videos, videos.contains("a.mp4") && videos.contains("b.mp4"));
        String audios = tab(results, "audio");
        assertTrue(audios, audios.contains("a.mp3") && audios.contains("b.mp3"));
        String documents = tab(results, "document");
        assertTrue(documents, documents.contains("a.pdf") && documents.contains("b.pdf"));
        assertFalse(documents, documents.contains("unique.txt"));
        String others = tab(results, "other");
        assertTrue(others, others.contains("a.xyz") && others.contains("b.xyz"));
        assertEquals(1, AppConstants.photoGroups.size());
        // One group of exactly two photos, so .c.jpg was not added to it.
        assertEquals(2, AppConstants.photoGroups.get(0).getItems().size());
    }

    @Test
    public void stopEndsTheScanAndReturnsToTheMainScreen() throws IOException {
        write("DCIM/a.jpg", "photo");
        write("DCIM/b.jpg", "photo");
        ScanningActivity scan = freshScan(mainFromStart());

        // Back asks whether to stop. The positive button stops the scan, and idling lets it start
        // the main screen.
        scan.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());

        // A new scan starts before the stopped one's work has run: the stopped one stays stopped.
        ScanningActivity next = freshScan(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The stopped scan's worker, were it still busy, goes on now: it must add nothing.
        scan.scanTask.doInBackground();
        // Runs the stopped scan's queued work together with the new scan's.
        runBackground();
        // Only the new scan opens results (the started activities are the process's), with its own group.
        assertTrue(shadowOf(next).getNextStartedActivity() != null);
        // The stopped scan opens no results.
        assertNull(shadowOf(scan).getNextStartedActivity());
        // No group holds a file twice (Delete would remove its only copy).
        for (PhotoGroup group : AppConstants.photoGroups) {
            // The count of distinct paths must equal the item count.
            assertEquals(group.getItems().size(), group.getItems().stream().map(PhotoFileInfo::getPath).distinct().count());
        }
        // The new scan's group holds just the two photos, not copies added by the stopped worker.
        assertEquals(2, AppConstants.photoGroups.get(0).getItems().size());
    }

    @Test
    public void aScanStoppedAfterItsProgressLetsTheDeviceSleep() throws IOException {
        // A single photo, so the scan has progress but no duplicates.
        write("DCIM/a.jpg", "photo");
        MainActivity main = mainFromStart();
        main.findViewById(R.id.freshScan).performClick();
        // The controller is kept so the screen can be destroyed later.
        ActivityController<ScanningActivity> scan = Robolectric.buildActivity(ScanningActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Runs only the scan's work. Its end stays undelivered while the loop below waits for the
        // wake lock.
        background.remove(0).run();
        // The progress reaches the screen (it holds the device awake), the end not yet.
        while (ShadowPowerManager.getLatestWakeLock() == null) {
            // Steps the main thread one task at a time so it stops as soon as the progress has
            // taken the wake lock.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        scan.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        scan.destroy();
        // Stopping and destroying the screen must release the wake lock taken during progress.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aSecondScanWaitsForItsOwnEndAndNumbersItsGroupsAfresh() throws IOException {
        write("DCIM/a.jpg", "photo");
        write("DCIM/b.jpg", "photo");
        MainActivity main = mainFromStart();
        ScanningActivity first = freshScan(main);
        runBackground();
        // The first scan runs to its end and opens results.
        assertTrue(shadowOf(first).getNextStartedActivity() != null);

        ScanningActivity second = freshScan(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Results opened at this point would come from the first scan's end, not from the second
        // scan.
        assertNull("results opened before the scan ran", shadowOf(second).getNextStartedActivity());
        runBackground();
        assertTrue(shadowOf(second).getNextStartedActivity() != null);
        assertEquals(1, AppConstants.photoGroups.size());
        PhotoGroup group = AppConstants.photoGroups.get(0);
        // Group numbering starts again at 1 for the second scan instead of continuing from the
        // first.
        assertEquals(1, group.getTag());
        // The second file's count is 1.
        assertEquals(1, group.getItems().get(1).getCount());
    }
}
