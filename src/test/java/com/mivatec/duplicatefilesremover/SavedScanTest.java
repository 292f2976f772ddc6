/*
 * Tests for the main screen's Saved scan button, which brings back the last scan's groups from the
 * database without walking storage again. Each test first runs a fresh scan with ScanTest's
 * helpers and may reset in-memory state as a restart would. It then taps savedScan, runs the
 * queued background work and opens the results screen from the intent that follows. The checks
 * cover which files show up, that deleted or hidden files stay out, that the loading dialog and
 * wake lock are released, and the fall-back to a fresh scan when none was done.
 */
package com.mivatec.duplicatefilesremover;

import static com.mivatec.duplicatefilesremover.ResultsTest.TABS;
import static com.mivatec.duplicatefilesremover.ResultsTest.name;
import static com.mivatec.duplicatefilesremover.ScanTest.freshScan;
import static com.mivatec.duplicatefilesremover.ScanTest.mainFromStart;
import static com.mivatec.duplicatefilesremover.ScanTest.openResults;
import static com.mivatec.duplicatefilesremover.ScanTest.runBackground;
import static com.mivatec.duplicatefilesremover.ScanTest.tab;
import static com.mivatec.duplicatefilesremover.ScanTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;
import com.mivatec.duplicatefilesremover.ui.MainActivity;
import com.mivatec.duplicatefilesremover.ui.ScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import app.core.AppConstants;
import app.core.PrefsHelper;
import core.DuplicateDbHolder;

/** Saved scan (issue 10): the last scan's groups again, from the database, without scanning. */
@RunWith(RobolectricTestRunner.class)
public class SavedScanTest {

    @Before
    public void setUp() throws Exception {
        // Same reset as the other test classes: an empty work queue, granted storage permissions
        // and a cleared database helper field.
        ScanTest.prepare();
    }

    @Test
    public void savedScanReopensTheLastScansGroupsWithoutScanning() throws Exception {
        // Pairs in three categories, so the saved scan must restore more than one tab.
        write("DCIM/a.jpg", "photo");
        write("Pictures/b.jpg", "photo");
        write("Music/a.mp3", "song");
        write("Download/b.mp3", "song");
        write("a.xyz", "other");
        write("Download/b.xyz", "other");
        freshScan(mainFromStart());
        // Runs the scan to its end, which is what stores the groups that Saved scan reads.
        runBackground();

        // A restart: the memory is empty, the database and the preferences stay.
        new DuplicateDbHolder(RuntimeEnvironment.getApplication());
        DuplicateDbHolder.getInstance().clearGroups();
        AppConstants.fileHashes.clear();
        AppConstants.otherFiles.clear();
        // Runs after the holder above was created, so the static helper field is cleared again, as
        // at a process start.
        ScanTest.prepare();
        // A copy made since the scan: only a new scan would find it.
        write("DCIM/c.jpg", "photo");

        MainActivity main = mainFromStart();
        main.findViewById(R.id.savedScan).performClick();
        // The dialog shows while the saved-scan work is still queued.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        runBackground();
        // Once the queued work has run, the dialog is closed and the wake lock released.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        Intent started = shadowOf(main).getNextStartedActivity();
        // Like a fresh scan, the saved scan opens the results on the images tab.
        assertEquals("images", started.getStringExtra("tS"));
        DisplayDuplicateMediaActivity results = openResults(started);
        String photos = tab(results, "image");
        assertTrue(photos, photos.contains("a.jpg") && photos.contains("b.jpg"));
        // c.jpg was written after the scan, so finding it here would mean storage was scanned
        // again.
        assertFalse(photos, photos.contains("c.jpg"));
        String audios = tab(results, "audio");
        assertTrue(audios, audios.contains("a.mp3") && audios.contains("b.mp3"));
        String others = tab(results, "other");
        assertTrue(others, others.contains("a.xyz") && others.contains("b.xyz"));
        // The restored first group is numbered 1.
        assertEquals(1, AppConstants.photoGroups.get(0).getTag());
    }

    @Test
    public void filesDeletedOrHiddenStayOutOfTheSavedScan() throws Exception {
        ResultsTest.writePairs(false);
        DisplayDuplicateMediaActivity results = ResultsTest.scan();
        // The photos' duplicate is deleted, the other tabs' duplicates are hidden.
        DeleteTest.tapDelete(results, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued deletion of the photo duplicate.
        runBackground();
        // Closes the dialog shown once the deletion ends.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonok).performClick();
        for (int tab = 1; tab < TABS.length; tab++) {
            // Tabs 1 to 4 have their duplicate hidden through the lock dialog's OK button. The
            // follow-up dialog is then closed.
            ExceptionsTest.hide(results, tab, R.id.lockOk);
            ShadowDialog.getLatestDialog().findViewById(R.id.afterLockPopupBtn).performClick();
        }

        MainActivity main = mainFromStart();
        main.findViewById(R.id.savedScan).performClick();
        runBackground();
        results = openResults(shadowOf(main).getNextStartedActivity());
        // Each original is left alone: in no group, so nothing of it is marked for deletion.
        for (int tab = 0; tab < TABS.length; tab++) {
            String shown = tab(results, TABS[tab]);
            // With its duplicate gone, each original would be alone, so neither name may appear in
            // any tab.
            assertFalse(shown, shown.contains(name(tab, 0)) || shown.contains(name(tab, 1)));
        }
    }

    @Test
    public void savedScanListsTheOthersAlsoWithAllSelectedOn() throws Exception {
        write("a.xyz", "other");
        write("Download/b.xyz", "other");
        freshScan(mainFromStart());
        runBackground();
        // Turns the all-selected preference on before the saved scan, which must still list the
        // other-files group.
        PrefsHelper.setAllSelected(RuntimeEnvironment.getApplication(), true);

        MainActivity main = mainFromStart();
        main.findViewById(R.id.savedScan).performClick();
        runBackground();
        String others = tab(openResults(shadowOf(main).getNextStartedActivity()), "other");
        assertTrue(others, others.contains("a.xyz") && others.contains("b.xyz"));
    }

    @Test
    public void savedScanWithNoScanDoneStartsAFreshScan() {
        MainActivity main = mainFromStart();
        main.findViewById(R.id.savedScan).performClick();
        // No scan has run in this process, so the tap starts the scan screen instead of loading
        // saved groups.
        assertEquals(ScanningActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
