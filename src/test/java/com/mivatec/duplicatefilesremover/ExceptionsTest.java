/*
 * Robolectric tests of hiding marked duplicates through the lock dialog. Hidden files must leave
 * the list at once and stay out of later scans. A cancelled hide must leave the stored lock list
 * as it was, and with nothing marked a snackbar asks for one.
 */
package com.mivatec.duplicatefilesremover;

import static com.mivatec.duplicatefilesremover.ResultsTest.TABS;
import static com.mivatec.duplicatefilesremover.ResultsTest.boxes;
import static com.mivatec.duplicatefilesremover.ResultsTest.name;
import static com.mivatec.duplicatefilesremover.ScanTest.runBackground;
import static com.mivatec.duplicatefilesremover.ScanTest.tab;
import static com.mivatec.duplicatefilesremover.ScanTest.texts;
import static com.mivatec.duplicatefilesremover.ScanTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.PrefsHelper;
import app.core.PhotoFileInfo;

/** Hide marked files as exceptions (issue 9): they leave the list and the next scans. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionsTest {

    @Before
    public void setUp() throws Exception {
        ScanTest.prepare();
    }

    /** Shows the tab, taps Hide and then the lock dialog's button. */
    static void hide(DisplayDuplicateMediaActivity results, int tab, int button) {
        boxes(results, tab);
        shadowOf(results).clickMenuItem(R.id.action_hide);
        shadowOf(Looper.getMainLooper()).idle();
        // Either lockOk or lockCancel; runBackground then lets the hide task finish either way.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        runBackground();
    }

    @Test
    public void eachTabsHiddenDuplicateLeavesTheListAndTheNextFreshScan() throws IOException {
        ResultsTest.writePairs(false);
        DisplayDuplicateMediaActivity results = ResultsTest.scan();
        for (int tab = 0; tab < TABS.length; tab++) {
            hide(results, tab, R.id.lockOk);
            Dialog done = ShadowDialog.getLatestDialog();
            // One duplicate is marked per tab, so the count in the message is 1.
            assertTrue(texts(done.findViewById(R.id.afterLockPopupText)).startsWith("Successfully added 1 "));
            done.findViewById(R.id.afterLockPopupBtn).performClick();
            String shown = tab(results, TABS[tab]);
            assertTrue(shown, shown.contains(name(tab, 0)) && !shown.contains(name(tab, 1)));
        }

        // A fresh scan over the same disk. The assert expects neither name, since with the hidden
        // copy left out the original has nothing to pair with.
        results = ResultsTest.scan();
        for (int tab = 0; tab < TABS.length; tab++) {
            String shown = tab(results, TABS[tab]);
            assertFalse(shown, shown.contains(name(tab, 0)) || shown.contains(name(tab, 1)));
        }
    }

    @Test
    public void cancelTakesBackOnlyTheNewHideAndNothingMarkedAsksForOne() throws IOException {
        // Two groups by content, "one" and "two", each with an older file in DCIM and a newer one
        // in Pictures.
        write("DCIM/a.jpg", "one").setLastModified(1_000_000_000_000L);
        write("Pictures/b.jpg", "one").setLastModified(1_500_000_000_000L);
        write("DCIM/c.jpg", "two").setLastModified(1_000_000_000_000L);
        write("Pictures/d.jpg", "two").setLastModified(1_500_000_000_000L);
        DisplayDuplicateMediaActivity results = ResultsTest.scan();

        shadowOf(results).clickMenuItem(R.id.action_deselectall);
        shadowOf(results).clickMenuItem(R.id.action_hide);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(results.getWindow().getDecorView()).contains(results.getString(R.string.sel_photo_one)));
        // The lock list is still empty, since the hide stopped at the snackbar.
        assertTrue(PrefsHelper.getPhotoLockList(results).isEmpty());

        // Hide the duplicate of the first group only.
        boxes(results, 0).get(0).performClick();
        hide(results, 0, R.id.lockOk);
        ShadowDialog.getLatestDialog().findViewById(R.id.afterLockPopupBtn).performClick();
        List<String> hidden = paths(PrefsHelper.getPhotoLockList(results));
        assertEquals(1, hidden.size());

        // Then mark the other group's duplicate, and cancel its hide.
        shadowOf(results).clickMenuItem(R.id.action_selectall);
        hide(results, 0, R.id.lockCancel);
        // Cancel keeps exactly the earlier record; the new mark is not stored.
        assertEquals(hidden, paths(PrefsHelper.getPhotoLockList(results)));
        String shown = tab(results, "image");
        // The test does not fix which group came first, so the unhidden duplicate is whichever of
        // b.jpg and d.jpg was not stored.
        String other = hidden.get(0).endsWith("b.jpg") ? "d.jpg" : "b.jpg";
        assertTrue(shown, shown.contains(other));
    }

    /**
     * Lock records are compared by path only.
     */
    static List<String> paths(List<PhotoFileInfo> records) {
        List<String> paths = new ArrayList<>();
        for (PhotoFileInfo record : records) {
            paths.add(record.getPath());
        }
        return paths;
    }
}
