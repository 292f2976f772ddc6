package com.mivatec.duplicatefilesremover;

import static com.mivatec.duplicatefilesremover.ResultsTest.NAMES;
import static com.mivatec.duplicatefilesremover.ResultsTest.TABS;
import static com.mivatec.duplicatefilesremover.ResultsTest.name;
import static com.mivatec.duplicatefilesremover.ScanTest.runBackground;
import static com.mivatec.duplicatefilesremover.ScanTest.tab;
import static com.mivatec.duplicatefilesremover.ScanTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;
import com.mivatec.duplicatefilesremover.ui.ScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/** Delete the marked duplicates (issue 6): from the program's start, in each tab. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTest {

    static final int[] CLEANED = {R.string.PHOTOS_CLEANED_SINGLE, R.string.VIDEOS_CLEANED_SINGLE,
            R.string.AUDIOS_CLEANED_SINGLE, R.string.DOCUMENTS_CLEANED_SINGLE, R.string.OTHERS_CLEANED_SINGLE};

    @Before
    public void setUp() throws Exception {
        ScanTest.prepare();
    }

    static File file(int tab, int index) {
        return new File(Environment.getExternalStorageDirectory(), NAMES[tab][index]);
    }

    /** Shows the tab and taps its delete button. */
    static void tapDelete(DisplayDuplicateMediaActivity results, int tab) {
        ResultsTest.boxes(results, tab);
        results.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab)
                .getView().findViewById(R.id.fab_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabsMarkedDuplicateLeavesTheDiskAndTheListAndTheTitleCountsTheFilesCleaned() throws IOException {
        ResultsTest.writePairs(false);
        DisplayDuplicateMediaActivity results = ResultsTest.scan();
        for (int tab = 0; tab < TABS.length; tab++) {
            tapDelete(results, tab);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            runBackground();

            Dialog regained = ShadowDialog.getLatestDialog();
            assertEquals(results.getString(CLEANED[tab]) + 1 + "\n" + results.getString(R.string.SPACE_REGAINED) + "6 B\n",
                    texts(regained.findViewById(R.id.cleaned_photo)) + texts(regained.findViewById(R.id.cleaned_memory)));
            // OK returns to the list; on the last tab Rescan starts a new scan.
            boolean last = tab == TABS.length - 1;
            regained.findViewById(last ? R.id.dialogButtonrescan : R.id.dialogButtonok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (last) {
                assertEquals(ScanningActivity.class.getName(),
                        shadowOf(results).getNextStartedActivity().getComponent().getClassName());
            }

            assertTrue(file(tab, 0).exists());
            assertFalse(file(tab, 1).exists());
            String shown = tab(results, TABS[tab]);
            assertTrue(shown, shown.contains(name(tab, 0)) && !shown.contains(name(tab, 1)));
            assertEquals(results.getString(R.string.files_cleaned_title) + (tab + 1),
                    results.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void withNothingMarkedTheSnackbarAsksForOneAndNothingIsDeleted() throws IOException {
        ResultsTest.writePairs(false);
        DisplayDuplicateMediaActivity results = ResultsTest.scan();
        shadowOf(results).clickMenuItem(R.id.action_deselectall);
        tapDelete(results, 0);
        View root = results.getWindow().getDecorView();
        assertTrue(texts(root).contains(results.getString(R.string.sel_photo_one)));
        assertTrue(file(0, 1).exists());
    }
}
