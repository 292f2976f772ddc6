/*
 * Lists the groups of duplicate documents found by a scan and lets the user mark, hide and delete
 * the duplicate copies. onCreateView binds the views and starts a background task that sorts or
 * filters the groups and rebuilds the marked set. Back on the main thread, that task shows either
 * the adapter or the empty message. The group lists, recycler view, root view, scroll position and
 * extension filter are static, so they outlive one fragment instance. Deleting may first ask for a
 * storage tree through onActivityResult before the confirm dialog, and the adapter reports back
 * through the DocumentListListener methods, which post snackbars and toasts on the UI thread.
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
import android.widget.Toast;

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

/**
 * Screen listing groups of duplicate documents. Select, hide and delete all work on the shared
 * AppConstants.selectedDocuments list and selectedDocumentSize total, which each select pass rebuilds from
 * scratch.
 */
public class DocumentsFragment extends Fragment implements DocumentListListener {

    public LinearLayoutManager layoutManager;
    public LinearLayout emptyLayout;
    public FloatingActionButton deleteButton;
    public TextView emptyMessageView;
    public DocumentGroupAdapter adapter;
    /**
     * Static and reassigned by bindViews and setupAdapter, so it points at the view of whichever
     * fragment bound last.
     */
    public static RecyclerView recyclerView;
    /**
     * Groups handed to the adapter in onPostExecute; doInBackground fills it through selectGroups
     * or reapplySelection.
     */
    public List<DocumentGroup> currentGroups;
    /**
     * Groups on screen after filtering. selectGroups, reapplySelection and updateSelection walk
     * it, and each does nothing with it while it is null.
     */
    public static List<DocumentGroup> documentGroups;
    /**
     * Unfiltered groups that filterGroups picks from; this class assigns it only when a sort order
     * is applied.
     */
    public static List<DocumentGroup> allGroups;
    /**
     * Keys are the checked extensions, matched case-insensitively by filterGroups. An empty map
     * means no filter.
     */
    public static HashMap<String, Boolean> checkedExtensions = new HashMap<>();
    public Context appContext;
    public Activity activity;
    /**
     * Both thumbnail values come from AppConstants; the cache is initialised in onCreateView, and
     * both are passed to every adapter built here.
     */
    public ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();
    public ThumbnailOptions thumbnailOptions = AppConstants.getThumbnailOptions();
    public static View rootView;
    /**
     * -1 means nothing is saved yet; onPause stores the first visible position and its pixel
     * offset, and onResume scrolls back to them.
     */
    public static int savedFirstPosition = -1;
    public static int savedScrollOffset = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is static and every view lookup below reads from this inflation, so it must
        // come first.
        rootView = inflater.inflate(R.layout.fragment_documents, container, false);
        activity = getActivity();
        appContext = activity.getApplicationContext();
        AppConstants.initThumbnailCache(thumbnailCache, getActivity());
        // Views must be bound and the layout manager attached before loadGroupsInBackground, whose
        // completion sets the adapter on recyclerView.
        bindViews();
        setupLayoutManager();
        loadGroupsInBackground();
        return rootView;
    }

    /**
     * Tints the delete button with colorPrimary through a one-entry ColorStateList, only on API 21
     * and up, and sends clicks to onDeleteClicked.
     */
    public final void setupFab() {
        deleteButton = rootView.findViewById(R.id.fab_delete);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            deleteButton.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}},
                    new int[]{ContextCompat.getColor(getActivity(), R.color.colorPrimary)}));
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClicked();
            }
        });
    }

    /**
     * Needs rootView already inflated; it also wires the delete button through setupFab.
     */
    public final void bindViews() {
        emptyLayout = rootView.findViewById(R.id.ll_no_duplicate);
        recyclerView = rootView.findViewById(R.id.recycler_view_document);
        emptyMessageView = rootView.findViewById(R.id.tv_empty_message);
        setupFab();
    }

    /**
     * Enabling the options menu here is what makes onCreateOptionsMenu run. appContext must
     * already be set, since the layout manager is built from it.
     */
    public final void setupLayoutManager() {
        setHasOptionsMenu(true);

        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * There are three paths. A changed sort order clears the sort and select-all flags, sorts,
     * then marks every duplicate. An unchanged order with select-all set clears that flag,
     * filters, then marks every duplicate. Otherwise it filters and keeps each group's own
     * marking. The try covers only creating and starting the task.
     */
    public final void loadGroupsInBackground() {
        try {
            new AsyncTask<String, String, String>() {
                @Override
                public String doInBackground(String... strings) {
                    // Set before any work. It is cleared in onPostExecute, once the list or the
                    // empty message is shown.
                    MyApp.isLoading = true;
                    if (PrefsHelper.isSortChanged(appContext, "documents")) {
                        // A new sort order was chosen: sort the scanned groups accordingly
                        PrefsHelper.setSortChanged(appContext, "documents", false);
                        PrefsHelper.setSelectAllDocuments(appContext, false);
                        // Both lists are pointed at AppConstants.documentGroups before sorting. A
                        // sort order matching none of the four leaves them unchanged.
                        if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
                            documentGroups = AppConstants.documentGroups;
                            DuplicateDialogs.sortDocumentGroupsOldestFirst(documentGroups);

                            allGroups = AppConstants.documentGroups;
                            DuplicateDialogs.sortDocumentGroupsOldestFirst(allGroups);

                        } else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
                            documentGroups = AppConstants.documentGroups;
                            DuplicateDialogs.sortDocumentGroupsNewestFirst(documentGroups);

                            allGroups = AppConstants.documentGroups;
                            DuplicateDialogs.sortDocumentGroupsNewestFirst(allGroups);

                        } else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
                            documentGroups = AppConstants.documentGroups;
                            DuplicateDialogs.sortDocumentGroupsByNameDesc(documentGroups);

                            allGroups = AppConstants.documentGroups;
                            DuplicateDialogs.sortDocumentGroupsByNameDesc(allGroups);

                        } else if (PrefsHelper.getSortOrder(appContext).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
                            documentGroups = AppConstants.documentGroups;
                            DuplicateDialogs.sortDocumentGroupsByNameAsc(documentGroups);

                            allGroups = AppConstants.documentGroups;
                            DuplicateDialogs.sortDocumentGroupsByNameAsc(allGroups);
                        }
                    } else {
                        // Rebuilds documentGroups from checkedExtensions before the selection is
                        // rebuilt.
                        filterGroups();

                        if (PrefsHelper.isSelectAllDocuments(appContext)) {
                            PrefsHelper.setSelectAllDocuments(appContext, false);
                        } else {
                            // Keeps each group's saved selected flag instead of marking all, posts
                            // the marked count, and returns before the select-all step.
                            currentGroups = reapplySelection();
                            refreshList();
                            return null;
                        }
                    }
                    // Reached after a sort change or with select-all set: every file but the first
                    // in each group is marked.
                    currentGroups = selectGroups(true);
                    return null;
                }

                @Override
                public void onPostExecute(String s) {
                    super.onPostExecute(s);

                    // With no groups, the list is hidden, the empty message is shown and the
                    // loading flag is cleared before returning.
                    if (currentGroups.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyMessageView.setText(appContext.getString(R.string.no_dup_doc_found));
                        MyApp.isLoading = false;
                        return;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    MyApp.isLoading = false;
                    // A new adapter is built for each load; updateSelection with a null type posts
                    // the duplicate count of documentGroups as a toast.
                    adapter = new DocumentGroupAdapter(appContext, activity, DocumentsFragment.this,
                            currentGroups, thumbnailCache, thumbnailOptions);
                    updateSelection(null, null, 0, null);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }.execute("");
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The saved values are static, so they may come from an earlier instance of this screen.
        if (savedFirstPosition != -1) {
            layoutManager.scrollToPositionWithOffset(savedFirstPosition, savedScrollOffset);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Remember the list's scroll position so it can be restored on resume
        savedFirstPosition = layoutManager.findFirstVisibleItemPosition();
        View firstView = recyclerView.getChildAt(0);
        savedScrollOffset = (firstView == null) ? 0 : firstView.getTop() - recyclerView.getPaddingTop();
    }

    /**
     * Returns the plural hide title for more than one file, and the singular one for 1, 0 or a
     * negative count.
     */
    public static String getHideTitle(int count) {
        if (count > 1) {
            return AppConstants.hideTitlePlural;
        } else {
            if (count <= 1) {
                return AppConstants.hideTitleSingular;
            }
            return null;
        }
    }

    /**
     * Reads the stored lock list, appends every currently selected document without checking for
     * entries already there, and writes the whole list back.
     */
    public final void saveSelectedItems() {
        ArrayList<DocumentFileInfo> list = PrefsHelper.getDocumentLockList(appContext);
        for (int i = 0; i < AppConstants.selectedDocuments.size(); i++) {
            list.add(AppConstants.selectedDocuments.get(i));
        }
        PrefsHelper.setDocumentLockList(appContext, list);
    }

    /**
     * Marks or clears every duplicate through selectGroups, then builds a new adapter and a new
     * layout manager. onPause later reads the scroll state from this new layout manager.
     */
    public final void setupAdapter(boolean select) {
        adapter = new DocumentGroupAdapter(appContext, activity, this,
                selectGroups(select), thumbnailCache, thumbnailOptions);
        recyclerView = rootView.findViewById(R.id.recycler_view_document);
        layoutManager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        updateSelection(null, null, 0, null);
    }

    /**
     * Needs at least one marked file. On API 21 and up, when an SD card path exists but no tree
     * URI is stored, the user is first asked to pick a document tree, and onActivityResult shows
     * the dialog afterwards.
     */
    public final void onDeleteClicked() {
        if (AppConstants.selectedDocuments.size() <= 0) {
            MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), getString(R.string.snackbar_select_atleast));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppLogger.getSdCardPath(DocumentsFragment.this.appContext) != null && PrefsHelper.getTreeUri(appContext) == null) {
            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
            return;
        }
        showDeleteDialog();
    }

    /**
     * Exactly one marked file picks the singular strings; any other count picks the plural ones.
     * The dialog receives the marked list, their total size, AppConstants.documentGroups and this
     * fragment as listener.
     */
    public final void showDeleteDialog() {
        DuplicateDialogs duplicateDialogs;
        String message;
        int detailRes;
        if (AppConstants.selectedDocuments.size() == 1) {
            duplicateDialogs = new DuplicateDialogs(DocumentsFragment.this.appContext, DocumentsFragment.this.activity);
            message = getString(R.string.DELETE_ALERT_MESSAGE_DOCUMENT_SINGLE);
            detailRes = R.string.DELETE_DIALOG_MESSAGE_DOCUMENT_SINGLE;
        } else {
            duplicateDialogs = new DuplicateDialogs(DocumentsFragment.this.appContext, DocumentsFragment.this.activity);
            message = getString(R.string.DELETE_ALERT_MESSAGE_DOCUMENTS);
            detailRes = R.string.DELETE_DIALOG_MESSAGE_DOCUMENTS;
        }
        duplicateDialogs.showDeleteAllConfirmDialog(message, getString(detailRes), null, null, null, AppConstants.selectedDocuments, null, AppConstants.selectedDocumentSize, null, null, null, AppConstants.documentGroups, null, null, null, null, DocumentsFragment.this, null);
    }

    /**
     * The marked documents are written to the stored lock list before the dialog opens: on the
     * first hide they replace it, and later they are appended through saveSelectedItems.
     */
    public final void hideSelected() {
        if (AppConstants.selectedDocuments.size() <= 0) {
            MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), getString(R.string.txt_sel_one));
            return;
        }
        if (PrefsHelper.isFirstHide(appContext)) {
            ArrayList<DocumentFileInfo> list = new ArrayList<>();
            for (int i = 0; i < AppConstants.selectedDocuments.size(); i++) {
                list.add(AppConstants.selectedDocuments.get(i));
            }
            PrefsHelper.setDocumentLockList(appContext, list);
        } else {
            saveSelectedItems();
        }
        new DuplicateDialogs(appContext, activity).showDocumentsLockDialog(getHideTitle(AppConstants.selectedDocuments.size()),
                AppConstants.hideMessage, AppConstants.selectedDocuments, AppConstants.documentGroups, this);
    }

    /**
     * CLEAR_TOP and the "documents" extra open the filter screen for this file type.
     */
    public final void openFilter() {
        Intent intent = new Intent(appContext, FilterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fileType", "documents");
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
    }

    /**
     * Sets every group and every non-first file to isSelect, and rebuilds selectedDocuments and
     * selectedDocumentSize. Example: groups of 3 and 2 files with isSelect true select 2 + 1 = 3 files.
     */
    public final List<DocumentGroup> selectGroups(boolean isSelect) {
        List<DocumentGroup> result = new ArrayList<>();
        // Cleared first so that the list and the size total reflect only this pass.
        AppConstants.selectedDocuments.clear();
        AppConstants.selectedDocumentSize = 0;

        List<DocumentFileInfo> files;
        if (documentGroups != null) {
            for (int i = 0; i < documentGroups.size(); i++) {
                DocumentGroup group = documentGroups.get(i);
                group.setSelected(isSelect);
                files = new ArrayList<>();
                for (int j = 0; j < group.getFiles().size(); j++) {
                    DocumentFileInfo info = group.getFiles().get(j);
                    // The first file of each group is the original and is never marked
                    if (j == 0) {
                        info.setSelected(false);
                    } else {
                        if (isSelect) {
                            AppConstants.selectedDocuments.add(info);
                            AppConstants.addDocumentSize(info.getSize());
                        }
                        // Each call posts a snackbar that reads the marked count at the moment it
                        // runs on the UI thread.
                        refreshList();
                        info.setSelected(isSelect);
                    }
                    files.add(info);
                }
                // The group gets a fresh list holding the same file objects in the same order.
                group.setFiles(files);
                result.add(group);
            }
        }

        refreshList();
        updateSelection(null, null, 0, null);

        return result;
    }

    /**
     * Works like selectGroups, but each group's own selected flag decides whether its non-first
     * files are marked. Example: a selected group of 3 files and an unselected group of 2 mark 2
     * files, and the first file of every group is cleared.
     */
    public final List<DocumentGroup> reapplySelection() {
        List<DocumentGroup> result = new ArrayList<>();
        AppConstants.selectedDocuments.clear();
        AppConstants.selectedDocumentSize = 0;

        List<DocumentFileInfo> files;
        if (documentGroups != null) {
            for (int i = 0; i < documentGroups.size(); i++) {
                DocumentGroup group = documentGroups.get(i);
                group.setSelected(group.isSelected());
                files = new ArrayList<>();
                for (int j = 0; j < group.getFiles().size(); j++) {
                    DocumentFileInfo info = group.getFiles().get(j);
                    if (j == 0) {
                        info.setSelected(false);
                    } else {
                        if (group.isSelected()) {
                            AppConstants.selectedDocuments.add(info);
                            AppConstants.addDocumentSize(info.getSize());
                        }
                        refreshList();
                        info.setSelected(group.isSelected());
                    }
                    files.add(info);
                }
                group.setFiles(files);
                result.add(group);
            }
        }

        refreshList();
        updateSelection(null, null, 0, null);

        return result;
    }

    /**
     * Sets documentGroups to the groups whose path equals a checked key, ignoring case. Example:
     * with the key "/Docs", three found extensions, and groups at "/docs" and "/music", only the
     * first group is kept. Groups are added key by key, so their order follows the map's iteration
     * order.
     */
    public final void filterGroups() {
        List<DocumentGroup> filtered;
        // No folder filter, or every folder checked: show all groups
        if (checkedExtensions.size() == AppConstants.foundDocumentExtensions.size() || checkedExtensions.size() <= 0) {
            // This is the allGroups list itself, not a copy.
            filtered = allGroups;
        } else {
            filtered = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < allGroups.size(); i++) {
                    DocumentGroup group = allGroups.get(i);
                    if (group.getPath().equalsIgnoreCase(key)) {
                        filtered.add(group);
                    }
                }
            }
            AppLogger.log("Size of: " + filtered.size());
        }

        documentGroups = filtered;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Context target;
        String uriString;
        // Only an accepted tree pick stores its URI. A picked folder that is not the SD card root
        // shows a toast and reopens the picker without storing anything.
        if (requestCode == AppConstants.treeRequestCode
                && resultCode == Activity.RESULT_OK) {
            String path = DocumentFile.fromTreeUri(activity, data.getData()).getName();
            if (!AppLogger.isSdCardRoot(this.appContext, path)) {
                Toast.makeText(this.appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                return;
            }
            target = this.appContext;
            uriString = String.valueOf(data.getData());
        } else {
            target = getActivity();
            uriString = "noTree";
        }

        // Both paths end by showing the delete dialog.
        PrefsHelper.saveTreeUri(target, uriString);
        showDeleteDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home restarts MainActivity with NEW_TASK and CLEAR_TOP and finishes the host activity.
        if (id == R.id.action_home) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            DocumentsFragment.this.activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_left, R.anim.slide_out_right).toBundle());
            DocumentsFragment.this.activity.finish();
            return true;
        } else if (id == R.id.action_filter) {
            // Filter has no return of its own, so it falls through to the superclass result.
            openFilter();
        } else if (id == R.id.action_selectall) {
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.settings_4, menu);

        // The four list actions are shown only when the duplicate document count is nonzero.
        if (DuplicateStats.getDocumentCount() == 0) {
            menu.findItem(R.id.action_filter).setVisible(false);
            menu.findItem(R.id.action_selectall).setVisible(false);
            menu.findItem(R.id.action_deselectall).setVisible(false);
            menu.findItem(R.id.action_hide).setVisible(false);
        } else {
            menu.findItem(R.id.action_filter).setVisible(true);
            menu.findItem(R.id.action_selectall).setVisible(true);
            menu.findItem(R.id.action_deselectall).setVisible(true);
            menu.findItem(R.id.action_hide).setVisible(true);
        }
    }


    /**
     * On the UI thread, adds count to the stored cleaned total, shows the new total in the action
     * bar title when there is an action bar, and saves it. Example: a stored 10 and a count of 3
     * show and store 13. Exceptions while posting are dropped.
     */
    @Override
    public void setDeletedCount(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int storedCount = PrefsHelper.getCleanedCount(appContext);
                    int total = storedCount + count;
                    if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.files_cleaned_title) + total);
                    }
                    PrefsHelper.setCleanedCount(appContext, total);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only a null type triggers the duplicate count. Example: groups of 3, 1 and 2 files
     * give 2 + 0 + 1 = 3. The size check keeps an empty group from subtracting one.
     */
    @Override
    public void updateSelection(String type, String path, final int position, Object item) {
        if (type == null) {
            if (documentGroups != null) {
                // Count every file of a group except its original
                int duplicates = 0;
                for (int i = 0; i < documentGroups.size(); i++) {
                    DocumentGroup group = documentGroups.get(i);
                    if (group.getFiles().size() > 1) {
                        duplicates = duplicates + group.getFiles().size() - 1;
                    }
                }
                setGroupCount(duplicates);
            }
        }
    }

    /**
     * Shows the marked count and the total marked size as a snackbar on the UI thread; exceptions
     * while posting are dropped.
     */
    @Override
    public void refreshList() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been left before this ran.
                    if (getActivity() == null) return;
                    String s = getActivity().getString(R.string.marked) + AppConstants.selectedDocuments.size() + " (" + AppConstants.formatSize(AppConstants.selectedDocumentSize) + ")";
                    MyApp.showSnackbar(getActivity().findViewById(android.R.id.content), getActivity(), s);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows duplicatesLabel followed by count as a toast on the UI thread; exceptions while
     * posting are dropped.
     */
    @Override
    public void setGroupCount(final int count) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen may have been left before this ran.
                    if (getActivity() == null) return;
                    String msg = AppConstants.duplicatesLabel + count;
                    MyApp.showToast(getActivity(), msg);
                }
            });
        } catch (Exception e) {
        }

    }
}
