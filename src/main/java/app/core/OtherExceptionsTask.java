package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import core.DuplicateDbHolder;

/**
 * Adds the marked "other" files to the exceptions, as AddExceptionsTask does for documents: takes
 * them out of their groups on a worker thread, then rebuilds the others tab and shows the success
 * dialog. The fragment has already stored them in the exception list.
 */
public class OtherExceptionsTask extends AsyncTask<Void, Void, Void> {

    public Context context;
    public Activity activity;
    public ProgressDialog progressDialog;
    public OtherListListener callback;
    public ArrayList<FileItem> files;
    public List<FileGroup> groups;
    public ThumbnailCache thumbnailCache;
    public ThumbnailOptions thumbnailOptions;
    public String message;
    public int fileCount;

    public OtherExceptionsTask(Context context, Activity activity, String message, ArrayList<FileItem> files, List<FileGroup> groups, OthersFragment callback) {
        this.context = context;
        this.activity = activity;
        this.message = message;
        this.files = files;
        this.groups = groups;
        this.callback = callback;
        this.fileCount = files.size();
        this.thumbnailCache = AppConstants.getThumbnailCache();
        this.thumbnailOptions = AppConstants.getThumbnailOptions();
    }

    public static String buildSuccessMessage(int count) {
        return "Successfully added " + count + (count > 1 ? " files" : " file") + " to exceptions";
    }

    /** Takes each file out of its group (1-based group tag, matched by item tag) and unchecks the group. */
    public final void removeFiles(ArrayList<FileItem> files, List<FileGroup> groups) {
        for (FileItem file : files) {
            FileGroup group = groups.get(file.getGroupTag() - 1);
            List<FileItem> items = group.getFiles();
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getItemTag() == file.getItemTag()) {
                    items.remove(i);
                }
            }
            group.setChecked(false);
            // A hidden file leaves the database too, so that Saved scan does not group it again.
            new DuplicateDbHolder(context);
            DuplicateDbHolder.getInstance().removeFile(file.getPath());
        }
    }

    /** Rebuilds the selection from the shown groups: the marked files after each group's first. */
    public final List<FileGroup> buildGroups(OtherListListener callback) {
        AppConstants.selectedOthers.clear();
        AppConstants.selectedOtherSize = 0;
        for (FileGroup group : OthersFragment.otherGroups) {
            for (int i = 1; i < group.getFiles().size(); i++) {
                FileItem file = group.getFiles().get(i);
                if (file.isChecked()) {
                    AppConstants.selectedOthers.add(file);
                    AppConstants.addOtherSize(file.getSize());
                }
                callback.refreshList();
            }
        }
        return new ArrayList<>(OthersFragment.otherGroups);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        AppConstants.initThumbnailCache(thumbnailCache, activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public Void doInBackground(Void... params) {
        removeFiles(files, groups);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            PrefsHelper.setRefreshNeeded(context, false);
            refreshGroups(callback);
            new DuplicateDialogs(context, activity).showOthersLockSuccessDialog(buildSuccessMessage(fileCount), callback);
        }
    }

    /** Sorts the others by the saved order, narrows them to the filtered extensions, and sets a new adapter. */
    public final void refreshGroups(OtherListListener callback) {
        String order = PrefsHelper.getSortOrder(context);
        if (order.equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            OthersFragment.otherGroups = DuplicateDialogs.sortOtherGroupsOldestFirst(AppConstants.otherGroups);
        } else if (order.equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            OthersFragment.otherGroups = DuplicateDialogs.sortOtherGroupsNewestFirst(AppConstants.otherGroups);
        } else if (order.equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            OthersFragment.otherGroups = DuplicateDialogs.sortOtherGroupsByNameDesc(AppConstants.otherGroups);
        } else if (order.equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            OthersFragment.otherGroups = DuplicateDialogs.sortOtherGroupsByNameAsc(AppConstants.otherGroups);
        }
        if (OthersFragment.checkedExtensions.size() != AppConstants.foundOtherExtensions.size() && OthersFragment.checkedExtensions.size() > 0) {
            List<FileGroup> shown = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : OthersFragment.checkedExtensions.entrySet()) {
                for (FileGroup group : OthersFragment.otherGroups) {
                    if (group.getName().equalsIgnoreCase(entry.getKey())) {
                        shown.add(group);
                    }
                }
            }
            OthersFragment.otherGroups = shown;
        }
        RecyclerView.Adapter<?> adapter = new OtherGroupAdapter(context, activity, callback, buildGroups(callback), thumbnailCache, thumbnailOptions);
        OthersFragment.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
