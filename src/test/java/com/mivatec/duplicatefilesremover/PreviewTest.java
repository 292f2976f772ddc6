/*
 * Writes equal pairs of files for four tabs, scans them, and drives each preview screen from its
 * results row: the details shown, delete with its confirmation, the open and share intents, the SD
 * card tree picker, and a photo that does not decode. TABS, FILES and RETURN_TAB are parallel
 * arrays. Index i gives the pager position, the pair (original first, duplicate second) and the
 * tab name the preview sends back. page, find and openRow walk from the pager to the row that
 * opens a preview. start, picker and ShadowContextWithCard are also used by OtherVersionTest.
 */
package com.mivatec.duplicatefilesremover;

import static com.mivatec.duplicatefilesremover.ResultsTest.scan;
import static com.mivatec.duplicatefilesremover.ScanTest.openResults;
import static com.mivatec.duplicatefilesremover.ScanTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import app.core.AppConstants;
import app.core.PrefsHelper;

/** The preview screens (issue 7): details, open, share, and deleting the file shown. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /** Per previewed tab: its position, the pair of equal files, the "tS" it returns to. */
    static final int[] TABS = {0, 1, 2, 4};
    /**
     * Within each pair both files get equal content: the png pair the same image, the others the
     * text "same i". Because those texts differ from pair to pair, each tab holds exactly one
     * group.
     */
    static final String[][] FILES = {{"DCIM/a.png", "Pictures/b.png"}, {"Movies/a.mp4", "DCIM/b.mp4"},
            {"Music/a.mp3", "Download/b.mp3"}, {"Download/a.xyz", "b.xyz"}};
    static final String[] RETURN_TAB = {"images", "videos", "audios", "others"};

    @Before
    public void setUp() throws Exception {
        ScanTest.prepare();
        // Both png files get a real 4 by 3 RGB image written by ImageIO, so the preview can report
        // "4 x 3". The loop below starts at index 1 because the images are already written.
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        for (String path : FILES[0]) {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
        }
        for (int i = 1; i < FILES.length; i++) {
            write(FILES[i][0], "same " + i);
            write(FILES[i][1], "same " + i);
        }
    }

    @Test
    public void eachPreviewOpensFromItsRowWithTheDetailsAndDeleteRemovesTheFileFromDiskAndGroup() throws Exception {
        DisplayDuplicateMediaActivity results = scan();
        for (int i = 0; i < TABS.length; i++) {
            // No on the original leaves it, also when its duplicate is deleted next.
            File original = new File(Environment.getExternalStorageDirectory(), FILES[i][0]);
            // No on the original must leave it in place. The later assertion checks that it still
            // exists after its duplicate has been deleted.
            shadowOf(openRow(results, TABS[i], original.getName())).clickMenuItem(R.id.action_delete);
            answer(DialogInterface.BUTTON_NEGATIVE);

            File file = new File(Environment.getExternalStorageDirectory(), FILES[i][1]);
            Activity preview = openRow(results, TABS[i], file.getName());
            assertEquals(file.getName(), text(preview, R.id.fileName));
            assertEquals(file.getPath(), text(preview, R.id.path));
            assertEquals(AppConstants.formatSize(file.length()), text(preview, R.id.fileSize));
            // The expected pattern ends with a space, so the screen's date text must end with one
            // too.
            assertEquals(new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(file.lastModified())),
                    text(preview, R.id.modifiedDate));
            if (i == 0) {
                assertEquals("image/png", text(preview, R.id.fileType));
                assertEquals("4 x 3", text(preview, R.id.imageResolution));
            }

            // Yes deletes it and returns to the results on its tab, without it.
            shadowOf(preview).clickMenuItem(R.id.action_delete);
            answer(DialogInterface.BUTTON_POSITIVE);
            // After Yes, a second dialog's accept button must also be tapped before the file is
            // deleted.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonAccept).performClick();
            assertFalse(file.exists());
            assertTrue(original.exists());
            // groupFiles(i) reads the first group of that tab from the static AppConstants, which
            // is now down to the one remaining file.
            assertEquals(1, groupFiles(i).size());
            Intent back = shadowOf(preview).getNextStartedActivity();
            assertEquals(RETURN_TAB[i], back.getStringExtra("tS"));
            // The intent back carries "tS" naming the tab. Results reopened from it must list the
            // original and not the deleted file.
            results = openResults(back);
            String shown = ScanTest.texts(page(results, TABS[i]));
            assertTrue(shown, shown.contains(original.getName()) && !shown.contains(file.getName()));
        }
    }

    @Test
    public void openSendsAViewIntentTypedByTheExtensionAndShareAReadableContentUri() throws Exception {
        DisplayDuplicateMediaActivity results = scan();
        File photo = new File(Environment.getExternalStorageDirectory(), FILES[0][1]);
        Activity preview = openRow(results, 0, photo.getName());
        View image = preview.findViewById(R.id.zoomableImageView);

        // No app opens the file: the toast says so.
        image.performClick();
        // With no app able to view the image, the click ends in a toast instead of a started
        // activity.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, Image exists"));

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        ComponentName viewer = new ComponentName("org.viewer", "org.viewer.ViewActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        image.performClick();
        Intent open = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/png", open.getType());
        assertShared(photo, open.getData());

        File video = new File(Environment.getExternalStorageDirectory(), FILES[1][1]);
        preview = openRow(results, 1, video.getName());
        shadowOf(preview).clickMenuItem(R.id.action_share);
        // Share wraps its send intent in a chooser, and the send intent is unwrapped from
        // EXTRA_INTENT before its stream is checked.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertShared(video, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @Config(shadows = ShadowContextWithCard.class)
    public void withAnSdCardAndNoTreeEveryPreviewAsksForTheRootTreeBeforeTheDeleteDialog() throws Exception {
        DisplayDuplicateMediaActivity results = scan();
        ShadowEnvironment.setExternalStorageRemovable(ShadowContextWithCard.CARD_FILES, true);
        for (int i = 0; i < TABS.length; i++) {
            // The saved tree is cleared on each pass, so every tab starts with no grant.
            PrefsHelper.saveTreeUri(RuntimeEnvironment.getApplication(), null);
            Activity preview = openRow(results, TABS[i], new File(FILES[i][1]).getName());
            int dialogs = ShadowDialog.getShownDialogs().size();
            shadowOf(preview).clickMenuItem(R.id.action_delete);
            // The delete tap must show no new dialog, because the tree picker has to come first.
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

            // A tree that is not the card's root: the picker again.
            Intent picker = picker(preview);
            // A tree for the DCIM folder, not the card's root, is rejected with a toast, and the
            // picker is started again, still with no dialog.
            shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                    Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM")));
            assertEquals("Please select parent external storage dir", ShadowToast.getTextOfLatestToast());
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

            // No tree granted: that is remembered, and the delete dialog follows.
            shadowOf(preview).receiveResult(picker(preview), Activity.RESULT_CANCELED, null);
            // A cancelled picker stores the "noTree" marker, and the delete dialog is then shown.
            // No is answered, so the file stays on disk.
            assertEquals("noTree", PrefsHelper.getTreeUri(RuntimeEnvironment.getApplication()));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            answer(DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoThatCannotBeDecodedShowsAlreadyDeletedAndNoDelete() throws Exception {
        // Text saved under .png names cannot be decoded as images. Native graphics mode makes the
        // decoding real, so b.png decodes and d.png fails.
        write("DCIM/c.png", "not an image");
        write("Pictures/d.png", "not an image");
        DisplayDuplicateMediaActivity results = scan();
        for (String name : new String[]{"b.png", "d.png"}) {
            Activity preview = openRow(results, 0, name);
            boolean broken = name.equals("d.png");
            // Only the undecodable d.png shows "Already Deleted" and hides the delete item.
            assertEquals(broken, "Already Deleted".equals(text(preview, R.id.tv_no_preview)));
            Menu menu = ((Toolbar) preview.findViewById(R.id.toolbar)).getMenu();
            assertEquals(!broken, menu.findItem(R.id.action_delete).isVisible());
        }
    }

    /** A removable card beside the emulated storage, as on a phone with an SD card. */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowContextWithCard extends ShadowContextImpl {
        /**
         * A card path that is never created on disk. It is only reported as a second external
         * files directory and marked removable.
         */
        static final File CARD_FILES = new File("/storage/ABCD-1234/Android/data/app/files");

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[]{getExternalFilesDir(type), CARD_FILES};
        }
    }

    static Intent picker(Activity preview) {
        // getNextStartedActivityForResult consumes the recorded start, so each call to picker
        // needs a new start of the picker.
        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
        assertEquals(AppConstants.treeRequestCode, started.requestCode);
        return started.intent;
    }

    static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Shows the tab, taps the row of the named file, and opens the preview it starts. */
    static Activity openRow(DisplayDuplicateMediaActivity results, int tab, String name) throws Exception {
        View page = page(results, tab);
        View row = find(page, name);
        // Climbs from the matching TextView to the direct child of the RecyclerView, the row whose
        // click opens the preview. If no view shows the name, row is null and this line throws.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return start(shadowOf(results).getNextStartedActivity());
    }

    static View page(DisplayDuplicateMediaActivity results, int tab) {
        ((ViewPager) results.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        // The tag is the one FragmentPagerAdapter gives its fragments: the pager id and the
        // position. setCurrentItem without smooth scrolling makes sure the page at that position
        // is shown.
        return results.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
    }

    static View find(View view, String text) {
        // Matches only on equal text, unlike MainMenuTest's substring search, so "a.png" does not
        // match "a.png.bak".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<?> groupFiles(int i) {
        // Lists the first group of each media list in TABS order, so index i lines up with FILES.
        // Only group 0 is read, since each tab holds a single pair.
        return java.util.Arrays.asList(AppConstants.photoGroups.get(0).getItems(), AppConstants.videoGroups.get(0).getItems(),
                AppConstants.audioGroups.get(0).getItems(), AppConstants.otherGroups.get(0).getItems()).get(i);
    }

    /** The uri is the app's content uri of the file: other apps may read it. */
    static void assertShared(File file, Uri uri) {
        assertEquals("content", uri.getScheme());
        // Querying the content URI must return a row whose display name and size equal the file's,
        // which shows the URI serves this very file. try-with-resources closes the cursor.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
