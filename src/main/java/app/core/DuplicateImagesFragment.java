/*
 * Shows groups of duplicate images in a RecyclerView and lets the user select, filter, hide or
 * delete the extra copies. onCreateView inflates the layout, binds the views and starts
 * loadGroupsInBackground. That method picks sorted, filtered or previously selected groups off the
 * main thread and builds the PhotoGroupAdapter in onPostExecute. The current selection lives in
 * the shared AppConstants.selectedPhotos and selectedPhotoSize: selectGroups and reapplySelection
 * rebuild it, and the delete and hide paths read it. The group lists, root view, RecyclerView and
 * saved scroll position are static, so every instance shares them and they outlive one view.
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

public class DuplicateImagesFragment extends Fragment implements PhotoListListener {
    /**
     * Static, so it is shared by every instance. It is reassigned by both bindViews and
     * setupAdapter from the current rootView.
     */
    public static RecyclerView recyclerView;
    /**
     * photoGroups is the list being shown, after filtering or sorting; allGroups is the unfiltered
     * source that filterGroups reads. After a sort change both point to the same
     * AppConstants.photoGroups list.
     */
    public static List<PhotoGroup> photoGroups;
    public static List<PhotoGroup> allGroups;
    public PhotoGroupAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * -1 means no position has been saved yet, and onResume then skips restoring. Both values are
     * static, so a recreated fragment restores the last instance's scroll.
     */
    public static int savedFirstPosition = -1;
    public static int savedScrollOffset = -1;
    public static View rootView;
    public Activity activity;
    public Context appContext;
    public LinearLayout emptyLayout;

    public FloatingActionButton deleteButton;
    public TextView emptyMessageView;

    public List<PhotoGroup> currentGroups;
    /**
     * filterGroups reads only the keys of this map; the Boolean values are not consulted.
     */
    public static HashMap<String, Boolean> checkedExtensions = new HashMap<>();

	
	
    /**
     * Both thumbnail fields are set when the object is built, so the same cache and options are
     * handed to every adapter this fragment creates.
     */
    public ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();
    public ThumbnailOptions thumbnailOptions = AppConstants.getThumbnailOptions();

    /**
     * Appends the current selection to the stored photo lock list and saves it. Photos already in
     * the stored list are not checked for, so repeated hides can store the same photo twice.
     */
    public final void saveSelectedItems() {
        ArrayList<PhotoFileInfo> hiddenPhotos = PrefsHelper.getPhotoLockList(getActivity());
        for (int i = 0; i < AppConstants.selectedPhotos.size(); i++) {
            hiddenPhotos.add(AppConstants.selectedPhotos.get(i));
        }
        PrefsHelper.setPhotoLockList(getActivity(), hiddenPhotos);
    }

    public final void showDeleteDialog() {
        DuplicateDialogs duplicateDialogs;
        String title;
        String message;

        // Exactly one selected photo picks the singular strings; any other count, including zero,
        // uses the plural ones. Both branches build the same dialog and differ only in text.
        if (AppConstants.selectedPhotos.size() == 1) {
            duplicateDialogs = new DuplicateDialogs(getActivity(), DuplicateImagesFragment.this.activity);

            title = getString(R.string.DELETE_ALERT_MESSAGE_PHOTO_SINGLE);
            message = getString(R.string.DELETE_DIALOG_MESSAGE_PHOTO_SINGLE);

        } else {
            duplicateDialogs = new DuplicateDialogs( getActivity(), DuplicateImagesFragment.this.activity);

            title = getString(R.string.DELETE_ALERT_MESSAGE_PHOTOS);
            message = getString(R.string.DELETE_DIALOG_MESSAGE_PHOTOS);

        }

        // The selection, its total size and AppConstants.photoGroups go to the dialog, with this
        // fragment as the listener for deletion callbacks.
        duplicateDialogs.showDeleteAllConfirmDialog(title, message, AppConstants.selectedPhotos, null,
                null, null,  null, AppConstants.selectedPhotoSize, AppConstants.photoGroups, null, null, null,
                null, DuplicateImagesFragment.this, null,null,
                null, null);


    }
    public final void openFilter() {
        Intent intent = new Intent(activity, FilterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The "images" extra tells FilterActivity which file type to list filters for.
        intent.putExtra("fileType", "images");
        Bundle options = ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
        startActivity(intent, options);

    }
    @Override
    public void onPause() {
        super.onPause();
        // The offset is the first child's top minus the list's top padding. For example, a child
        // top of 40 with padding 16 saves 24. With no child attached, the offset is 0.
        savedFirstPosition = layoutManager.findFirstVisibleItemPosition();
        View v =recyclerView.getChildAt(0);
        savedScrollOffset = (v == null) ? 0 : (v.getTop() - recyclerView.getPaddingTop());

    }

	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has to be inflated first, because bindViews, setupFab and setupAdapter all look
        // views up in it.
        rootView = inflater.inflate(R.layout.fragment_images, container, false);
        activity = getActivity();
        appContext = activity.getApplicationContext();
        // The thumbnail cache is set up before any adapter can be created with it in
        // loadGroupsInBackground.
        AppConstants.initThumbnailCache(thumbnailCache, getActivity());

        // bindViews has to run before setupLayoutManager, which needs recyclerView to be bound.
        bindViews();

        setupLayoutManager();


        //refresh data
        loadGroupsInBackground();
        return rootView;
    }

    @Override
    public void setDeletedCount(final int count) {
        // If the fragment is detached, getActivity returns null and the call throws. Any such
        // exception is caught and ignored, so no count is recorded.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    int storedCount = PrefsHelper.getCleanedCount(getActivity());
                    int total = storedCount + count;

                    AppLogger.log("Number of digits in Photo cleaned: " + AppConstants.countDigits(total));

                    if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.files_cleaned_title) + total);
                    }
                    PrefsHelper.setCleanedCount(getActivity(), total);

                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked tree has to be the root of the external storage.

        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK) {

                // The picked tree is accepted only if its name matches the SD card root as judged
                // by AppLogger.isSdCardRoot. It is then saved, and the delete dialog opens.
                if (AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(activity, data.getData()).getName())) {
                    PrefsHelper.saveTreeUri(appContext, String.valueOf(data.getData()));
                    showDeleteDialog();

                } else {
                    // A wrong pick shows a hint and reopens the picker with the same request code.
                    // This repeats until a root is chosen or the picker is cancelled.
                    MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(),"Please select parent external storage dir");

                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, AppConstants.treeRequestCode);

                }


        } else {
            // Any other outcome, including a cancelled picker or another request code, stores
            // "noTree" and still shows the delete dialog.
            PrefsHelper.saveTreeUri(appContext, "noTree");
            showDeleteDialog();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_1, menu);
        MenuItem item = null;
        boolean state;
        // With no duplicate photos, filter, select all, deselect all and hide are hidden;
        // otherwise all four are shown. Other inflated items keep their default visibility.
        if (DuplicateStats.getPhotoCount() == 0) {
            state = false;
            item = menu.findItem(R.id.action_filter);
            item.setVisible(false);
        } else {
            state = true;
            item = menu.findItem(R.id.action_filter);
            item.setVisible(true);
        }
        item = menu.findItem(R.id.action_selectall);
        item.setVisible(state);
        item = menu.findItem(R.id.action_deselectall);
        item.setVisible(state);
        item = menu.findItem(R.id.action_hide);
        item.setVisible(state);
    }


    @Override
    public void updateSelection(String type, String path, int position, Object item) {
        // Runs only when type is null. It counts every file after the first in each group, so
        // groups of 3 and 1 give 2.
        if (type == null && photoGroups != null) {

            int duplicates = 0;

            for (int i = 0; i < photoGroups.size(); i++) {
                PhotoGroup group = photoGroups.get(i);
                if (group.getRecords().size() > 1) {
                    duplicates += group.getRecords().size() - 1;
                }
            }
            setGroupCount(duplicates);

        }
    }


    @Override
    public void onResume() {

        // The restore uses the static values that onPause saved, so it also applies after the
        // fragment has been recreated.
        super.onResume();
        if (savedFirstPosition != -1){
            // Apply saved values to list.
            layoutManager.scrollToPositionWithOffset(savedFirstPosition, savedScrollOffset);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home clears the stack back to MainActivity with a reverse slide animation and finishes
        // this activity.
        if (id == R.id.action_home) {
            Intent intent = new Intent(this.getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent,  ActivityOptionsCompat.makeCustomAnimation(appContext,
                    R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            this.activity.finish();
            return true;
    }else if (id == R.id.action_filter) {
            // After opening the filter, this branch does not return; it falls through to the
            // superclass result.
            openFilter();
    }else if (id == R.id.action_selectall) {
            // Select all and deselect all rebuild the whole adapter through selectGroups, which
            // also resets the shared selection.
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
    public void refreshList() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been left before this ran.
                    if (getActivity() == null) return;

                    // The snackbar shows the number of selected photos and their total size
                    // formatted by AppConstants.formatSize, so it reflects the shared selection at
                    // the moment it runs.
                    String msg = getActivity().getString(R.string.marked) + AppConstants.selectedPhotos.size() + " (" + AppConstants.formatSize(AppConstants.selectedPhotoSize) + ")";
                    MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), msg);
                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public void setGroupCount(final int count) {
        try{
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been left before this ran.
                    if (getActivity() == null) return;
                    // The count is appended directly after AppConstants.duplicatesLabel.
                    String msg = AppConstants.duplicatesLabel + count;
                    MyApp.showToast(getActivity(), msg);
                }
            });
        }catch (Exception e){

        }
    }


    public final void setupAdapter(boolean isSelectAll) {

        // new VideoListFragment and AudiosFragment instances are passed in each time, only to fill
        // the adapter's constructor arguments.
        adapter = new PhotoGroupAdapter(appContext, activity,
                DuplicateImagesFragment.this, new VideoListFragment(), new AudiosFragment(),
                selectGroups(isSelectAll), thumbnailCache, thumbnailOptions);

        recyclerView = rootView.findViewById(R.id.recycler_view_images);
        // A fresh layout manager replaces the old one, so the list scrolls back to the top. The
        // layoutManager field then refers to the new instance that onPause reads.
        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        updateSelection(null, null, 0, null);
    }

    /**
     * Clears the shared selection, then marks every record except the first in each group
     * according to isSelect. The first record is always disabled, so each group keeps one copy. For a
     * group of 4 with isSelect true, 3 records and their values are added. Groups and records are
     * changed in place, and the returned list holds the same group objects.
     */
    public final List<PhotoGroup> selectGroups(boolean isSelect){

        ArrayList<PhotoGroup> result = new ArrayList<PhotoGroup>();
        // The shared selection is cleared before rebuilding, so it ends up holding only what this
        // pass adds.
        AppConstants.selectedPhotos.clear();
        AppConstants.selectedPhotoSize = 0;

        if (photoGroups != null) {
            for (int i = 0; i < photoGroups.size(); i++) {
                PhotoGroup group = photoGroups.get(i);
                group.setChecked(isSelect);

                List<PhotoFileInfo> photos = new ArrayList<>();

                for (int j = 0; j < group.getRecords().size(); j++) {
                    PhotoFileInfo photo = group.getRecords().get(j);

                    // Index 0 is the copy kept in each group, so it is never added to the
                    // selection and is always disabled.
                    if (j == 0) {
                        photo.setEnabled(false);


                    } else {

                        if (isSelect) {

                            AppConstants.selectedPhotos.add(photo);
                            AppConstants.addPhotoSize(photo.getDuration());

                        }

                        // refreshList runs once for each non-first record and once more at the
                        // end. Each call posts its own snackbar, built from the selection as it
                        // stands when the post runs.
                        refreshList();
                        photo.setEnabled(isSelect);


                    }
                    photos.add(photo);
                }
                group.setRecords(photos);

                result.add(group);
            }
        }
        // This reports the number of duplicate files, as updateSelection counts them.
        updateSelection(null, null, 0, null);

        refreshList();

        return result;
    }

    /**
     * If checkedExtensions is empty or holds one entry per filter option, allGroups is used unchanged.
     * Otherwise it keeps the groups whose filter key matches a checked key, ignoring case, in map
     * iteration order. A group that matches two keys appears twice.
     */
    public final void filterGroups(){
        List<PhotoGroup> filtered = allGroups;
        // The all-options case is detected by comparing counts only. For example, with 3 found
        // extensions and 3 checked keys, no filtering happens even if the key sets differ.
        if(checkedExtensions.size() == AppConstants.foundPhotoExtensions.size()){
            filtered = allGroups;
        }else{

            if(checkedExtensions.size() > 0){
                filtered = new ArrayList<>();
                // Checked keys form the outer loop, so the result follows map order first and
                // allGroups order within each key. With jpg and png checked, all jpg groups come
                // before all png groups, or the reverse.
                for (Map.Entry<String, Boolean> entry :
                        checkedExtensions.entrySet()) {

                    String key = entry.getKey();
                    for (int i = 0; i < allGroups.size(); i++) {
                        PhotoGroup group = allGroups.get(i);
                        if(group.getFilterKey().equalsIgnoreCase(key)){
                            filtered.add(group);
                        }

                    }

                }

            }

        }
        photoGroups = filtered;
    }

    public final void onDeleteClicked() {

        // Deleting needs at least one selected photo; otherwise only a hint is shown.
        if (AppConstants.selectedPhotos.size() <= 0) {
            MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), getString(R.string.sel_photo_one));

        } else {
            // On LOLLIPOP and later, with an SD card and no granted tree, the tree picker opens
            // first; onActivityResult then shows the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A null SD card path means there is only internal storage, so no tree permission
                // is needed.
                if (AppLogger.getSdCardPath(appContext) == null) {
                    showDeleteDialog();
                } else {
                    if (PrefsHelper.getTreeUri(appContext) == null) startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                    else showDeleteDialog();
                }
            } else {
                showDeleteDialog();
            }
        }

    }
    public final void setupFab() {
        deleteButton = rootView.findViewById(R.id.fab_delete);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The tint is applied only on LOLLIPOP and later: a one-entry ColorStateList with
            // colorPrimary as its only color. The click handler is set on every version.
            int[][] states = new int[][]{
                    new int[]{0}
            };
            int colorPrimary = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
            int[] colors = new int[]{colorPrimary};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            deleteButton.setBackgroundTintList(colorStateList);

        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClicked();

            }
        });
    }

    public void bindViews() {
        // All of these lookups read rootView, so this must run after onCreateView has inflated it.
        recyclerView = rootView.findViewById(R.id.recycler_view_images);
        emptyLayout = rootView.findViewById(R.id.ll_no_duplicate);
        emptyMessageView = rootView.findViewById(R.id.tv_empty_message);

        setupFab();
    }

    public final void setupLayoutManager() {
        // setHasOptionsMenu(true) is what causes onCreateOptionsMenu and onOptionsItemSelected to
        // be called for this fragment.
        setHasOptionsMenu(true);
        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Builds the group list off the main thread and creates the adapter in onPostExecute.
     * MyApp.isLoading is set true here and cleared once the result is shown.
     */
    public final void loadGroupsInBackground() {

        try {
            new AsyncTask<String, String, String>() {
                @Override
                public String doInBackground(String... params) {

                    // isLoading is set on the worker thread and cleared in onPostExecute on the
                    // main thread, in both the filled and the empty branch.
                    MyApp.isLoading = true;

                    // A sort change consumes the flag and sorts the shared
                    // AppConstants.photoGroups in place. photoGroups and allGroups then point to
                    // that same list, so no filter is applied, and the code falls through to
                    // select everything.
                    if (PrefsHelper.isSortChanged(appContext, "images")) {


                        PrefsHelper.setSortChanged(appContext, "images", false);
                        PrefsHelper.setSelectAllImages(appContext, false);
                        // The sort order is compared with four constants ignoring case. If none
                        // matches, photoGroups and allGroups are left as they were, and the code
                        // still falls through to select everything.
                        if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {

                            photoGroups = AppConstants.photoGroups;
                            DuplicateDialogs.sortPhotoGroupsByNameAsc(photoGroups);
                            allGroups = photoGroups;
                            DuplicateDialogs.sortPhotoGroupsByNameAsc(photoGroups);


                        }
                        else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {

                            photoGroups = AppConstants.photoGroups;
                            DuplicateDialogs.sortPhotoGroupsByNameDesc(photoGroups);
                            allGroups = photoGroups;
                            DuplicateDialogs.sortPhotoGroupsByNameDesc(allGroups);

                        }
                        else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {

                            photoGroups = AppConstants.photoGroups;
                            DuplicateDialogs.sortPhotoGroupsOldestFirst(photoGroups);
                            allGroups = photoGroups;
                            DuplicateDialogs.sortPhotoGroupsOldestFirst(allGroups);

                        }
                        else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {

                            photoGroups = AppConstants.photoGroups;
                            DuplicateDialogs.sortPhotoGroupsNewestFirst(photoGroups);
                            allGroups = photoGroups;
                            DuplicateDialogs.sortPhotoGroupsNewestFirst(allGroups);

                        }

                    } else {
                        // With no sort change, photoGroups is rebuilt from allGroups by the
                        // current extension filter before any selection is applied.
                        filterGroups();
                        // A pending select-all flag is consumed here, and the code falls through
                        // to selectGroups(true) below.
                        if (PrefsHelper.isSelectAllImages(appContext)) {
                            PrefsHelper.setSelectAllImages(appContext, false);
                        } else {


                            // Without that flag, each group keeps the checked state it already
                            // had. This runs on the worker thread, which is why refreshList and
                            // setGroupCount post their UI work with runOnUiThread.
                            currentGroups = reapplySelection();
                            refreshList();

                            return null;


                        }
                    }

                    // Reached after a sort change or a consumed select-all flag: every non-first
                    // record in every shown group is selected.
                    currentGroups = selectGroups(true);

                    return null;
                }

                @Override
                public void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The recount runs again on the main thread before the list is shown.
                    updateSelection(null,null,0,null);

                    // currentGroups is set on every path through doInBackground. An exception
                    // thrown there stops the task before this point, and the outer try only
                    // catches failures in starting it.
                    if (currentGroups.size() != 0) {

                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);

                        MyApp.isLoading = false;


                        // The adapter receives the same group objects that doInBackground changed,
                        // so their checked and enabled flags match the shared selection.
                        adapter = new PhotoGroupAdapter(appContext, activity,
                                DuplicateImagesFragment.this, new VideoListFragment(), new AudiosFragment(),
                                currentGroups, thumbnailCache, thumbnailOptions);

                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result hides the list and shows the empty layout with the
                        // no-duplicates text.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyMessageView.setText(appContext.getString(R.string.no_dup_image));
                        MyApp.isLoading = false;
                    }


                }
            }.execute("");

        }catch (Exception e){


        }

    }

    public final void hideSelected() {

        // Hiding, like deleting, needs at least one selected photo.
        if (AppConstants.selectedPhotos.size() <= 0) {
            MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), getString(R.string.sel_photo_one));
        } else {

            // On the first hide, the stored lock list is replaced by a copy of the selection. On
            // later hides, saveSelectedItems appends to the existing list.
            if (PrefsHelper.isFirstHide(getActivity())) {
                ArrayList<PhotoFileInfo> photos = new ArrayList<PhotoFileInfo>();
                for (int i = 0; i < AppConstants.selectedPhotos.size(); i++) {
                    photos.add(AppConstants.selectedPhotos.get(i));
                }
                PrefsHelper.setPhotoLockList(getActivity(), photos);
            }else{
                saveSelectedItems();
            }


                DuplicateDialogs duplicateDialogs = new DuplicateDialogs(getActivity(),
                        DuplicateImagesFragment.this.activity);


                // The title comes from the selected count, with 0 passed as the second argument.
                // The dialog gets the selection, AppConstants.photoGroups and this fragment as its
                // listener.
                duplicateDialogs.showLockDialog(AppConstants.getHideTitle( AppConstants.selectedPhotos.size(), 0),
                                                AppConstants.hideMessage, AppConstants.selectedPhotos, null, null,
                                               AppConstants.photoGroups,
                                               null, null, 0, DuplicateImagesFragment.this, null, null);


        }

    }

    /**
     * Rebuilds the shared selection from each group's own checked flag, with the same rules as
     * selectGroups. For example, a checked group of 3 and an unchecked group of 2 give 2 selected
     * photos.
     */
    public final List<PhotoGroup> reapplySelection(){

        List<PhotoGroup> result = new ArrayList<>();
        AppConstants.selectedPhotos.clear();
        AppConstants.selectedPhotoSize = 0;

        if (photoGroups != null) {
            for (int i = 0; i < photoGroups.size(); i++) {
                PhotoGroup group = photoGroups.get(i);
                // Setting the group's own value leaves its checked state unchanged.
                group.setChecked(group.isChecked());

                List<PhotoFileInfo> photos = new ArrayList<>();

                for (int j = 0; j < group.getRecords().size(); j++) {
                    PhotoFileInfo photo = group.getRecords().get(j);

                    if (j == 0) {
                        photo.setEnabled(false);


                    } else {
                        // Only records in checked groups are added. The enabled flag of each
                        // non-first record follows its group's checked state.
                        if (group.isChecked()) {

                            AppConstants.selectedPhotos.add(photo);
                            AppConstants.addPhotoSize(photo.getDuration());

                        }
                        refreshList();
                        photo.setEnabled(group.isChecked());


                    }
                    photos.add(photo);
                }
                group.setRecords(photos);

                result.add(group);
            }
        }
        updateSelection(null, null, 0, null);

        refreshList();

        return result;
    }

	
	
	
	
}
