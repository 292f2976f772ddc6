/*
 * Shows the duplicate audio groups and keeps the shared audio selection in step with them.
 * onCreateView wires the views and starts loadGroupsInBackground, which sorts or filters the
 * groups, rebuilds the marks through selectGroups, then fills the list or shows the empty message.
 * selectGroups rewrites AppConstants.selectedAudios and selectedAudioSize, which hideSelected and
 * showDeleteDialog pass to DuplicateDialogs with this fragment as listener. Delete first checks
 * for a removable card and asks for its document tree when none is stored, then shows the confirm
 * dialog directly or after the picker returns. onPause saves the first visible row and its offset
 * in static fields, and onResume scrolls back to them.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.mivatec.duplicatefilesremover.ui.FilterActivity;
import com.mivatec.duplicatefilesremover.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the duplicate audio groups, on the pattern of the other four tabs: mark, filter by
 * extension, hide and delete. The shown groups, the unfiltered groups and the filter keys are
 * static, shared with the delete and exceptions tasks.
 */
public class AudiosFragment extends Fragment implements AudioListListener {
    /**
     * Static and replaced by each onCreateView, so it holds the list of the latest created view.
     */
    public static RecyclerView recyclerView;
    /** The groups shown: allGroups narrowed by the filter. */
    public static List<AudioGroup> audioGroups;
    /**
     * The unfiltered groups, set to AppConstants.audioGroups only when fresh results are sorted;
     * filterGroups narrows it into audioGroups.
     */
    public static List<AudioGroup> allGroups;
    /** The filter's checked extensions; only the keys are read. Empty means no filter. */
    public static HashMap<String, Boolean> checkedExtensions = new HashMap<>();
    public static View rootView;
    /**
     * -1 means no position was saved yet, and onResume then leaves the scroll alone; onPause fills
     * both.
     */
    public static int savedFirstPosition = -1;
    public static int savedScrollOffset = -1;

    public Activity activity;
    public Context appContext;
    public LinearLayout emptyLayout;
    public TextView emptyMessageView;
    public LinearLayoutManager layoutManager;
    public AudioGroupAdapter adapter;
    /**
     * Set in doInBackground by selectGroups and read by onPostExecute to choose between the list
     * and the empty message.
     */
    public List<AudioGroup> currentGroups;
    public ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();
    public ThumbnailOptions thumbnailOptions = AppConstants.getThumbnailOptions();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audios, container, false);
        activity = getActivity();
        appContext = activity.getApplicationContext();
        // The shared cache gets this activity before any row adapter is built.
        AppConstants.initThumbnailCache(thumbnailCache, activity);
        recyclerView = rootView.findViewById(R.id.recycler_view_audios);
        emptyLayout = rootView.findViewById(R.id.ll_no_duplicate);
        emptyMessageView = rootView.findViewById(R.id.tv_empty_message);
        FloatingActionButton deleteButton = rootView.findViewById(R.id.fab_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked();
            }
        });
        // Kept in a field because onPause and onResume read and restore its position.
        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        loadGroupsInBackground();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        savedFirstPosition = layoutManager.findFirstVisibleItemPosition();
        // The offset is the first child's top minus the list's top padding: a row scrolled 22
        // pixels under a padding of 8 has top -14 and is stored as -22, which
        // scrollToPositionWithOffset restores. With no child the offset is 0.
        View firstView = recyclerView.getChildAt(0);
        savedScrollOffset = (firstView != null) ? (firstView.getTop() - recyclerView.getPaddingTop()) : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (savedFirstPosition != -1) {
            layoutManager.scrollToPositionWithOffset(savedFirstPosition, savedScrollOffset);
        }
    }

    /**
     * New scan results are sorted by the stored order and every duplicate is marked. Otherwise the
     * filter is applied and each group keeps its checked state, unless a filter was just applied.
     */
    public final void loadGroupsInBackground() {
        new AsyncTask<String, String, String>() {
            @Override
            public String doInBackground(String... strings) {
                // Cleared again in both branches of onPostExecute.
                MyApp.isLoading = true;
                // The sort flag for audios is one-shot: clearing it here makes later reloads take
                // the filter branch instead.
                if (PrefsHelper.isSortChanged(appContext, "audios")) {
                    PrefsHelper.setSortChanged(appContext, "audios", false);
                    // The select-all flag is cleared too, since this path marks every duplicate
                    // anyway. The sort works in place on AppConstants.audioGroups, and an unknown
                    // order leaves it as it is.
                    PrefsHelper.setSelectAllAudios(appContext, false);
                    String order = PrefsHelper.getSortOrder(appContext);
                    if (order.equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
                        DuplicateDialogs.sortAudioGroupsOldestFirst(AppConstants.audioGroups);
                    } else if (order.equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
                        DuplicateDialogs.sortAudioGroupsNewestFirst(AppConstants.audioGroups);
                    } else if (order.equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
                        DuplicateDialogs.sortAudioGroupsByNameDesc(AppConstants.audioGroups);
                    } else if (order.equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
                        DuplicateDialogs.sortAudioGroupsByNameAsc(AppConstants.audioGroups);
                    }
                    // Both lists point at the same sorted list, so this load shows every group
                    // whatever checkedExtensions holds.
                    audioGroups = AppConstants.audioGroups;
                    allGroups = AppConstants.audioGroups;
                } else {
                    filterGroups();
                    // A set select-all flag is cleared and falls through to mark every duplicate.
                    // Otherwise each group's own checked state decides, and the early return skips
                    // the mark-all step.
                    if (PrefsHelper.isSelectAllAudios(appContext)) {
                        PrefsHelper.setSelectAllAudios(appContext, false);
                    } else {
                        currentGroups = selectGroups(null);
                        return null;
                    }
                }
                currentGroups = selectGroups(true);
                return null;
            }

            @Override
            public void onPostExecute(String s) {
                // With a null type this only counts the shown duplicates and toasts the count.
                updateSelection(null, null, 0, null);
                if (currentGroups.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    MyApp.isLoading = false;
                    // A fresh adapter is built over currentGroups on each load, replacing any
                    // earlier one.
                    adapter = new AudioGroupAdapter(appContext, activity, AudiosFragment.this, new DuplicateImagesFragment(),
                            new VideoListFragment(), currentGroups, thumbnailCache, thumbnailOptions);
                    recyclerView.setAdapter(adapter);
                    return;
                }
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyMessageView.setText(appContext.getString(R.string.no_audio_dup));
                MyApp.isLoading = false;
            }
        }.execute("");
    }

    /** Keeps the groups whose extension the filter checked; all of them with no filter. */
    public final void filterGroups() {
        // Having every found extension checked counts as no filter, the same as an empty map. With
        // .mp3 and .wav found and only .mp3 checked, the result holds just the mp3 groups.
        if (checkedExtensions.size() == AppConstants.foundAudioExtensions.size() || checkedExtensions.size() <= 0) {
            audioGroups = allGroups;
            return;
        }
        audioGroups = new ArrayList<>();
        // The outer loop runs over the map, so the result lists groups extension by extension in
        // the HashMap's order, not in allGroups' order. Extensions match without regard to case.
        for (Map.Entry<String, Boolean> entry : checkedExtensions.entrySet()) {
            for (AudioGroup group : allGroups) {
                if (group.getExtension().equalsIgnoreCase(entry.getKey())) {
                    audioGroups.add(group);
                }
            }
        }
    }

    /**
     * Rebuilds the marked audios: in each group the first file (the original) stays unmarked, the
     * others are marked when mark is true, or when their group is checked for a null mark.
     */
    public final List<AudioGroup> selectGroups(Boolean mark) {
        List<AudioGroup> groups = new ArrayList<>();
        // The shared selection and its size are reset before rebuilding, so they hold only what
        // this pass marks.
        AppConstants.selectedAudios.clear();
        AppConstants.selectedAudioSize = 0;
        if (audioGroups != null) {
            for (AudioGroup group : audioGroups) {
                // A null mark keeps each group's stored checked state; the group's flag is written
                // back either way.
                boolean marked = mark != null ? mark : group.isChecked();
                group.setChecked(marked);
                List<AudioFileInfo> files = group.getFiles();
                for (int j = 0; j < files.size(); j++) {
                    // Index 0 is never marked. For a marked group of three files of 1, 2 and 3 MB,
                    // files 1 and 2 are added and selectedAudioSize grows by 5 MB.
                    files.get(j).setChecked(j != 0 && marked);
                    if (j != 0 && marked) {
                        AppConstants.selectedAudios.add(files.get(j));
                        AppConstants.addAudioSize(files.get(j).getSize());
                    }
                }
                groups.add(group);
            }
        }
        // refreshList posts its snackbar through runOnUiThread, which lets doInBackground reach
        // this call.
        refreshList();
        return groups;
    }

    /**
     * Runs on the UI thread for Select all (true) and Deselect all (false), replacing the adapter
     * and showing the duplicate count again.
     */
    public final void setupAdapter(boolean select) {
        adapter = new AudioGroupAdapter(appContext, activity, this, new DuplicateImagesFragment(), new VideoListFragment(),
                selectGroups(select), thumbnailCache, thumbnailOptions);
        recyclerView.setAdapter(adapter);
        updateSelection(null, null, 0, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_3, menu);
        // Filter, select, deselect and hide are shown only when DuplicateStats reports audios.
        boolean any = DuplicateStats.getAudioCount() != 0;
        menu.findItem(R.id.action_filter).setVisible(any);
        menu.findItem(R.id.action_selectall).setVisible(any);
        menu.findItem(R.id.action_deselectall).setVisible(any);
        menu.findItem(R.id.action_hide).setVisible(any);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            // Clears the stack above the main screen and finishes this one, with a slide from the
            // left.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            activity.finish();
            return true;
        } else if (id == R.id.action_filter) {
            Intent intent = new Intent(appContext, FilterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fileType", "audios");
            startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
            return true;
        } else if (id == R.id.action_selectall || id == R.id.action_deselectall) {
            setupAdapter(id == R.id.action_selectall);
            return true;
        } else if (id == R.id.action_hide) {
            hideSelected();
            return true;
        } else if (id == R.id.action_remove_ads) {
            AdHelper.openRemoveAds(activity);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Adds the marked audios to the stored exceptions, then asks to confirm. */
    public final void hideSelected() {
        if (AppConstants.selectedAudios.size() <= 0) {
            MyApp.showSnackbar(activity.findViewById(android.R.id.content), activity, getString(R.string.txt_sel_one));
            return;
        }
        // On the first hide the list starts empty instead of from the stored one. The marked
        // audios are appended and stored before the dialog appears.
        ArrayList<AudioFileInfo> hidden = PrefsHelper.isFirstHide(activity) ? new ArrayList<AudioFileInfo>()
                : PrefsHelper.getAudioLockList(activity);
        hidden.addAll(AppConstants.selectedAudios);
        PrefsHelper.setAudioLockList(activity, hidden);
        // Type 2 selects the audio wording, so three marked files give "Hide 3 audio files?".
        new DuplicateDialogs(activity, activity).showLockDialog(AppConstants.getHideTitle(AppConstants.selectedAudios.size(), 2),
                AppConstants.hideMessage, null, null, AppConstants.selectedAudios, null, null, AppConstants.audioGroups, 2,
                null, null, this);
    }

    /** On a removable card without a granted tree, asks for the tree first. */
    public final void onDeleteClicked() {
        if (AppConstants.selectedAudios.size() <= 0) {
            MyApp.showSnackbar(activity.findViewById(android.R.id.content), activity, getString(R.string.snackbar_select_atleast));
        } else if (AppLogger.getSdCardPath(appContext) != null && PrefsHelper.getTreeUri(appContext) == null) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
        } else {
            showDeleteDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK) {
            // The picked tree counts only if its name is the last segment of the card's path. Any
            // other choice shows a hint and reopens the picker without showing the dialog.
            if (!AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(activity, data.getData()).getName())) {
                MyApp.showSnackbar(activity.findViewById(android.R.id.content), activity, "Please select parent external storage dir");
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                return;
            }
            PrefsHelper.saveTreeUri(appContext, String.valueOf(data.getData()));
        } else {
            // Any other result stores "noTree". That value is not null, so onDeleteClicked stops
            // asking, and deleteFile passes over it because it does not start with content:.
            PrefsHelper.saveTreeUri(appContext, "noTree");
        }
        // Reached after a granted or a refused tree, so the user still gets the delete choice.
        showDeleteDialog();
    }

    public final void showDeleteDialog() {
        // One marked file selects the singular title and message.
        boolean single = AppConstants.selectedAudios.size() == 1;
        new DuplicateDialogs(activity, activity).showDeleteAllConfirmDialog(
                getString(single ? R.string.DELETE_ALERT_MESSAGE_AUDIO_SINGLE : R.string.DELETE_ALERT_MESSAGE_AUDIOS),
                getString(single ? R.string.DELETE_DIALOG_MESSAGE_AUDIO_SINGLE : R.string.DELETE_DIALOG_MESSAGE_AUDIOS),
                null, null, AppConstants.selectedAudios, null, null, AppConstants.selectedAudioSize, null, null,
                AppConstants.audioGroups, null, null, null, null, this, null, null);
    }

    /** The marked count and size, in a snackbar. */
    @Override
    public void refreshList() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With three marked files of 2.25 MB in total, this reads the marked label
                    // followed by 3 (2.25 MB).
                    String text = activity.getString(R.string.marked) + AppConstants.selectedAudios.size()
                            + " (" + AppConstants.formatSize(AppConstants.selectedAudioSize) + ")";
                    MyApp.showSnackbar(activity.findViewById(android.R.id.content), activity, text);
                }
            });
        } catch (Exception e) {
        }
    }

    /** The count of duplicates, in a toast. */
    @Override
    public void setGroupCount(final int count) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows, for example, Duplicates: 4.
                    MyApp.showToast(activity, AppConstants.duplicatesLabel + count);
                }
            });
        } catch (Exception e) {
        }
    }

    /** Adds the files just removed to the stored cleaned count, shown in the title. */
    @Override
    public void setDeletedCount(final int count) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The stored count grows by the files just removed: 10 stored plus 3 gives 13,
                    // which the title shows and which is saved. Without an action bar, only the
                    // saving happens.
                    int total = PrefsHelper.getCleanedCount(activity) + count;
                    if (((AppCompatActivity) activity).getSupportActionBar() != null) {
                        ((AppCompatActivity) activity).getSupportActionBar().setTitle(activity.getString(R.string.files_cleaned_title) + total);
                    }
                    PrefsHelper.setCleanedCount(activity, total);
                }
            });
        } catch (Exception e) {
        }
    }

    /** With a null type, counts the duplicates shown (all files but each group's first). */
    @Override
    public void updateSelection(String type, String path, int position, Object item) {
        // Non-null types do nothing here. Groups of three and two files give 2 + 1 = 3, and
        // Math.max keeps an empty group from counting -1.
        if (type == null && audioGroups != null) {
            int duplicates = 0;
            for (AudioGroup group : audioGroups) {
                duplicates += Math.max(0, group.getFiles().size() - 1);
            }
            setGroupCount(duplicates);
        }
    }
}
