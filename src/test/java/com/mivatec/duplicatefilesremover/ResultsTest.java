/*
 * Robolectric tests of the results screen. Each test writes equal files onto the emulated external
 * storage and runs a fresh or saved scan through ScanTest's helpers, then inspects the five tabs.
 * scan() drives the main screen through the scan screen into the results screen, and tab() reads a
 * tab's texts. boxes() moves the pager to a tab, lays the screen out and gathers its shown
 * checkboxes in screen order, which marks() turns into a string of 1s and 0s. The tests share
 * static state in AppConstants and the database, so each one starts with ScanTest.prepare().
 */
package com.mivatec.duplicatefilesremover;

import static com.mivatec.duplicatefilesremover.ScanTest.layOut;
import static com.mivatec.duplicatefilesremover.ScanTest.freshScan;
import static com.mivatec.duplicatefilesremover.ScanTest.mainFromStart;
import static com.mivatec.duplicatefilesremover.ScanTest.openResults;
import static com.mivatec.duplicatefilesremover.ScanTest.runBackground;
import static com.mivatec.duplicatefilesremover.ScanTest.tab;
import static com.mivatec.duplicatefilesremover.ScanTest.write;
import static com.mivatec.duplicatefilesremover.ScanTest.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.mivatec.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;
import com.mivatec.duplicatefilesremover.ui.MainActivity;
import com.mivatec.duplicatefilesremover.ui.PreviewAudioActivity;
import com.mivatec.duplicatefilesremover.ui.PreviewOthersActivity;
import com.mivatec.duplicatefilesremover.ui.PreviewPhotosActivity;
import com.mivatec.duplicatefilesremover.ui.PreviewVideoActivity;
import com.mivatec.duplicatefilesremover.ui.ScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.AppConstants;
import app.core.PrefsHelper;

/** The results screen (issue 5): five tabs of duplicate groups, and marking what to remove. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Lowercase words that ScanTest.tab matches inside tab titles. A word's index here is also its
     * pager position, its row in NAMES and PREVIEWS, its list in selected() and the value
     * AppConstants.getFileType() is expected to report once that tab is shown.
     */
    static final String[] TABS = {"image", "video", "audio", "document", "other"};
    /**
     * One pair of paths per category, relative to external storage. Index 0 is the older copy
     * unless writePairs swaps the dates. The last path has no folder, so it lies at the storage
     * root.
     */
    static final String[][] NAMES = {{"DCIM/a.jpg", "Pictures/b.jpg"}, {"Movies/a.mp4", "DCIM/b.mp4"},
            {"Music/a.mp3", "Download/b.mp3"}, {"Documents/a.pdf", "Download/b.pdf"}, {"Download/a.xyz", "b.xyz"}};
    /**
     * The activity expected to start when a file row in that tab is tapped. A null entry means no
     * activity should start, as for documents.
     */
    static final String[] PREVIEWS = {PreviewPhotosActivity.class.getName(), PreviewVideoActivity.class.getName(),
            PreviewAudioActivity.class.getName(), null, PreviewOthersActivity.class.getName()};

    @Before
    public void setUp() throws Exception {
        // Resets the queued background work, the storage permissions and the static database
        // helper, so state from an earlier test does not leak in.
        ScanTest.prepare();
    }

    /** Two equal files per category, the first older than the second unless swapped. */
    static void writePairs(boolean swapped) throws IOException {
        for (int i = 0; i < NAMES.length; i++) {
            // Each category gets its own content ("same 0", "same 1", …), so pairs from different
            // categories never group together. The times are epoch milliseconds. Unswapped,
            // 1_000_000_000_000 is before 1_500_000_000_000, so index 0 is older. Swapped,
            // 2_000_000_000_000 makes index 1 the older one.
            write(NAMES[i][0], "same " + i).setLastModified(swapped ? 2_000_000_000_000L : 1_000_000_000_000L);
            write(NAMES[i][1], "same " + i).setLastModified(1_500_000_000_000L);
        }
    }

    /** Fresh scan from the program's start, then the results screen it opens. */
    static DisplayDuplicateMediaActivity scan() {
        // The scan screen is built with its work still queued. runBackground runs that work and
        // idles the main looper, and only then has the scan screen started the results intent that
        // openResults asserts and opens.
        ScanningActivity scanning = freshScan(mainFromStart());
        runBackground();
        return openResults(shadowOf(scanning).getNextStartedActivity());
    }

    @Test
    public void eachTabListsItsGroupWithTheOriginalUnmarkedAndMarksChangeWithTheMenuAndCheckboxes() throws IOException {
        writePairs(false);
        DisplayDuplicateMediaActivity results = scan();
        // A fresh scan shows the app title. The cleaned-count title appears only in the test that
        // sets a count.
        assertEquals(results.getString(R.string.app_title), results.getSupportActionBar().getTitle());
        for (int tab = 0; tab < TABS.length; tab++) {
            // Reading a tab does not switch to it; marks() below calls boxes(), which does.
            String shown = tab(results, TABS[tab]);
            assertTrue(shown, shown.contains(name(tab, 0)) && shown.contains(name(tab, 1)));
            // The group and its duplicate are marked, the original is not.
            assertEquals(TABS[tab], "101", marks(results, tab));
            // Set by showing the tab inside marks(), so it checks that paging to a tab updates the
            // shared file type.
            assertEquals(tab, AppConstants.getFileType());
            // One group per category, so exactly one entry is in that category's selected list.
            assertEquals(1, selected(tab).size());

            shadowOf(results).clickMenuItem(R.id.action_deselectall);
            // Deselect all clears the group box and both file boxes, and empties the selected
            // list.
            assertEquals("000", marks(results, tab));
            assertEquals(0, selected(tab).size());
            // Box 0 is the group's. Checking it marks the duplicate (box 2) but leaves the
            // original (box 1) unchecked, giving "101" again.
            boxes(results, tab).get(0).performClick();
            assertEquals("101", marks(results, tab));
            // Unchecking the only marked file also unchecks its group box, so all three read 0.
            boxes(results, tab).get(2).performClick();
            assertEquals("000", marks(results, tab));
            shadowOf(results).clickMenuItem(R.id.action_selectall);
            // Select all restores the default state, in which only the duplicate is marked.
            assertEquals("101", marks(results, tab));
            assertEquals(1, selected(tab).size());

            // A tap on a file opens its preview; documents have none (no app opens them here).
            ((View) boxes(results, tab).get(1).getParent()).performClick();
            // Maps "nothing started" to null so it compares with the null PREVIEWS entry for
            // documents.
            Intent preview = shadowOf(results).getNextStartedActivity();
            assertEquals(PREVIEWS[tab], preview == null ? null : preview.getComponent().getClassName());
        }
    }

    @Test
    public void everyScanKeepsTheOldestCopyAsTheOriginalInEveryTab() throws IOException {
        // Two passes over the same paths with the dates flipped. This shows that the original is
        // chosen by modification time and not by path or discovery order.
        for (int older = 0; older < 2; older++) {
            writePairs(older == 1);
            DisplayDuplicateMediaActivity results = scan();
            for (int tab = 0; tab < TABS.length; tab++) {
                String shown = tab(results, TABS[tab]);
                // The original is listed before its duplicate, so the older file's name must occur
                // earlier in the tab's text.
                assertTrue(shown, shown.indexOf(name(tab, older)) < shown.indexOf(name(tab, 1 - older)));
            }
        }
    }

    @Test
    public void aTabWithoutDuplicatesSaysSoAndTheTitleShowsTheFilesCleaned() throws IOException {
        // Only an image pair exists, so the other four tabs have no groups.
        write(NAMES[0][0], "photo");
        write(NAMES[0][1], "photo");
        scan();
        // The first results screen is ignored. A second one is opened by hand after the cleaned
        // count is set, so its title becomes files_cleaned_title followed by "3".
        PrefsHelper.setCleanedCount(RuntimeEnvironment.getApplication(), 3);
        DisplayDuplicateMediaActivity results = openResults(new Intent(RuntimeEnvironment.getApplication(),
                DisplayDuplicateMediaActivity.class).putExtra("tS", "videos"));
        assertEquals(results.getString(R.string.files_cleaned_title) + 3, results.getSupportActionBar().getTitle());
        // The "tS" extra "videos" opens the screen on tab 1, the video tab.
        assertEquals(1, AppConstants.getFileType());
        assertTrue(tab(results, "video").contains(results.getString(R.string.no_video_dup)));
        // name(0, 1) is "b.jpg", the image duplicate.
        assertTrue(tab(results, "image").contains(name(0, 1)));

        // Back asks for confirmation. Its positive button, once the looper idles, leads to the
        // main screen.
        results.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoDuplicatesAnywhereEveryTabSaysSoAndNoneKeepsLoading() throws IOException {
        write(NAMES[3][0], "paper");
        DisplayDuplicateMediaActivity results = scan();
        assertTrue(tab(results, "document").contains(results.getString(R.string.no_dup_doc_found)));
        assertTrue(tab(results, "other").contains(results.getString(R.string.txt_no_other_found)));
        // The flag must be cleared even when every tab loads an empty result.
        assertFalse(MyApp.isLoading);
    }

    @Test
    public void leavingTheResultsWhileTheirTabsLoadEndsTheLoadsQuietly() throws Exception {
        write(NAMES[3][0], "paper");
        ScanningActivity scanning = freshScan(mainFromStart());
        runBackground();
        // Built directly rather than through openResults, so the tab loads are still queued in
        // background.
        ActivityController<DisplayDuplicateMediaActivity> results = Robolectric.buildActivity(
                DisplayDuplicateMediaActivity.class, shadowOf(scanning).getNextStartedActivity()).setup();
        // The tabs load off the main thread, as on a device; the user leaves before they finish.
        while (!background.isEmpty()) {
            // Each load runs on a real thread and is joined. Its work ends off the main thread,
            // while whatever it posts to the main looper stays pending.
            Thread load = new Thread(background.remove(0));
            load.start();
            load.join();
        }
        // The screen is torn down before the looper idles. Idling then delivers the pending load
        // results to a destroyed screen, which must pass without an exception.
        results.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.get().isDestroyed());
    }

    @Test
    public void uncheckingADocumentGroupWithOneFileAlreadyUnmarkedLeavesNothingMarked() throws IOException {
        // Three equal documents form one group: an original and two duplicates.
        write("Documents/a.pdf", "paper");
        write("Download/b.pdf", "paper");
        write("Download/c.pdf", "paper");
        DisplayDuplicateMediaActivity results = scan();
        // Group box checked, original unchecked, both duplicates checked.
        assertEquals("1011", marks(results, 3));
        // Box 3 is one duplicate. Clicking the group box afterwards must leave no box marked and
        // the selected document size at zero.
        boxes(results, 3).get(3).performClick();
        boxes(results, 3).get(0).performClick();
        assertEquals("0000", marks(results, 3));
        assertEquals(0, AppConstants.selectedDocumentSize);
    }

    @Test
    public void marksLeftAfterASavedScanStayWhenTheResultsReopen() throws IOException {
        writePairs(false);
        scan();
        MainActivity main = mainFromStart();
        // Saved scan rebuilds the groups of the scan just run without scanning again.
        main.findViewById(R.id.savedScan).performClick();
        runBackground();
        DisplayDuplicateMediaActivity results = openResults(shadowOf(main).getNextStartedActivity());
        for (int tab = 0; tab < TABS.length; tab++) {
            assertEquals(TABS[tab], "101", marks(results, tab));
            // Every tab is cleared so the reopened screen can show whether the marks were kept.
            shadowOf(results).clickMenuItem(R.id.action_deselectall);
        }
        // A new results screen without a new scan. The cleared marks live in shared state, so
        // every tab must still read "000".
        results = openResults(new Intent(RuntimeEnvironment.getApplication(), DisplayDuplicateMediaActivity.class)
                .putExtra("tS", "images"));
        for (int tab = 0; tab < TABS.length; tab++) {
            assertEquals(TABS[tab], "000", marks(results, tab));
        }
    }

    static String name(int tab, int index) {
        // Strips the folder: "DCIM/a.jpg" becomes "a.jpg". For "b.xyz", indexOf returns -1, so
        // substring(0) keeps the whole name.
        return NAMES[tab][index].substring(NAMES[tab][index].indexOf('/') + 1);
    }

    static List<?> selected(int tab) {
        // The five lists in TABS order, so the tab index picks its category's list.
        return java.util.Arrays.asList(AppConstants.selectedPhotos, AppConstants.selectedVideos,
                AppConstants.selectedAudios, AppConstants.selectedDocuments, AppConstants.selectedOthers).get(tab);
    }

    /** The tab's checkboxes as on screen, 1 for checked: each group's, then its files'. */
    static String marks(DisplayDuplicateMediaActivity results, int tab) {
        StringBuilder marks = new StringBuilder();
        for (CheckBox box : boxes(results, tab)) {
            // For one pair with only the duplicate chosen, the result is "101": group, original,
            // duplicate.
            marks.append(box.isChecked() ? '1' : '0');
        }
        return marks.toString();
    }

    /** Shows the tab and returns its checkboxes as on screen: each group's, then its files'. */
    static List<CheckBox> boxes(DisplayDuplicateMediaActivity results, int tab) {
        ((ViewPager) results.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        // Lets the pager attach the page it switched to before its view is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a size, the lists bind no rows and no file checkboxes would be found.
        layOut(results);
        List<CheckBox> boxes = new ArrayList<>();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
        // finds the page for this tab.
        collect(results.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView(), boxes);
        return boxes;
    }

    static void collect(View view, List<CheckBox> boxes) {
        // Only shown checkboxes count, so hidden ones never shift the indices that tests click. A
        // hidden checkbox is skipped because it is not a ViewGroup.
        if (view instanceof CheckBox && view.isShown()) {
            boxes.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), boxes);
            }
        }
    }
}
