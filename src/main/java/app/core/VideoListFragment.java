/*
 * Shows groups of duplicate videos in a list and lets the user mark, hide or delete the extra
 * copies, keeping the marked set in AppConstants.selectedVideos and selectedVideoSize.
 * onCreateView binds the views and starts a background task. That task re-sorts or filters the
 * static group lists and marks files through selectGroups or reapplySelection, and its UI-thread
 * step then builds a VideoGroupAdapter or shows the empty layout. The static videoGroups,
 * allGroups, recyclerView, rootView and checkedExtensions are shared by every instance. Hide,
 * delete and tree-picker results open DuplicateDialogs dialogs, which are also given this
 * fragment.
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

public class VideoListFragment extends Fragment implements VideoListListener {
    /**
     * Groups currently shown after folder filtering; filterGroups rebuilds it from
     * allGroups.
     */
    public static List<VideoGroup> videoGroups;
    /**
     * The host activity and its application context are set in onCreateView, and the methods below
     * assume both are already set.
     */
    public Activity activity;
    public Context appContext;
    /**
     * Because this is static, bindViews and setupAdapter look up views in the most recently
     * inflated layout of any instance.
     */
    public static View rootView;
    /**
     * Holds the result of the last selectGroups or reapplySelection run in the loader, and
     * onPostExecute reads its size to choose between the list and the empty view.
     */
    public List<VideoGroup> currentGroups;
    /**
     * Unfiltered groups. After a sort change, this and videoGroups are the same list object as
     * AppConstants.videoGroups.
     */
    public static List<VideoGroup> allGroups;
    public static RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public TextView emptyMessageView;
    /**
     * setupAdapter replaces this field, so onPause and onResume use whichever layout manager was
     * set last.
     */
    public LinearLayoutManager layoutManager;
    public VideoGroupAdapter adapter;


    public FloatingActionButton deleteButton;
    /**
     * The thumbnail cache and options handed to every adapter this fragment creates.
     */
    public ThumbnailOptions thumbnailOptions = AppConstants.getThumbnailOptions();
    public ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();
    /**
     * Extensions used as a filter; only the keys matter. Empty, or one entry per found extension,
     * means no filtering.
     */
    public static HashMap<String, Boolean> checkedExtensions = new HashMap<>();
    /**
     * A value of -1 means no position has been saved, and onResume then skips the restore. Because
     * the field is static, a new instance restores the position an earlier one saved.
     */
    public static int savedFirstPosition = -1;
    public static int savedScrollOffset = -1;

    // Remember the scroll position so onResume can restore it
    @Override
    public void onPause() {
       super.onPause();
        // The offset is the first child's top minus the list's top padding: a top of 40 px with 16
        // px padding saves 24, and with no child the offset is 0.
        savedFirstPosition = layoutManager.findFirstVisibleItemPosition();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        activity = getActivity();
        appContext = activity.getApplicationContext();
        // Passes the cache field and the host activity to AppConstants.initThumbnailCache before
        // any adapter is built with that cache.
        AppConstants.initThumbnailCache(thumbnailCache, getActivity());
        // Order matters: bindViews sets recyclerView and emptyLayout, which setupLayoutManager and
        // onPostExecute use.
        bindViews();
        setupLayoutManager();
        // This returns before loading finishes; onPostExecute fills in the list or the empty view
        // later.
        loadGroupsInBackground();
        return rootView;
    }

    public void bindViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view_videos);
        emptyLayout = rootView.findViewById(R.id.ll_no_duplicate);
        emptyMessageView = rootView.findViewById(R.id.tv_empty_message);
        // setupFab looks up the button in rootView, so it can only run after the layout is
        // inflated.
        setupFab();
    }

    public final void setupLayoutManager() {
        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        // This call enables onCreateOptionsMenu and onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    public final void loadGroupsInBackground() {
        // Only exceptions thrown while creating or starting the task land in this catch; anything
        // thrown inside doInBackground happens on another thread.
        try {
            // doInBackground changes the static lists and the marked set off the UI thread, and
            // all view changes wait until onPostExecute runs on the UI thread.
            new AsyncTask<String, String, String>() {
                @Override
                public String doInBackground(String... strings) {
                    // Cleared in onPostExecute, whether or not groups are found.
                    MyApp.isLoading = true;
                    // A changed sort order clears the flag and the select-all preference. It
                    // re-sorts the shared AppConstants.videoGroups and points both static lists at
                    // it, so no extension filter applies after this. An order matching none of the
                    // four constants leaves the lists unchanged, but every extra copy is still
                    // marked below.
                    if (PrefsHelper.isSortChanged(appContext, "videos")) {
                        PrefsHelper.setSortChanged(appContext, "videos", false);
                        PrefsHelper.setSelectAllVideos(appContext, false);

                        if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
                            DuplicateDialogs.sortVideoGroupsOldestFirst(AppConstants.videoGroups);
                            videoGroups = AppConstants.videoGroups;
                            allGroups = AppConstants.videoGroups;
                            DuplicateDialogs.sortVideoGroupsOldestFirst(allGroups);
                        } else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
                            DuplicateDialogs.sortVideoGroupsNewestFirst(AppConstants.videoGroups);
                            videoGroups = AppConstants.videoGroups;
                            allGroups = AppConstants.videoGroups;
                            DuplicateDialogs.sortVideoGroupsNewestFirst(allGroups);
                        } else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
                            DuplicateDialogs.sortVideoGroupsByNameDesc(AppConstants.videoGroups);
                            videoGroups = AppConstants.videoGroups;
                            allGroups = AppConstants.videoGroups;
                            DuplicateDialogs.sortVideoGroupsByNameDesc(allGroups);
                        } else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
                            DuplicateDialogs.sortVideoGroupsByNameAsc(AppConstants.videoGroups);
                            videoGroups = AppConstants.videoGroups;
                            allGroups = AppConstants.videoGroups;
                            DuplicateDialogs.sortVideoGroupsByNameAsc(allGroups);
                        }
                    } else {
                        // Without a sort change, the filter is applied first. A pending select-all
                        // request is cleared and falls through to marking everything; otherwise
                        // each group's own checked flag decides.
                        VideoListFragment.this.filterGroups();
                        if (PrefsHelper.isSelectAllVideos(appContext)) {
                            PrefsHelper.setSelectAllVideos(appContext, false);
                        } else {
                            currentGroups = VideoListFragment.this.reapplySelection();
                            VideoListFragment.this.refreshList();
                            // Returning here skips the select-all marking below.
                            return null;
                        }
                    }
                    currentGroups = VideoListFragment.this.selectGroups(true);
                    return null;
                }

                @Override
                public void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The duplicates are recounted before the view is chosen, and that recount
                    // shows the count toast through setGroupCount.
                    VideoListFragment.this.updateSelection(null, null, 0, null);
                    if (currentGroups.size() != 0) {
                        VideoListFragment.recyclerView.setVisibility(View.VISIBLE);
                        VideoListFragment.this.emptyLayout.setVisibility(View.GONE);
                        MyApp.isLoading = false;
                        // Each load builds a new adapter over currentGroups, with this fragment as
                        // a constructor argument along with new DuplicateImagesFragment and
                        // AudiosFragment objects.
                        VideoListFragment.this.adapter = new VideoGroupAdapter(VideoListFragment.this.appContext, activity, VideoListFragment.this, new DuplicateImagesFragment(), new AudiosFragment(), currentGroups, thumbnailCache, thumbnailOptions);
                        VideoListFragment.recyclerView.setAdapter(VideoListFragment.this.adapter);
                        VideoListFragment.this.adapter.notifyDataSetChanged();
                        return;
                    }
                    VideoListFragment.recyclerView.setVisibility(View.GONE);
                    VideoListFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                    VideoListFragment.this.emptyMessageView.setText(VideoListFragment.this.appContext.getString(R.string.no_video_dup));
                    MyApp.isLoading = false;
                }
            }.execute("");
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_2, menu);
        // When the video count is 0, the filter, select-all, deselect-all and hide items are
        // hidden; any other count makes all four visible.
        if (DuplicateStats.getVideoCount() == 0) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // Clears any activities above MainActivity, starts it with a slide animation and then
            // finishes the host activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            activity.finish();
            return true;
        } else if (id == R.id.action_filter) {
            // After openFilter, the filter item returns the superclass result instead of true.
            openFilter();
        } else {
            if (id == R.id.action_selectall) {
                // Select all and deselect all rebuild the adapter, marking every non-first file or
                // none.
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
        }
        return super.onOptionsItemSelected(item);
    }

    public final void openFilter() {
        Intent intent = new Intent(appContext, FilterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // No result is requested. checkedExtensions takes effect through filterGroups only when
        // the loader runs again without a sort change.
        intent.putExtra("fileType", "videos");
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
    }

    public final void hideSelected() {
        // When nothing is marked, only a snackbar is shown.
        if (AppConstants.selectedVideos.size() <= 0) {
            MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), getString(R.string.txt_sel_one));
            return;
        }
        // On the first hide, the stored lock list is replaced by a copy of the marked videos;
        // later hides append to it through saveSelectedItems.
        if (PrefsHelper.isFirstHide(getActivity())) {
            ArrayList<VideoFileInfo> videos = new ArrayList<>();

            for (int i = 0; i < AppConstants.selectedVideos.size(); i++) {
                videos.add(AppConstants.selectedVideos.get(i));
            }
            PrefsHelper.setVideoLockList(getActivity(), videos);
        } else {
            saveSelectedItems();
        }
        // The title comes from the number of marked videos, and the dialog also receives the
        // marked list, the shared group list and this fragment.
        new DuplicateDialogs(getActivity(), activity).showLockDialog(AppConstants.getHideTitle(AppConstants.selectedVideos.size(), 1), AppConstants.hideMessage, null, AppConstants.selectedVideos, null, null, AppConstants.videoGroups, null, 1, null, this, null);
    }

    public final void onDeleteClicked() {
        if (AppConstants.selectedVideos.size() > 0) {
            // On API 21+ with an SD card and no granted tree, the tree picker opens first and
            // onActivityResult confirms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppLogger.getSdCardPath(appContext) != null && PrefsHelper.getTreeUri(appContext) == null) {
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                return;
            }
            showDeleteDialog();
            return;
        }
        // When no video is marked, only a snackbar is shown.
        MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), getString(R.string.sel_one_video));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context context;
        String uriString;
        // A picked tree that is not the storage root reopens the picker with the same request code
        // and returns without saving or confirming.
        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK) {
            // The picked tree's display name is what isSdCardRoot checks.
            if (!AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(activity, data.getData()).getName())) {
                MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), "Please select parent external storage dir");
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                return;
            }
            context = appContext;
            uriString = String.valueOf(data.getData());
        } else {
            context = this.getActivity();
            uriString = "noTree";
        }
        PrefsHelper.saveTreeUri(context, uriString);
        showDeleteDialog();
    }

    public final void showDeleteDialog() {
        // Exactly one marked video selects the singular title and message. Any other count, zero
        // included, uses the plural strings, and every other argument stays the same.
        if (AppConstants.selectedVideos.size() == 1) {
            new DuplicateDialogs(getActivity(), this.activity).showDeleteAllConfirmDialog(getString(R.string.DELETE_ALERT_MESSAGE_VIDEO_SINGLE), getString(R.string.DELETE_DIALOG_MESSAGE_VIDEO_SINGLE), null, AppConstants.selectedVideos, null, null, null, AppConstants.selectedVideoSize, null, AppConstants.videoGroups, null, null, null, null, this, null, null, null);
            return;
        }
        new DuplicateDialogs(getActivity(), this.activity).showDeleteAllConfirmDialog(getString(R.string.DELETE_ALERT_MESSAGE_VIDEOS), getString(R.string.DELETE_DIALOG_MESSAGE_VIDEOS), null, AppConstants.selectedVideos, null, null, null, AppConstants.selectedVideoSize, null, AppConstants.videoGroups, null, null, null, null, this, null, null, null);
    }

    public final void setupAdapter(boolean preSelect) {
        // selectGroups runs before the adapter exists, so the marked set and size are reset and
        // rebuilt before the adapter sees the groups.
        this.adapter = new VideoGroupAdapter(this.appContext, this.activity, this, new DuplicateImagesFragment(), new AudiosFragment(), selectGroups(preSelect), thumbnailCache, thumbnailOptions);
        recyclerView = rootView.findViewById(R.id.recycler_view_videos);
        // The new layout manager replaces the field, and onPause and onResume read from it
        // afterwards.
        layoutManager = new LinearLayoutManager(this.appContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // Recounts the duplicates once the new adapter is attached.
        updateSelection(null, null, 0, null);
    }

    // The first file of each group is kept; the others are marked when markByDefault is set
    public final List<VideoGroup> selectGroups(boolean markByDefault) {
        List<VideoGroup> groups = new ArrayList<>();
        // The global marked list and size are cleared first, so after this call they hold only the
        // files marked here.
        AppConstants.selectedVideos.clear();
        AppConstants.selectedVideoSize = 0L;
        // A null videoGroups gives an empty result and leaves nothing marked.
        if (videoGroups != null) {
            for (int i = 0; i < videoGroups.size(); i++) {
                VideoGroup group = videoGroups.get(i);
                // Example: for a group of three files with markByDefault true, the first file
                // stays unmarked, the second and third go into selectedVideos, both sizes go to
                // addVideoSize, and the group itself is checked.
                group.setChecked(markByDefault);
                List<VideoFileInfo> items = new ArrayList<>();
                int j = 0;
                while (j < group.getFiles().size()) {
                    VideoFileInfo item = group.getFiles().get(j);
                    if (j == 0) {
                        item.setChecked(false);
                    } else {
                        if (markByDefault) {
                            AppConstants.selectedVideos.add(item);
                            AppConstants.addVideoSize(item.getSize());
                        }
                        // Posts the marked-count snackbar once for each non-first file, before
                        // that file's own flag is set.
                        refreshList();
                        item.setChecked(markByDefault);
                    }
                    items.add(item);
                    j++;
                }

                // The group's file list is replaced by a new list that holds the same file objects
                // in the same order.
                group.setFiles(items);
                // The returned list holds the same group objects as videoGroups, not copies.
                groups.add(group);
            }
        }
        refreshList();

        // Shows the number of extra files, as updateSelection counts them.
        updateSelection(null, null, 0, null);

        return groups;
    }

    @Override
    public void refreshList() {
        try {
            // The text is posted to the UI thread because selectGroups and reapplySelection call
            // this from doInBackground. A null activity makes this line throw, and the catch below
            // takes that exception.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been left before this ran.
                    if (getActivity() == null) return;
                    // The snackbar text is the marked label, then the marked count, then the
                    // formatted total size in parentheses.
                    String s = getActivity().getString(R.string.marked) + AppConstants.selectedVideos.size() + " (" + AppConstants.formatSize(AppConstants.selectedVideoSize) + ")";
                    MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), s);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void setGroupCount(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been left before this ran.
                    if (getActivity() == null) return;
                    String s = AppConstants.duplicatesLabel + count;
                    MyApp.showToast(getActivity(), s);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void setDeletedCount(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Adds count to the stored cleaned total and writes it back: a stored 5 plus 3
                    // deleted becomes 8, and 8 is also shown in the action bar title.
                    int total = PrefsHelper.getCleanedCount(getActivity());
                    total += count;

                    AppLogger.log("Number of digits in Photo cleaned: " + AppConstants.countDigits(total));
                    // Assumes the host activity is an AppCompatActivity. The title is set only when it
                    // has a support action bar.
                    if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.files_cleaned_title) + total);
                    }
                    PrefsHelper.setCleanedCount(getActivity(), total);
                }
            });
        } catch (Exception e) {
        }
    }

    public final void filterGroups() {
        List<VideoGroup> visibleGroups;
        // No filter applies when the checked set is empty or has as many keys as extensions were
        // found, and then allGroups itself is used. Example: with 3 extensions found, 0 or 3 keys
        // show every group, while 1 key keeps only the matching groups.
        if (checkedExtensions.size() == AppConstants.foundVideoExtensions.size() || checkedExtensions.size() <= 0) {
            visibleGroups = allGroups;
        } else {
            visibleGroups = new ArrayList<>();
            // The result follows the map's key iteration order, and within each key the order of
            // allGroups.
            for (Map.Entry<String, Boolean> entry : checkedExtensions.entrySet()) {
                String extension = entry.getKey();
                for (int i = 0; i < allGroups.size(); i++) {
                    VideoGroup group = allGroups.get(i);
                    // Each key is compared with the group's folder name ignoring case, so a group
                    // that matches two keys differing only in case is added twice.
                    if (group.getFolderName().equalsIgnoreCase(extension)) {
                        visibleGroups.add(group);
                    }
                }
            }
        }
        videoGroups = visibleGroups;
    }

    @Override
    public void updateSelection(String type, String path, int position, Object item) {
        // A non-null type skips the recount. Each group contributes its files minus the kept
        // first one, so groups of 3 and 2 files give 2 + 1 = 3.
        if (type == null && videoGroups != null) {
            int duplicates = 0;
            for (int i = 0; i < videoGroups.size(); i++) {
                VideoGroup group = videoGroups.get(i);
                if (group.getFiles().size() > 1) {
                    duplicates += group.getFiles().size() - 1;
                }
            }
            setGroupCount(duplicates);
        }
    }

    public final void saveSelectedItems() {
        // Appends the marked videos to the stored lock list without checking for entries already
        // there, then writes the whole list back.
        ArrayList<VideoFileInfo> savedItems = PrefsHelper.getVideoLockList(getActivity());
        for (int k = 0; k < AppConstants.selectedVideos.size(); k++) {
            savedItems.add(AppConstants.selectedVideos.get(k));
        }
        PrefsHelper.setVideoLockList(getActivity(), savedItems);
    }

    public final void setupFab() {
        deleteButton = rootView.findViewById(R.id.fab_delete);
        // On API 21 and later the button is tinted with colorPrimary through a one-entry
        // ColorStateList; earlier versions keep the default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[][] states = new int[][]{new int[]{0}};
            int[] colors = new int[]{ContextCompat.getColor(getActivity(), R.color.colorPrimary)};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            deleteButton.setBackgroundTintList(colorStateList);
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked();
            }
        });
    }

    // Rebuilds the list keeping each group's own checked state
    public final List<VideoGroup> reapplySelection() {
        // A group's checked flag decides whether all of its non-first files are marked. Global
        // marks are reset first, as in selectGroups.
        List<VideoGroup> groups = new ArrayList<>();
        AppConstants.selectedVideos.clear();
        AppConstants.selectedVideoSize = 0L;
        if (videoGroups != null) {
            for (int i = 0; i < videoGroups.size(); i++) {
                VideoGroup group = videoGroups.get(i);
                group.setChecked(group.isChecked());
                List<VideoFileInfo> items = new ArrayList<>();
                int j = 0;
                while (j < group.getFiles().size()) {
                    VideoFileInfo item = group.getFiles().get(j);
                    if (j == 0) {
                        item.setChecked(false);
                    } else {
                        // Unlike selectGroups, the group's stored flag decides here, so a group
                        // that was unchecked earlier stays unmarked after a reload.
                        if (group.isChecked()) {
                            AppConstants.selectedVideos.add(item);
                            AppConstants.addVideoSize(item.getSize());
                        }
                        refreshList();
                        item.setChecked(group.isChecked());
                    }
                    items.add(item);
                    j++;
                }
                // As in selectGroups, the same file objects are kept in order under a new list.
                group.setFiles(items);
                groups.add(group);
            }
        }
        refreshList();
        // Shows the extra-file count, as selectGroups does.
        updateSelection(null, null, 0, null);
        return groups;
    }
}
