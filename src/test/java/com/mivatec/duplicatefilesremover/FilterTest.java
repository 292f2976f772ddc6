/*
 * Robolectric tests of the extension filter opened from a results tab's menu. A test opens
 * FilterActivity from the intent the results screen starts, then reads and taps its row
 * checkboxes. Apply starts a new results screen, which openResults brings up for the next checks.
 * The tests cover staged toggles, Select all, Clear all, Back, the close icon, separate filters
 * per tab and a fresh scan.
 */
package com.mivatec.duplicatefilesremover;

import static com.mivatec.duplicatefilesremover.ScanTest.layOut;
import static com.mivatec.duplicatefilesremover.ScanTest.openResults;
import static com.mivatec.duplicatefilesremover.ScanTest.tab;
import static com.mivatec.duplicatefilesremover.ScanTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;
import com.mivatec.duplicatefilesremover.ui.FilterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.core.AppConstants;

/** Filtering a results tab by extension (issue 8), from the tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Before
    public void setUp() throws Exception {
        ScanTest.prepare();
    }

    /** Opens the filter from the menu of the tab shown. */
    static FilterActivity openFilter(DisplayDuplicateMediaActivity results) {
        shadowOf(results).clickMenuItem(R.id.action_filter);
        // Robolectric only records started intents, so the filter screen is built by hand from the
        // recorded one.
        Intent intent = shadowOf(results).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
    }

    /** The filter's rows, sorted: "+.jpg" for a checked row, "-.jpg" for an unchecked one. */
    static String rows(FilterActivity filter) {
        List<String> rows = new ArrayList<>();
        for (CheckBox row : boxes(filter)) {
            rows.add((row.isChecked() ? "+" : "-") + row.getText());
        }
        // Sorting skips the first character, so row order does not depend on the adapter's order:
        // "+.png" and "-.jpg" join as "-.jpg +.png".
        rows.sort(Comparator.comparing(row -> row.substring(1)));
        return String.join(" ", rows);
    }

    /** The rows' checkboxes, laid out as on screen. */
    static List<CheckBox> boxes(FilterActivity filter) {
        shadowOf(Looper.getMainLooper()).idle();
        // The recycler view has no row views until it is laid out, so without this the list would
        // come back empty.
        layOut(filter);
        List<CheckBox> boxes = new ArrayList<>();
        ResultsTest.collect(filter.findViewById(R.id.recycler_view_filter), boxes);
        return boxes;
    }

    /** Taps the row of the extension. */
    static void tap(FilterActivity filter, String extension) {
        for (CheckBox row : boxes(filter)) {
            if (row.getText().toString().equals(extension)) {
                row.performClick();
                return;
            }
        }
        // The failure message lists the rows present, in the same form as rows.
        throw new AssertionError("no row " + extension + " in " + rows(filter));
    }

    /** Taps Apply and opens the results screen it starts. */
    static DisplayDuplicateMediaActivity apply(FilterActivity filter) {
        filter.findViewById(R.id.apply).performClick();
        // Apply starts a new results screen rather than returning to the old one.
        return openResults(shadowOf(filter).getNextStartedActivity());
    }

    /**
     * Different contents give two groups, one per extension.
     */
    static DisplayDuplicateMediaActivity scanJpgAndPngPairs() throws IOException {
        write("DCIM/a.jpg", "jpg");
        write("Pictures/b.jpg", "jpg");
        write("DCIM/a.png", "png");
        write("Pictures/b.png", "png");
        return ResultsTest.scan();
    }

    @Test
    public void applyWithOneExtensionCheckedLeavesOnlyItsGroupsInTheFirstTabAndSelectAllBringsAllBack() throws IOException {
        DisplayDuplicateMediaActivity results = scanJpgAndPngPairs();
        FilterActivity filter = openFilter(results);
        assertEquals("Images", ((TextView) filter.findViewById(R.id.extensionHeader)).getText());
        // Nothing is checked at first, so Select all is enabled and Clear all is not.
        assertEquals("-.jpg -.png", rows(filter));
        assertTrue(filter.findViewById(R.id.select_all).isEnabled());
        assertFalse(filter.findViewById(R.id.clear_all).isEnabled());

        tap(filter, ".png");
        assertTrue(filter.findViewById(R.id.clear_all).isEnabled());
        assertEquals("-.jpg +.png", rows(filter));
        results = apply(filter);
        // The file type set by Apply is the page the filter was opened from, 0 here.
        assertEquals(0, AppConstants.getFileType());
        String images = tab(results, "image");
        assertTrue(images, images.contains("a.png") && images.contains("b.png"));
        assertFalse(images, images.contains("a.jpg") || images.contains("b.jpg"));
        // The duplicate of the group shown is marked.
        assertEquals(1, AppConstants.selectedPhotos.size());
        filter = openFilter(results);
        assertEquals("-.jpg +.png", rows(filter));

        // Select all brings every group back.
        filter.findViewById(R.id.select_all).performClick();
        assertEquals("+.jpg +.png", rows(filter));
        // With every row checked, Select all is disabled.
        assertFalse(filter.findViewById(R.id.select_all).isEnabled());
        images = tab(apply(filter), "image");
        assertTrue(images, images.contains("a.jpg") && images.contains("a.png"));
    }

    @Test
    public void backDropsTheStagedTogglesAndTheCloseIconCloses() throws IOException {
        DisplayDuplicateMediaActivity results = scanJpgAndPngPairs();
        FilterActivity filter = openFilter(results);
        tap(filter, ".png");
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        assertNull(shadowOf(filter).getNextStartedActivity());
        // Back stages nothing: the toggled .png never reaches photoSelections.
        assertFalse(AppConstants.photoSelections.containsKey(".png"));

        // The list is as it was: reopened, nothing is checked, and Apply keeps both groups.
        filter = openFilter(results);
        assertEquals("-.jpg -.png", rows(filter));
        results = apply(filter);
        String images = tab(results, "image");
        assertTrue(images, images.contains("a.jpg") && images.contains("a.png"));

        // Applied with .png alone, then Clear all and Back: the row is still checked, Apply still filters.
        filter = openFilter(results);
        tap(filter, ".png");
        results = apply(filter);
        filter = openFilter(results);
        filter.findViewById(R.id.clear_all).performClick();
        // Clear all followed by Back undoes nothing that was applied, so .png stays checked on
        // reopening.
        filter.onBackPressed();
        filter = openFilter(results);
        assertEquals("-.jpg +.png", rows(filter));
        results = apply(filter);
        images = tab(results, "image");
        assertTrue(images, images.contains("a.png") && !images.contains("a.jpg"));

        filter = openFilter(results);
        // The close control's id is canelDialog.
        filter.findViewById(R.id.canelDialog).performClick();
        assertTrue(filter.isFinishing());
    }

    /** Audios and documents are swapped in the code in places; the filter goes by the tab it is opened from. */
    @Test
    public void theAudioAndDocumentTabsEachFilterTheirOwnGroups() throws IOException {
        write("Music/a.mp3", "mp3");
        write("Download/b.mp3", "mp3");
        write("Music/a.wav", "wav");
        write("Download/b.wav", "wav");
        write("Documents/a.pdf", "pdf");
        write("Download/b.pdf", "pdf");
        write("Documents/a.txt", "txt");
        write("Download/b.txt", "txt");
        DisplayDuplicateMediaActivity results = ResultsTest.scan();
        // Each case gives the tab name, its page, the filter header, the extension to keep and a
        // file that must vanish.
        String[][] cases = {{"audio", "2", "audios", ".wav", "a.mp3"}, {"document", "3", "documents", ".txt", "a.pdf"}};
        for (String[] each : cases) {
            int page = Integer.parseInt(each[1]);
            ((ViewPager) results.findViewById(R.id.view_pager)).setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            FilterActivity filter = openFilter(results);
            assertEquals(each[2], ((TextView) filter.findViewById(R.id.extensionHeader)).getText());
            String rows = rows(filter);
            // Exactly two rows, only the extensions of the tab opened from.
            assertTrue(rows, rows.contains(each[3]) && rows.split(" ").length == 2);
            tap(filter, each[3]);
            results = apply(filter);
            // The applied file type follows the page, 2 for audio and 3 for documents.
            assertEquals(page, AppConstants.getFileType());
            String shown = tab(results, each[0]);
            assertTrue(shown, shown.contains(each[3].substring(1)) && !shown.contains(each[4]));
        }
        // The audio tab's filter stayed when the documents tab was filtered.
        String audios = tab(results, "audio");
        // The audio filter applied in the first case is still in force after the documents tab was
        // filtered.
        assertFalse(audios, audios.contains("a.mp3"));
        // A new scan keeps no filter of the last one.
        results = ResultsTest.scan();
        ((ViewPager) results.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Both audio rows come back unchecked after a fresh scan.
        assertEquals("-.mp3 -.wav", rows(openFilter(results)));
    }
}
