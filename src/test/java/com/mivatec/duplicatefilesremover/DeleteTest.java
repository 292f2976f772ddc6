/*
 * Robolectric tests of deleting marked duplicates from the results screen. Each test writes
 * duplicate pairs, scans through the ResultsTest and ScanTest helpers, and taps a tab's delete
 * button. It then checks the disk, the tab's list, the dialogs shown and the action bar title.
 */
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

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;
import com.mivatec.duplicatefilesremover.ui.ScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.core.PrefsHelper;

/** Delete the marked duplicates (issue 6): from the program's start, in each tab. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTest {

    /**
     * Indexed by tab position, so the order must match TABS: photos 0, videos 1, audios 2,
     * documents 3, others 4.
     */
    static final int[] CLEANED = {R.string.PHOTOS_CLEANED_SINGLE, R.string.VIDEOS_CLEANED_SINGLE,
            R.string.AUDIOS_CLEANED_SINGLE, R.string.DOCUMENTS_CLEANED_SINGLE, R.string.OTHERS_CLEANED_SINGLE};

    @Before
    public void setUp() throws Exception {
        ScanTest.prepare();
    }

    /**
     * Index 0 of a pair is the file kept and index 1 the duplicate deleted, as the asserts after
     * each delete expect.
     */
    static File file(int tab, int index) {
        return new File(Environment.getExternalStorageDirectory(), NAMES[tab][index]);
    }

    /** Shows the tab and taps its delete button. */
    static void tapDelete(DisplayDuplicateMediaActivity results, int tab) {
        // The page is looked up by the tag FragmentPagerAdapter gives it, "android:switcher:<pager
        // id>:<position>", which exists only once boxes has shown the tab.
        ResultsTest.boxes(results, tab);
        results.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab)
                .getView().findViewById(R.id.fab_delete).performClick();
        // Runs the work the click posted, such as the confirm dialog or the snackbar, before the
        // caller inspects the screen.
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
            // One file is cleaned per tab, so for tab 0 the expected text is the photos string
            // plus "1", a newline, then the regained string plus "6 B", the size of the one
            // duplicate.
            assertEquals(results.getString(CLEANED[tab]) + 1 + "\n" + results.getString(R.string.SPACE_REGAINED) + "6 B\n",
                    texts(regained.findViewById(R.id.cleaned_photo)) + texts(regained.findViewById(R.id.cleaned_memory)));
            // OK returns to the list; on the last tab Rescan starts a new scan.
            boolean last = tab == TABS.length - 1;
            // Rescan leaves the results screen, so it is tapped only on the last tab, after every
            // other tab has been checked.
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
            // The title counts files cleaned over all tabs so far: after the third tab (tab 2) it
            // ends in 3.
            assertEquals(results.getString(R.string.files_cleaned_title) + (tab + 1),
                    results.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void withNothingMarkedTheSnackbarAsksForOneAndNothingIsDeleted() throws IOException {
        ResultsTest.writePairs(false);
        DisplayDuplicateMediaActivity results = ResultsTest.scan();
        // Clears every mark, so the delete has nothing to act on.
        shadowOf(results).clickMenuItem(R.id.action_deselectall);
        tapDelete(results, 0);
        View root = results.getWindow().getDecorView();
        // The decor view's texts include the snackbar asking for a file to be marked.
        assertTrue(texts(root).contains(results.getString(R.string.sel_photo_one)));
        assertTrue(file(0, 1).exists());
    }

    @Test
    @Config(shadows = PreviewTest.ShadowContextWithCard.class)
    public void withAnSdCardAndNoTreeDeleteAsksForTheCardsRootAndKeepsTheTreeGranted() throws IOException {
        ResultsTest.writePairs(false);
        DisplayDuplicateMediaActivity results = ResultsTest.scan();
        // Marks the shadow card's files as removable storage after the scan, so the delete takes
        // the SD card path.
        ShadowEnvironment.setExternalStorageRemovable(PreviewTest.ShadowContextWithCard.CARD_FILES, true);
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapDelete(results, 0);
        // No delete dialog appears before a tree has been granted; the folder picker comes first.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        ShadowActivity.IntentForResult picker = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());

        // The user picks the card's root: its tree is kept, and the delete dialog follows.
        RoboCursor name = new RoboCursor();
        // The content resolver answers the app's query on the picked tree with this one row, the
        // card's display name.
        name.setColumnNames(List.of(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
        name.setResults(new Object[][]{{"ABCD-1234"}});
        shadowOf(results.getContentResolver()).setCursor(name);
        // A tree whose document id is the volume followed by an encoded colon and nothing after
        // it, which is the card's root.
        Uri card = Uri.parse("content://com.android.externalstorage.documents/tree/ABCD-1234%3A");
        shadowOf(results).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(card));
        assertEquals(card.toString(), PrefsHelper.getTreeUri(results));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one new dialog, the delete confirmation, once the tree is kept.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }
}
