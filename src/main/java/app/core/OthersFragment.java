/*
 * Shows groups of duplicate files of the "other" kind and lets the user select, filter, hide or
 * delete the duplicates, where the first file of each group is always kept. onCreateView binds the
 * views and layout manager, then loadGroupsInBackground builds otherGroups and allGroups from
 * AppConstants.otherGroups, either re-sorting them or filtering them by checkedExtensions. It then
 * rebuilds the global selection in AppConstants.selectedOthers and selectedOtherSize, and
 * onPostExecute shows an OtherGroupAdapter or the empty layout. The static fields keep the view,
 * the group lists, the filter and the scroll position shared across fragment instances. The
 * OtherListListener callbacks post their snackbars, toasts and title changes through
 * runOnUiThread.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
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
import androidx.core.content.ContextCompat;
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

public class OthersFragment extends Fragment implements OtherListListener {

    /**
     * Groups handed to the adapter in onPostExecute; doInBackground sets this on every path, from
     * selectGroups or reapplySelection.
     */
    public List<FileGroup> currentGroups;
    public OtherGroupAdapter adapter;
    public LinearLayout emptyLayout;
    public TextView emptyMessageView;
    public FloatingActionButton deleteButton;
    public LinearLayoutManager layoutManager;
    public Activity activity;
    /**
     * Cache and options are fetched once per instance and passed to every OtherGroupAdapter this
     * fragment builds.
     */
    public ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();
    public ThumbnailOptions thumbnailOptions = AppConstants.getThumbnailOptions();
    public Context appContext;
    public static View rootView;
    public static RecyclerView recyclerView;
    /**
     * allGroups is the unfiltered list; otherGroups is the filtered view that selection, counting
     * and the adapter walk, and it can be the very same list object as allGroups.
     */
    public static List<FileGroup> allGroups;
    public static List<FileGroup> otherGroups;
    /**
     * Keys are compared with each group's getFolder() in filterGroups; the Boolean values are
     * never read there, so an entry counts as chosen just by being present.
     */
    public static HashMap<String, Boolean> checkedExtensions = new HashMap<>();
    /**
     * -1 means nothing was saved yet, and onResume then skips the scroll restore.
     */
    public static int savedFirstPosition = -1;
    public static int savedScrollOffset = -1;

    /**
     * Any count of 1 or less, including 0, gets the singular title; the two tests together cover
     * every int, so one of the two titles is always returned.
     */
    public static String getHideTitle(int count) {
        if (count > 1) {
            return AppConstants.hideTitlePlural;
        }
        if (count <= 1) {
            return AppConstants.hideTitleSingular;
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible row and the pixel offset of its top edge inside the padding,
        // e.g. a child top of 40 with padding 16 gives 24, so onResume can put the list back at
        // the same spot.
        savedFirstPosition = layoutManager.findFirstVisibleItemPosition();
        View v = recyclerView.getChildAt(0);
        // With no child views, as in an empty list, the offset falls back to 0.
        savedScrollOffset = (v == null) ? 0 : (v.getTop() - recyclerView.getPaddingTop());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static rootView is replaced on each creation, and setupAdapter and setupFab look
        // their views up from it.
        rootView = inflater.inflate(R.layout.fragments_others, container, false);
        activity = getActivity();
        appContext = activity.getApplicationContext();
        // The thumbnail cache is set up before any adapter that uses it is created.
        AppConstants.initThumbnailCache(thumbnailCache, getActivity());
        bindViews();
        setupLayoutManager();
        // Views and the layout manager must exist before the load starts, because onPostExecute
        // writes to recyclerView and emptyLayout.
        loadGroupsInBackground();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancel, stores "noTree" and still opens the delete dialog.
        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK) {
            // The picked tree has to be the root of the external storage
            if (!AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(activity, data.getData()).getName())) {
                MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), "Please select parent external storage dir");
                // The picker is shown again and the method returns, so nothing is stored and the
                // delete dialog waits for a valid choice or a cancel.
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                return;
            }
            // The tree is stored as the string form of its URI; onDeleteClicked asks for a tree
            // only while getTreeUri returns null.
            PrefsHelper.saveTreeUri(appContext, String.valueOf(data.getData()));
        } else {
            PrefsHelper.saveTreeUri(getActivity(), "noTree");
        }
        showDeleteDialog();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_5, menu);
        // With no other-file duplicates the four selection actions are hidden; the home and
        // remove-ads items are not changed here.
        if (DuplicateStats.getOtherCount() == 0) {
            menu.findItem(R.id.action_filter).setVisible(false);
            menu.findItem(R.id.action_selectall).setVisible(false);
            menu.findItem(R.id.action_deselectall).setVisible(false);
            menu.findItem(R.id.action_hide).setVisible(false);
            return;
        }
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_selectall).setVisible(true);
        menu.findItem(R.id.action_deselectall).setVisible(true);
        menu.findItem(R.id.action_hide).setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (savedFirstPosition != -1) {
            layoutManager.scrollToPositionWithOffset(savedFirstPosition, savedScrollOffset);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // MainActivity is brought up above a cleared stack before this activity finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The slide animation runs left-to-right as the main screen comes back.
            activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            activity.finish();
            return true;
        } else if (id == R.id.action_filter) {
            // The filter branch does not return true; it falls through to
            // super.onOptionsItemSelected.
            openFilter();
        } else if (id == R.id.action_selectall) {
            // Select all and deselect all both rebuild the adapter from scratch through
            // setupAdapter.
            setupAdapter(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            setupAdapter(false);
            return true;
        } else if (id == R.id.action_hide) {
            hideSelected();
            return true;
        } else if (id == R.id.action_remove_ads) {
            AdHelper.openRemoveAds(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateSelection(String type, String path, int position, Object item) {
        int count;
        int total = 0;
        if (type == null && otherGroups != null) {
            int index = 0;
            while (true) {
                // count is reset to the running total on each pass, so when the loop exits it
                // holds the full sum, e.g. groups of 3, 1 and 2 files give 2 + 0 + 1 = 3.
                count = total;
                if (index >= otherGroups.size()) {
                    break;
                } else if (otherGroups.get(index).getFiles().size() > 1) {
                    // Every file after the first one in a group is a duplicate
                    count = otherGroups.get(index).getFiles().size() + total + -1;
                } else {
                    count = total;
                }
                index++;
                total = count;
            }
            // If otherGroups is null, this line is not reached and no toast is shown.
            setGroupCount(count);
        }
    }

    @Override
    public void refreshList() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The screen may have been left before this ran.
                    if (getActivity() == null) return;
                    MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), getActivity().getString(R.string.marked) + AppConstants.selectedOthers.size() + " (" + AppConstants.formatSize(AppConstants.selectedOtherSize) + ")");
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void setDeletedCount(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Adds this deletion to the stored running total, e.g. a stored 10 plus a
                    // count of 3 shows 13 in the title and stores 13.
                    int total = PrefsHelper.getCleanedCount(appContext) + count;
                    if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.files_cleaned_title) + total);
                    }
                    // The total is stored even when there is no action bar to show it in.
                    PrefsHelper.setCleanedCount(appContext, total);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void setGroupCount(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The screen may have been left before this ran.
                    if (getActivity() == null) return;
                    // The toast shows the label followed by the count worked out in
                    // updateSelection.
                    String text = AppConstants.duplicatesLabel + count;
                    MyApp.showToast(getActivity(), text);
                }
            });
        } catch (Exception e) {
        }
    }

    public final void saveSelectedItems() {
        // Appends the current selection to the stored hidden files
        ArrayList<FileItem> hiddenFiles = PrefsHelper.getOtherLockList(appContext);
        // Entries already in the stored list are not checked, so a file hidden twice is stored
        // twice.
        for (int i = 0; i < AppConstants.selectedOthers.size(); i++) {
            hiddenFiles.add(AppConstants.selectedOthers.get(i));
        }
        PrefsHelper.setOtherLockList(appContext, hiddenFiles);
    }

    public final void showDeleteDialog() {
        DuplicateDialogs duplicateDialogs;
        String message;
        int detailRes;
        // Exactly one selected file gets the singular strings; zero or several get the plural
        // ones.
        if (AppConstants.selectedOthers.size() == 1) {
            duplicateDialogs = new DuplicateDialogs(appContext, activity);
            message = getString(R.string.DELETE_ALERT_MESSAGE_OTHER_SINGLE);
            detailRes = R.string.DELETE_DIALOG_MESSAGE_OTHER_SINGLE;
        } else {
            duplicateDialogs = new DuplicateDialogs(appContext, activity);
            message = getString(R.string.DELETE_ALERT_MESSAGE_OTHERS);
            detailRes = R.string.DELETE_DIALOG_MESSAGE_OTHERS;
        }
        // Both the selected files with their total size and the full AppConstants.otherGroups are
        // passed, with this fragment as the listener argument.
        duplicateDialogs.showDeleteAllConfirmDialog(message, getString(detailRes), null, null, null, null, AppConstants.selectedOthers, AppConstants.selectedOtherSize, null, null, null, null, AppConstants.otherGroups, null, null, null, null, this);
    }

    public final void openFilter() {
        Intent intent = new Intent(appContext, FilterActivity.class);
        // An existing FilterActivity on the stack is reused instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra tells FilterActivity which kind of file it is filtering.
        intent.putExtra("fileType", "others");
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
    }

    /**
     * This replaces the adapter with one built from a fresh select-all or deselect-all pass over
     * otherGroups.
     */
    public final void setupAdapter(boolean checked) {
        this.adapter = new OtherGroupAdapter(this.appContext, this.activity, this, selectGroups(checked), this.thumbnailCache, this.thumbnailOptions);
        // The view and a new layout manager are fetched again, and the field is replaced, so
        // onPause then reads the position from this new manager.
        recyclerView = rootView.findViewById(R.id.recycler_view_others);
        layoutManager = new LinearLayoutManager(this.appContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        updateSelection(null, null, 0, null);
    }

    /**
     * This resets the global selection and then marks every file except the first of each group to
     * match the given flag, so the kept original is never selected. The FileGroup objects from
     * otherGroups are changed in place, and the same objects are returned.
     */
    public final List<FileGroup> selectGroups(boolean checked) {
        int i = 0;
        List<FileGroup> result = new ArrayList<>();
        // The global selection is cleared first, so afterwards it holds exactly the files marked
        // below and no stale entries.
        AppConstants.selectedOthers.clear();
        AppConstants.selectedOtherSize = 0;
        if (otherGroups != null) {
            while (i < otherGroups.size()) {
                FileGroup fileGroup = otherGroups.get(i);
                // The group flag is set to the same value for every group; reapplySelection reads
                // this flag on later loads.
                fileGroup.setChecked(checked);
                List<FileItem> files = new ArrayList<>();
                int j = 0;
                while (j < fileGroup.getFiles().size()) {
                    FileItem fileItem = fileGroup.getFiles().get(j);
                    // The first file of a group is kept as the original
                    if (j == 0) {
                        fileItem.setChecked(false);
                    } else {
                        if (checked) {
                            // Example: groups of 2 and 3 files with checked true add 1 + 2 = 3
                            // files, and their sizes are summed into selectedOtherSize.
                            AppConstants.selectedOthers.add(fileItem);
                            AppConstants.addOtherSize(fileItem.getSize());
                        }
                        // Each non-first file triggers one snackbar with the running count, on top
                        // of the final one after the loop.
                        refreshList();
                        fileItem.setChecked(checked);
                    }
                    files.add(fileItem);
                    j++;
                }
                // The group gets a new list that holds the same FileItem objects in the same
                // order.
                fileGroup.setFiles(files);
                result.add(fileGroup);
                i++;
            }
        }
        refreshList();
        updateSelection(null, null, 0, null);
        return result;
    }

    public final void filterGroups() {
        List<FileGroup> filtered;
        // Only the sizes are compared, so when the count of chosen keys equals the count of found
        // extensions, or none are chosen, otherGroups becomes the allGroups list object itself.
        if (checkedExtensions.size() == AppConstants.foundOtherExtensions.size() || checkedExtensions.size() <= 0) {
            filtered = allGroups;
        } else {
            filtered = new ArrayList<>();
            // The outer loop runs over the keys, so the result is ordered by map iteration order
            // rather than by the order of allGroups, e.g. keys pdf and zip list every pdf group
            // and then every zip group, or the reverse.
            for (Map.Entry<String, Boolean> entry : checkedExtensions.entrySet()) {
                String extension = entry.getKey();
                for (int i = 0; i < allGroups.size(); i++) {
                    FileGroup fileGroup = allGroups.get(i);
                    // A group whose folder matches two keys that differ only in case is added
                    // twice.
                    if (fileGroup.getFolder().equalsIgnoreCase(extension)) {
                        filtered.add(fileGroup);
                    }
                }
            }
        }
        otherGroups = filtered;
    }

    public final void onDeleteClicked() {
        // Nothing happens beyond a snackbar unless at least one file is selected.
        if (AppConstants.selectedOthers.size() <= 0) {
            MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), getString(R.string.sel_one_other_file));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When an SD card path exists but no tree has been stored, the tree picker is shown
            // and the dialog is deferred to onActivityResult.
            if (AppLogger.getSdCardPath(appContext) != null && PrefsHelper.getTreeUri(appContext) == null) {
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                return;
            }
        }
        showDeleteDialog();
    }

    public final void setupFab() {
        deleteButton = rootView.findViewById(R.id.fab_delete);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the button tint is one color list built from colorPrimary.
            deleteButton.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}}, new int[]{ContextCompat.getColor(getActivity(), R.color.colorPrimary)}));
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onDeleteClicked();
            }
        });
    }

    public final void bindViews() {
        // Must run before setupLayoutManager, which uses the recyclerView found here.
        emptyLayout = rootView.findViewById(R.id.ll_no_duplicate);
        recyclerView = rootView.findViewById(R.id.recycler_view_others);
        emptyMessageView = rootView.findViewById(R.id.tv_empty_message);
        setupFab();
    }

    public final void setupLayoutManager() {
        layoutManager = new LinearLayoutManager(this.appContext);
        recyclerView.setLayoutManager(layoutManager);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    public final void loadGroupsInBackground() {
        try {
            new AsyncTask<String, String, String>() {
                // When the sort order has changed, AppConstants.otherGroups is sorted in place and
                // both otherGroups and allGroups end up as that same list, so the folder filter
                // is skipped. Control then falls through to selectGroups(true), so every duplicate
                // is selected again. If the stored order matches none of the four keys, both lists
                // keep their previous values.
                public String doInBackground(String... strings) {
                    // The flag stays true until onPostExecute clears it on either the filled or
                    // the empty branch.
                    MyApp.isLoading = true;
                    if (PrefsHelper.isSortChanged(appContext, "others")) {
                        // Both flags are cleared so the next load takes the filter branch unless
                        // the sort order changes again.
                        PrefsHelper.setSortChanged(appContext, "others", false);
                        PrefsHelper.setSelectAllOthers(appContext, false);
                        if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
                            DuplicateDialogs.sortOtherGroupsOldestFirst(AppConstants.otherGroups);
                            otherGroups = AppConstants.otherGroups;
                            DuplicateDialogs.sortOtherGroupsOldestFirst(AppConstants.otherGroups);
                            allGroups = AppConstants.otherGroups;
                        } else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
                            DuplicateDialogs.sortOtherGroupsNewestFirst(AppConstants.otherGroups);
                            otherGroups = AppConstants.otherGroups;
                            DuplicateDialogs.sortOtherGroupsNewestFirst(AppConstants.otherGroups);
                            allGroups = AppConstants.otherGroups;
                        } else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
                            DuplicateDialogs.sortOtherGroupsByNameDesc(AppConstants.otherGroups);
                            otherGroups = AppConstants.otherGroups;
                            DuplicateDialogs.sortOtherGroupsByNameDesc(AppConstants.otherGroups);
                            allGroups = AppConstants.otherGroups;
                        } else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
                            DuplicateDialogs.sortOtherGroupsByNameAsc(AppConstants.otherGroups);
                            otherGroups = AppConstants.otherGroups;
                            DuplicateDialogs.sortOtherGroupsByNameAsc(AppConstants.otherGroups);
                            allGroups = AppConstants.otherGroups;
                        }
                    } else {
                        // Not a sort change: the folder filter is applied first, then the stored
                        // select-all flag picks which selection pass runs.
                        filterGroups();
                        if (!PrefsHelper.isSelectAllOthers(appContext)) {
                            // Per-group check flags from the last pass are kept, and the method
                            // returns here without selecting everything.
                            currentGroups = reapplySelection();
                            refreshList();
                            return null;
                        }
                        // The select-all request is used up here, and control falls through to the
                        // full selection below.
                        PrefsHelper.setSelectAllOthers(appContext, false);
                    }
                    // These selection passes run off the main thread; the snackbar and toast
                    // helpers they call post their work through runOnUiThread.
                    currentGroups = selectGroups(true);
                    return null;
                }

                public void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // A non-empty result shows the list; an empty one hides it and shows the empty
                    // layout with its message.
                    if (currentGroups.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        MyApp.isLoading = false;
                        adapter = new OtherGroupAdapter(appContext, activity, OthersFragment.this, currentGroups, thumbnailCache, thumbnailOptions);
                        // The duplicate count is shown before the new adapter is attached.
                        updateSelection(null, null, 0, null);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyMessageView.setText(appContext.getString(R.string.txt_no_other_found));
                    MyApp.isLoading = false;
                }
            }.execute("");
        } catch (Exception e) {
        }
    }

    public final void hideSelected() {
        // Hiding needs at least one selected file, just like deleting.
        if (AppConstants.selectedOthers.size() <= 0) {
            MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), getString(R.string.txt_sel_one));
            return;
        }
        // On the first hide the stored list is replaced by a copy of the selection; after that
        // saveSelectedItems appends to it.
        if (PrefsHelper.isFirstHide(appContext)) {
            ArrayList<FileItem> files = new ArrayList<>();
            for (int i = 0; i < AppConstants.selectedOthers.size(); i++) {
                files.add(AppConstants.selectedOthers.get(i));
            }
            PrefsHelper.setOtherLockList(appContext, files);
        } else {
            saveSelectedItems();
        }
        // Example: three selected files give the plural title from getHideTitle.
        new DuplicateDialogs(appContext, activity).showOthersLockDialog(getHideTitle(AppConstants.selectedOthers.size()),
                AppConstants.hideMessage, AppConstants.selectedOthers, AppConstants.otherGroups, this);
    }

    /**
     * This is the same walk as selectGroups, but each group keeps its own checked flag instead of
     * one flag for all groups. A file is selected only when its group is checked.
     */
    public final List<FileGroup> reapplySelection() {
        List<FileGroup> result = new ArrayList<>();
        AppConstants.selectedOthers.clear();
        AppConstants.selectedOtherSize = 0;
        if (otherGroups != null) {
            for (int i = 0; i < otherGroups.size(); i++) {
                FileGroup fileGroup = otherGroups.get(i);
                // Writing the flag back unchanged keeps each group's check state from the last
                // pass.
                fileGroup.setChecked(fileGroup.isChecked());
                List<FileItem> files = new ArrayList<>();
                int j = 0;
                while (j < fileGroup.getFiles().size()) {
                    FileItem fileItem = fileGroup.getFiles().get(j);
                    if (j == 0) {
                        fileItem.setChecked(false);
                    } else {
                        // Example: a checked group of 3 files adds its last 2, while an unchecked
                        // group of 2 leaves its second file unchecked and unselected.
                        if (fileGroup.isChecked()) {
                            AppConstants.selectedOthers.add(fileItem);
                            AppConstants.addOtherSize(fileItem.getSize());
                        }
                        refreshList();
                        fileItem.setChecked(fileGroup.isChecked());
                    }
                    files.add(fileItem);
                    j++;
                }
                fileGroup.setFiles(files);
                result.add(fileGroup);
            }
        }
        refreshList();
        // The toast count comes from the group sizes in otherGroups, not from the selection built
        // above.
        updateSelection(null, null, 0, null);
        return result;
    }
}
