/*
 * Removes chosen files from their duplicate groups on a background thread, then rebuilds and
 * re-sorts the shared group list and sets a new adapter on the fragment's RecyclerView.
 * onPreExecute sets up the thumbnail cache and shows a progress dialog that can't be cancelled.
 * doInBackground runs removeFiles, which edits the passed group lists and deletes each file's path
 * from the duplicate database. onPostExecute dismisses the dialog and, only if it was still
 * showing, runs refreshGroups and shows a success dialog. The task reads and writes static state
 * kept in DocumentsFragment and AppConstants: documentGroups, checkedExtensions, selectedDocuments
 * and selectedDocumentSize.
 */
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

public class AddExceptionsTask extends AsyncTask<Void, Void, Void> {

    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;
    public DocumentListListener callback;
    public ArrayList<DocumentFileInfo> files;
    public ThumbnailCache thumbnailCache;
    public ThumbnailOptions thumbnailOptions;
    public String message;
    public int fileCount;
    public List<DocumentGroup> groups;

    public AddExceptionsTask(Context context, Activity activity, String message, ArrayList<DocumentFileInfo> files, List<DocumentGroup> groups, DocumentsFragment fragment) {
        this.files = new ArrayList<>();
        this.groups = new ArrayList<>();
        this.context = context;
        this.activity = activity;
        this.message = message;
        this.files = files;
        callback = fragment;
        // The count is taken once, here, and later feeds the success message; files must be
        // non-null at this point because size() is called on it.
        this.fileCount = files.size();
        this.groups = groups;
        this.thumbnailCache = AppConstants.getThumbnailCache();
        this.thumbnailOptions = AppConstants.getThumbnailOptions();
    }

    /**
     * Uses the plural wording only when count is above 1, e.g. 3 gives "Successfully added 3
     * documents to exceptions"; any count of 1 or less falls through to the singular form, e.g.
     * "Successfully added 1 document to exceptions".
     */
    public static String buildSuccessMessage(int count) {
        return count > 1 ? "Successfully added " + count + " documents to exceptions" : count > 1 ? null : "Successfully added " + count + " document to exceptions";
    }

    /**
     * For each file, finds its group by a 1-based index, removes every entry in that group with
     * the same file id, sets the list back, clears the group's check mark, and deletes the file's
     * path from the duplicate database.
     */
    public final void removeFiles(ArrayList<DocumentFileInfo> files, List<DocumentGroup> groups) {
        for (int i = 0; i < files.size(); i++) {
            DocumentFileInfo documentFileInfo = files.get(i);
            int groupIndex = documentFileInfo.getGroupIndex();
            int fileId = documentFileInfo.getFileId();
            // getGroupIndex() is 1-based, so index 1 selects groups.get(0); a value of 0 or above
            // groups.size() throws IndexOutOfBoundsException.
            DocumentGroup documentGroup = groups.get(groupIndex - 1);
            List<DocumentFileInfo> groupFiles = documentGroup.getFiles();
            for (int j = 0; j < groupFiles.size(); j++) {
                DocumentFileInfo item = groupFiles.get(j);
                if (item.getFileId() == fileId) {
                    groupFiles.remove(item);
                }
            }
            documentGroup.setFiles(groupFiles);
            documentGroup.setChecked(false);
            // A hidden file leaves the database too, so that Saved scan does not group it again.
            new DuplicateDbHolder(this.context);
            DuplicateDbHolder.getInstance().removeFile(documentFileInfo.getPath());
        }
    }

    /**
     * Recomputes the shared selection from scratch: selectedDocuments is emptied and
     * selectedDocumentSize set to 0, then refilled from the checked files in
     * DocumentsFragment.documentGroups. Returns an empty list when documentGroups is null.
     */
    public final List<DocumentGroup> buildGroups(boolean reload, DocumentListListener listener) {
        List<DocumentGroup> rebuilt = new ArrayList<>();
        AppConstants.selectedDocuments.clear();
        AppConstants.selectedDocumentSize = 0L;
        if (DocumentsFragment.documentGroups != null) {
            int i = 0;
            while (i < DocumentsFragment.documentGroups.size()) {
                DocumentGroup documentGroup = DocumentsFragment.documentGroups.get(i);
                documentGroup.setChecked(documentGroup.isChecked());
                List<DocumentFileInfo> itemList = new ArrayList<>();
                for (int j = 0; j < documentGroup.getFiles().size(); j++) {
                    DocumentFileInfo documentFileInfo = documentGroup.getFiles().get(j);
                    // the first file of each group is never counted as selected
                    if (j != 0) {
                        // Example: in a group of three files where files 2 and 3 are checked with
                        // sizes 100 and 200, both are added to selectedDocuments and 100 and 200
                        // go to addDocumentSize; a checked first file adds nothing.
                        if (documentFileInfo.isChecked()) {
                            AppConstants.selectedDocuments.add(documentFileInfo);
                            AppConstants.addDocumentSize(documentFileInfo.getSize());
                        }
                        // Runs once for each non-first file, checked or not, so a group of n files
                        // triggers n-1 refreshList calls.
                        listener.refreshList();
                    }
                    documentFileInfo.setChecked(documentFileInfo.isChecked());
                    itemList.add(documentFileInfo);
                }
                documentGroup.setFiles(itemList);
                rebuilt.add(documentGroup);
                i++;
            }
        }
        return rebuilt;
    }

    /**
     * Runs off the UI thread; a null file list skips removal.
     */
    public Void doInBackground(Void... params) {
        if (this.files != null) {
            removeFiles(this.files, this.groups);
        }
        return null;
    }

    /**
     * The refresh and the success dialog happen only when the progress dialog is still showing and
     * files is non-null. The refresh-needed preference is cleared before the list is rebuilt.
     * progressDialog is set in onPreExecute, which AsyncTask runs before this method.
     */
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            if (this.files != null) {
                PrefsHelper.setRefreshNeeded(this.context, false);
                refreshGroups(this.callback);
                new DuplicateDialogs(this.context, this.activity).showLockSuccessDialog(buildSuccessMessage(this.fileCount), this.callback);
            }
        }
    }

    public void onPreExecute() {
        super.onPreExecute();
        // The thumbnail cache must be initialised on the UI thread before the background work
        // starts.
        AppConstants.initThumbnailCache(this.thumbnailCache, this.activity);
        // The dialog is kept in a field because onPostExecute reads it again; setCancelable(false)
        // keeps it up until that dismissal.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.message);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Sorts the shared group list by the stored sort order, matched without regard to case; an
     * order matching none of the four constants leaves documentGroups as it was. The list may then
     * be filtered by the checked extensions. Finally a new adapter is built over buildGroups and
     * set on the shared RecyclerView.
     */
    public final void refreshGroups(DocumentListListener listener) {
        if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            // The fragment's list and AppConstants' list become the same object, so the in-place
            // sort below reorders both.
            DocumentsFragment.documentGroups = AppConstants.documentGroups;
            DuplicateDialogs.sortDocumentGroupsOldestFirst(DocumentsFragment.documentGroups);
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            DocumentsFragment.documentGroups = AppConstants.documentGroups;
            DuplicateDialogs.sortDocumentGroupsNewestFirst(DocumentsFragment.documentGroups);
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            DocumentsFragment.documentGroups = AppConstants.documentGroups;
            DuplicateDialogs.sortDocumentGroupsByNameDesc(DocumentsFragment.documentGroups);
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            DocumentsFragment.documentGroups = AppConstants.documentGroups;
            DuplicateDialogs.sortDocumentGroupsByNameAsc(DocumentsFragment.documentGroups);
        }
        // Filters only when some extensions, but not all found ones, are checked: e.g. 2 checked
        // of 5 found filters, while 5 of 5 or 0 checked does not. Entries count by key alone;
        // their Boolean value is not read.
        if (DocumentsFragment.checkedExtensions.size() != AppConstants.foundDocumentExtensions.size() && DocumentsFragment.checkedExtensions.size() > 0) {
            List<DocumentGroup> checkedList = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : DocumentsFragment.checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < DocumentsFragment.documentGroups.size(); i++) {
                    DocumentGroup documentGroup = DocumentsFragment.documentGroups.get(i);
                    if (documentGroup.getPath().equalsIgnoreCase(key)) {
                        checkedList.add(documentGroup);
                    }
                }
            }
            AppLogger.log("Size of: " + checkedList.size());
            // Groups come out in the map's key order, with one pass over the groups per key.
            DocumentsFragment.documentGroups = checkedList;
        }
        // buildGroups reads the list just sorted or filtered, so the shared selection is
        // recomputed from what the adapter will show.
        RecyclerView.Adapter<DocumentGroupAdapter.GroupViewHolder> groupAdapter = new DocumentGroupAdapter(this.context, this.activity, listener, buildGroups(true, listener), this.thumbnailCache, this.thumbnailOptions);
        DocumentsFragment.recyclerView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }
}
