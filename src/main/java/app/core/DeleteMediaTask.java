/*
 * Deletes the files a user picked in one of five duplicate lists (photos, videos, audio,
 * documents, others), then rebuilds that list's screen. The constructor takes up to five picked
 * lists and their matching group lists. doInBackground deletes only from the first non-null picked
 * list, finding each file through its 1-based group tag and its item tag. onPostExecute then
 * re-sorts and filters the shared group list, resets the shared selection through the matching
 * load method, puts a new adapter on the fragment's RecyclerView, and shows a summary of the count
 * and the freed space.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An AsyncTask with no params, progress or result. onPreExecute and onPostExecute run on the UI
 * thread and doInBackground on a worker thread. Each phase acts only on the first non-null picked
 * list, in the order photos, videos, audio, documents, others, so the other lists are ignored.
 */
public class DeleteMediaTask extends AsyncTask<Void, Void, Void> {

    public Context context;
    public Activity activity;
    /**
     * Text for the progress dialog. The summary built in onPostExecute uses a local variable of
     * the same name instead.
     */
    public String message;
    /**
     * Taken as given from the caller and only formatted into the summary text; nothing in this
     * class measures the deleted files.
     */
    public long freedBytes;

    /**
     * Picked files per category. Null means that category is not being cleaned. Each element is
     * matched against the matching group list by its tags.
     */
    public ArrayList<PhotoFileInfo> photoItems;
    public ArrayList<VideoFileInfo> videoItems;
    public ArrayList<AudioFileInfo> audioItems;
    public ArrayList<DocumentFileInfo> documentItems;
    public ArrayList<FileItem> otherItems;

    /**
     * Sizes of the picked lists, taken when the task is built; a null list leaves its count at 0.
     * Each count picks the singular or plural summary string and is shown in the summary.
     */
    public int audioCount = 0, documentCount = 0, photoCount = 0, otherCount = 0, videoCount = 0;
    /**
     * Group lists searched by the delete methods at index groupTag - 1, so each must hold every
     * group that a picked item points to.
     */
    public List<PhotoGroup> photoGroups;
    public List<VideoGroup> videoGroups;
    public List<AudioGroup> audioGroups;
    public List<DocumentGroup> documentGroups;
    public List<FileGroup> otherGroups;
    /**
     * Shared thumbnail cache and options from AppConstants. The cache is initialized against the
     * activity in onPreExecute, and both are passed to whichever adapter is rebuilt.
     */
    public ThumbnailCache thumbnailCache;
    public ThumbnailOptions thumbnailOptions;
    /**
     * The callback for the cleaned category gets refreshList calls while the selection is reloaded
     * and is passed on to the adapter and to the summary dialog.
     */
    public PhotoListListener photoCallback;
    public VideoListListener videoCallback;
    public AudioListListener audioCallback;
    public DocumentListListener documentCallback;
    public OtherListListener otherCallback;
    /**
     * Created in onPreExecute; onPostExecute does its work only while this dialog is still
     * showing.
     */
    public ProgressDialog progressDialog;

    /**
     * Only stores its inputs and does no work. Counts are read now, so later changes to the picked
     * lists do not change the count shown in the summary.
     */
    public DeleteMediaTask(final Context context, final Activity activity, final PhotoListListener photoCallback,
                           final VideoListListener videoCallback, final AudioListListener audioCallback,
                           final DocumentListListener documentCallback,
                           final OtherListListener otherCallback, final String message,
                           final ArrayList<PhotoFileInfo> photosList, final ArrayList<VideoFileInfo> videosList,
                           final ArrayList<AudioFileInfo> audiosList, final ArrayList<DocumentFileInfo> docsList,
                           final ArrayList<FileItem> otherList, final long freedBytes,
                           final List<PhotoGroup> photoGroups, final List<VideoGroup> videoGroups,
                           final List<AudioGroup> audioGroups,
                           final List<DocumentGroup> documentGroups, final List<FileGroup> otherGroups) {

        this.context = context;
        this.activity = activity;
        this.message = message;
        this.freedBytes = freedBytes;

        this.photoItems = photosList;
        // A null list skips size(), which leaves photoCount at 0 and avoids a
        // NullPointerException.
        if (photosList != null) {
            this.photoCount = photosList.size();
        }

        this.videoItems = videosList;
        if (videosList != null) {
            this.videoCount = videosList.size();
        }

        this.audioItems = audiosList;
        if (audiosList != null) {
            this.audioCount = audiosList.size();
        }

        this.documentItems = docsList;
        if (docsList != null) {
            this.documentCount = docsList.size();
        }

        this.otherItems = otherList;
        if (otherList != null) {
            this.otherCount = otherList.size();
        }

        this.photoGroups = photoGroups;
        this.videoGroups = videoGroups;
        this.audioGroups = audioGroups;
        this.documentGroups = documentGroups;
        this.otherGroups = otherGroups;

        // The cache and options are read from AppConstants here, at construction, and are
        // initialized later in onPreExecute.
        thumbnailCache = AppConstants.getThumbnailCache();
        thumbnailOptions = AppConstants.getThumbnailOptions();

        this.photoCallback = photoCallback;
        this.videoCallback = videoCallback;
        this.audioCallback = audioCallback;
        this.documentCallback = documentCallback;
        this.otherCallback = otherCallback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Initializes the shared thumbnail cache for this activity before any adapter built in
        // onPostExecute uses it.
        AppConstants.initThumbnailCache(thumbnailCache, activity);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // The back button cannot cancel the dialog, so it stays up while files are deleted;
        // onPostExecute relies on isShowing still being true.
        progressDialog.setCancelable(false);

        // A dialog built just above is not yet showing, so this normally takes the show branch.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        } else {
            progressDialog.show();
        }
    }

    @Override
    public Void doInBackground(Void... voids) {

        if (photoItems != null) {
            deletePhotos();
        } else if (videoItems != null) {
            deleteVideos();
        } else if (audioItems != null) {
            deleteAudios();
        } else if (documentItems != null) {
            deleteDocuments();
        } else if (otherItems != null) {
            deleteOthers();
        }
        return null;
    }

    /**
     * Rebuilds the shared audio selection from AudiosFragment.audioGroups and returns a new list
     * holding the same group objects. selectedAudios and selectedAudioSize are reset first, so the
     * totals cover only items still present. Then each non-header item whose own flag is selected
     * is added and its size summed. Example: a group with a header, a selected 1000-byte item and
     * an unselected item leaves one entry and a size of 1000. A null fragment list gives an empty
     * result.
     */
    public final List<AudioGroup> loadAudioGroups(boolean notifyDataSetHasChange, final AudioListListener audioCallback) {
        final List<AudioGroup> groups = new ArrayList<>();
        AppConstants.selectedAudios.clear();
        AppConstants.selectedAudioSize = 0;

        if (AudiosFragment.audioGroups != null) {
            for (int i = 0; i < AudiosFragment.audioGroups.size(); ++i) {
                AudioGroup group = AudiosFragment.audioGroups.get(i);
                group.setSelected(group.isSelected());

                final List<AudioFileInfo> itemList = new ArrayList<>();

                for (int j = 0; j < group.getItems().size(); ++j) {
                    AudioFileInfo fileInfo = group.getItems().get(j);

                    if (j != 0) { //j==0 is header, which is not a selectable item.
                        if (fileInfo.isSelected()) {
                            AppConstants.selectedAudios.add(fileInfo);
                            AppConstants.addAudioSize(fileInfo.getSize());
                        }
                        // Called once for each non-header item, selected or not, so a group of n
                        // items makes n - 1 calls.
                        audioCallback.refreshList();
                    }

                    fileInfo.setSelected(fileInfo.isSelected());
                    itemList.add(fileInfo);
                }

                // Replaces the group's items with a new list of the same items in the same order,
                // header first.
                group.setItems(itemList);
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * Same steps as loadAudioGroups, for DocumentsFragment.documentGroups and the shared document
     * selection and size.
     */
    public final List<DocumentGroup> loadDocumentGroups(boolean notifyDataSetHasChange, final DocumentListListener documentCallback) {
        final List<DocumentGroup> groups = new ArrayList<>();
        AppConstants.selectedDocuments.clear();
        AppConstants.selectedDocumentSize = 0;

        if (DocumentsFragment.documentGroups != null) {
            for (int i = 0; i < DocumentsFragment.documentGroups.size(); ++i) {
                DocumentGroup group = DocumentsFragment.documentGroups.get(i);
                group.setSelected(group.isSelected());

                final List<DocumentFileInfo> itemList = new ArrayList<>();

                for (int j = 0; j < group.getItems().size(); ++j) {
                    DocumentFileInfo fileInfo = group.getItems().get(j);

                    if (j != 0) { //j==0 is header, which is not a selectable item.
                        if (fileInfo.isSelected()) {
                            AppConstants.selectedDocuments.add(fileInfo);
                            AppConstants.addDocumentSize(fileInfo.getSize());
                        }
                        // As in the audio version, this runs once for each non-header item.
                        documentCallback.refreshList();
                    }

                    fileInfo.setSelected(fileInfo.isSelected());
                    itemList.add(fileInfo);
                }

                group.setItems(itemList);
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * Unlike the other load methods, selection here follows the group. When a group is selected,
     * every non-header item joins selectedPhotos and the item's own flag is not checked. A null
     * fragment list gives an empty result.
     */
    public final List<PhotoGroup> loadPhotoGroups(boolean notifyDataSetHasChange, final PhotoListListener photoCallback) {
        final List<PhotoGroup> groups = new ArrayList<>();
        AppConstants.selectedPhotos.clear();
        AppConstants.selectedPhotoSize = 0;

        if (DuplicateImagesFragment.photoGroups != null) {
            for (int i = 0; i < DuplicateImagesFragment.photoGroups.size(); ++i) {

                PhotoGroup group = DuplicateImagesFragment.photoGroups.get(i);
                group.setSelected(group.isSelected());
                List<PhotoFileInfo> itemList = new ArrayList<>();

                for (int j = 0; j < group.getItems().size(); ++j) {
                    PhotoFileInfo fileInfo = group.getItems().get(j);

                    // The header is always disabled. Each other item's enabled flag is set to the
                    // group's selected flag, so every item in an unselected group ends up
                    // disabled.
                    if (j == 0) { //j==0 is header, which is not a selectable item.
                        fileInfo.setEnabled(false);
                    } else {
                        if (group.isSelected()) {
                            AppConstants.selectedPhotos.add(fileInfo);
                            AppConstants.addPhotoSize(fileInfo.getDuration());
                        }
                        // Called once for each non-header item, selected or not.
                        photoCallback.refreshList();
                        fileInfo.setEnabled(group.isSelected());
                    }
                    itemList.add(fileInfo);
                }

                group.setItems(itemList);
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * Same steps as loadAudioGroups, for OthersFragment.otherGroups and the shared selection and
     * size of other files.
     */
    public final List<FileGroup> loadOtherGroups(boolean notifyDataSetHasChange, final OtherListListener otherCallback) {
        final List<FileGroup> groups = new ArrayList<>();
        AppConstants.selectedOthers.clear();
        AppConstants.selectedOtherSize = 0;

        if (OthersFragment.otherGroups != null) {
            for (int i = 0; i < OthersFragment.otherGroups.size(); ++i) {
                FileGroup group = OthersFragment.otherGroups.get(i);
                group.setSelected(group.isSelected());

                final List<FileItem> itemList = new ArrayList<>();

                for (int j = 0; j < group.getItems().size(); ++j) {
                    FileItem fileInfo = group.getItems().get(j);

                    if (j != 0) { //j==0 is header, which is not a selectable item.
                        if (fileInfo.isSelected()) {
                            AppConstants.selectedOthers.add(fileInfo);
                            AppConstants.addOtherSize(fileInfo.getSize());
                        }
                        otherCallback.refreshList();
                    }

                    fileInfo.setSelected(fileInfo.isSelected());
                    itemList.add(fileInfo);

                }

                group.setItems(itemList);
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * Same steps as loadAudioGroups, for VideoListFragment.videoGroups and the shared video
     * selection and size.
     */
    public final List<VideoGroup> loadVideoGroups(boolean notifyDataSetHasChange, final VideoListListener videoCallback) {
        final List<VideoGroup> groups = new ArrayList<>();
        AppConstants.selectedVideos.clear();
        AppConstants.selectedVideoSize = 0;

        if (VideoListFragment.videoGroups != null) {
            for (int i = 0; i < VideoListFragment.videoGroups.size(); ++i) {

                VideoGroup group = VideoListFragment.videoGroups.get(i);
                group.setSelected(group.isSelected());
                List<VideoFileInfo> itemList = new ArrayList<>();

                for (int j = 0; j < group.getItems().size(); ++j) {
                    VideoFileInfo fileInfo = group.getItems().get(j);

                    if (j != 0) { //j==0 is header, which is not a selectable item.
                        if (fileInfo.isSelected()) {
                            AppConstants.selectedVideos.add(fileInfo);
                            AppConstants.addVideoSize(fileInfo.getSize());
                        }
                        videoCallback.refreshList();
                    }

                    fileInfo.setSelected(fileInfo.isSelected());
                    itemList.add(fileInfo);

                }
                group.setItems(itemList);
                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * For each picked photo, getCount() gives the 1-based group position and getKind() the item
     * key. Every item in that group with the same getKind() value has its file deleted through
     * AppConstants.deleteFile and is removed from the group's list. Requires 1 <= getCount() <=
     * photoGroups.size(); otherwise get throws IndexOutOfBoundsException out of doInBackground.
     */
    public final void deletePhotos() {

        for (int i = 0; i < photoItems.size(); i++) {
            PhotoFileInfo selected = photoItems.get(i);

            int groupTag = selected.getCount();
            int itemTag = selected.getKind();
            AppLogger.log("Image tag: " + groupTag);
            // Converts the 1-based position to an index: getCount() 2 selects photoGroups index 1.
            PhotoGroup group = photoGroups.get(groupTag - 1);
            AppLogger.log("Group tag: " + group.getTag());

            List<PhotoFileInfo> groupItems = group.getItems();
            //Remove selected children
            for (int j = 0; j < groupItems.size(); j++) {
                PhotoFileInfo item = groupItems.get(j);
                //remove item
                if (item.getKind() == itemTag) {
                    String filePath = item.getPath();
                    Log.e("deletePhotosByPosition", "---asdfasd-----" + filePath);
                    // The file is deleted before the item leaves the list, using the path read
                    // from the group's own item.
                    AppConstants.deleteFile(activity, context, filePath);
                    groupItems.remove(item);
                }
            }
            //Insert children in original group
            group.setItems(groupItems);
            group.setSelected(group.isSelected());
        }
    }

    /**
     * Same steps as deletePhotos, but the group position comes from getGroupTag() and the match
     * from getItemTag(). For example, group tag 1 selects the first video group, index 0.
     */
    public final void deleteVideos() {

        for (int i = 0; i < videoItems.size(); i++) {
            VideoFileInfo selected = videoItems.get(i);

            int groupTag = selected.getGroupTag();
            int itemTag = selected.getItemTag();
            AppLogger.log("Video tag: " + groupTag);
            VideoGroup group = videoGroups.get(groupTag - 1);
            AppLogger.log("Video group tag: " + group.getTag());

            List<VideoFileInfo> groupItems = group.getItems();
            //Remove selected children
            for (int j = 0; j < groupItems.size(); j++) {
                VideoFileInfo item = groupItems.get(j);
                //remove item
                if (item.getItemTag() == itemTag) {
                    AppConstants.deleteFile(activity, context, item.getPath());
                    groupItems.remove(item);
                }
            }
            //Insert children in original group
            group.setItems(groupItems);
            group.setSelected(group.isSelected());
        }
    }

    /**
     * Same steps as deleteVideos for audio, without the tag logging. The group tag must lie
     * between 1 and audioGroups.size().
     */
    public final void deleteAudios() {

        for (int i = 0; i < audioItems.size(); i++) {
            AudioFileInfo selected = audioItems.get(i);

            int groupTag = selected.getGroupTag();
            int itemTag = selected.getItemTag();

            AudioGroup group = audioGroups.get(groupTag - 1);

            List<AudioFileInfo> groupItems = group.getItems();
            //Remove selected children
            for (int j = 0; j < groupItems.size(); j++) {
                AudioFileInfo item = groupItems.get(j);
                //remove item
                if (item.getItemTag() == itemTag) {
                    AppConstants.deleteFile(activity, context, item.getPath());
                    groupItems.remove(item);
                }
            }
            //Insert children in original group
            group.setItems(groupItems);
            group.setSelected(group.isSelected());
        }
    }

    /**
     * Same steps as deleteVideos for documents. Group tag 3 selects documentGroups index 2.
     */
    public final void deleteDocuments() {

        for (int i = 0; i < documentItems.size(); i++) {
            DocumentFileInfo selected = documentItems.get(i);

            int groupTag = selected.getGroupTag();
            int itemTag = selected.getItemTag();

            DocumentGroup group = documentGroups.get(groupTag - 1);

            List<DocumentFileInfo> groupItems = group.getItems();
            //Remove selected children
            for (int j = 0; j < groupItems.size(); j++) {
                DocumentFileInfo item = groupItems.get(j);
                //remove item
                if (item.getItemTag() == itemTag) {
                    AppConstants.deleteFile(activity, context, item.getPath());
                    groupItems.remove(item);
                }
            }
            //Insert children in original group
            group.setItems(groupItems);
            group.setSelected(group.isSelected());
        }
    }

    /**
     * Same steps as deleteVideos for other files, looked up in otherGroups at groupTag - 1.
     */
    public final void deleteOthers() {

        for (int i = 0; i < otherItems.size(); i++) {
            FileItem selected = otherItems.get(i);

            int groupTag = selected.getGroupTag();
            int itemTag = selected.getItemTag();

            FileGroup group = otherGroups.get(groupTag - 1);

            List<FileItem> groupItems = group.getItems();
            //Remove selected children
            for (int j = 0; j < groupItems.size(); j++) {
                FileItem item = groupItems.get(j);
                //remove item
                if (item.getItemTag() == itemTag) {
                    AppConstants.deleteFile(activity, context, item.getPath());
                    groupItems.remove(item);
                }
            }
            //Insert children in original group
            group.setItems(groupItems);
            group.setSelected(group.isSelected());
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            AdHelper.showAd(activity, 1);
            DuplicateDialogs duplicateDialogs = null;
            String message = "";
            String freedBytesText = "";
            int count = 0;
            // These callback locals start as null, and only the one for the cleaned category is
            // set, so the summary dialog gets at most one non-null callback.
            PhotoListListener photoCallback = null;
            VideoListListener videoCallback = null;
            AudioListListener audioCallback = null;
            DocumentListListener documentCallback = null;
            OtherListListener otherCallback = null;

            if (photoItems != null) {
                // The list is rebuilt first, so the fragment's groups and the shared selection are
                // already reloaded when the summary appears.
                showPhotos(this.photoCallback);
                duplicateDialogs = new DuplicateDialogs(context, activity);

                // Uses the singular string when exactly one file was picked and the plural one
                // otherwise, then appends the count. For example, photoCount 3 gives the
                // PHOTOS_CLEANED text followed by 3. A count of 0 takes the plural form.
                message = photoCount == 1 ?
                        activity.getString(R.string.PHOTOS_CLEANED_SINGLE) + photoCount :
                        activity.getString(R.string.PHOTOS_CLEANED) + photoCount;

                // freedBytes goes through AppConstants.formatSize and is appended to the
                // SPACE_REGAINED text.
                freedBytesText = activity.getString(R.string.SPACE_REGAINED) + AppConstants.formatSize(freedBytes);
                photoCallback = this.photoCallback;
                count = photoCount;
            } else if (videoItems != null) {
                showVideos(this.videoCallback);
                duplicateDialogs = new DuplicateDialogs(context, activity);

                message = videoCount == 1 ?
                        activity.getString(R.string.VIDEOS_CLEANED_SINGLE) + videoCount :
                        activity.getString(R.string.VIDEOS_CLEANED) + videoCount;

                freedBytesText = activity.getString(R.string.SPACE_REGAINED) + AppConstants.formatSize(freedBytes);

                videoCallback = this.videoCallback;
                count = videoCount;
            } else if (audioItems != null) {
                showAudios(this.audioCallback);
                duplicateDialogs = new DuplicateDialogs(context, activity);

                message = audioCount == 1 ?
                        activity.getString(R.string.AUDIOS_CLEANED_SINGLE) + audioCount :
                        activity.getString(R.string.AUDIOS_CLEANED) + audioCount;

                freedBytesText = activity.getString(R.string.SPACE_REGAINED) + AppConstants.formatSize(freedBytes);

                audioCallback = this.audioCallback;
                count = audioCount;
            } else if (documentItems != null) {
                showDocuments(this.documentCallback);
                duplicateDialogs = new DuplicateDialogs(context, activity);

                message = documentCount == 1 ?
                        activity.getString(R.string.DOCUMENTS_CLEANED_SINGLE) + documentCount :
                        activity.getString(R.string.DOCUMENTS_CLEANED) + documentCount;

                freedBytesText = activity.getString(R.string.SPACE_REGAINED) + AppConstants.formatSize(freedBytes);

                documentCallback = this.documentCallback;
                count = documentCount;
            } else if (otherItems != null) {
                showOthers(this.otherCallback);
                duplicateDialogs = new DuplicateDialogs(context, activity);

                message = otherCount == 1 ?
                        activity.getString(R.string.OTHERS_CLEANED_SINGLE) + otherCount :
                        activity.getString(R.string.OTHERS_CLEANED) + otherCount;

                freedBytesText = activity.getString(R.string.SPACE_REGAINED) + AppConstants.formatSize(freedBytes);

                otherCallback = this.otherCallback;
                count = otherCount;
            }

            // Stays null when every picked list was null, and then no summary is shown.
            if (duplicateDialogs != null) {
                duplicateDialogs.showMemoryRegainedDialog(message, freedBytesText,
                        photoCallback, videoCallback, audioCallback, documentCallback, otherCallback, count);
            }
        }
    }

    /**
     * Re-sorts and filters the shared photo groups, then puts a new adapter on
     * DuplicateImagesFragment.recyclerView. The order of steps matters. Sorting stores
     * AppConstants.photoGroups in the fragment field, the extension filter narrows that field, and
     * loadPhotoGroups then reads the narrowed field, so the adapter shows only the filtered
     * groups.
     */
    public final void showPhotos(final PhotoListListener photoCallback) {
        List<PhotoGroup> groups;

        // The saved sort order is compared case-insensitively against four constants. If none
        // matches, the fragment field keeps whatever list it already held and is not refreshed
        // from AppConstants.
        if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            groups = AppConstants.photoGroups;
            DuplicateDialogs.sortPhotoGroupsOldestFirst(groups);
            DuplicateImagesFragment.photoGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            groups = AppConstants.photoGroups;
            DuplicateDialogs.sortPhotoGroupsNewestFirst(groups);
            DuplicateImagesFragment.photoGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            groups = AppConstants.photoGroups;
            DuplicateDialogs.sortPhotoGroupsByNameDesc(groups);
            DuplicateImagesFragment.photoGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            groups = AppConstants.photoGroups;
            DuplicateDialogs.sortPhotoGroupsByNameAsc(groups);
            DuplicateImagesFragment.photoGroups = groups;
        }

        //load checked items
        if (DuplicateImagesFragment.checkedExtensions.size() != AppConstants.foundPhotoExtensions.size()
                && DuplicateImagesFragment.checkedExtensions.size() > 0) {
            // Filters only when some but not all found extensions are checked. With 4 found and 2
            // checked, the groups are narrowed; with 0 or all 4 checked, every group is kept.
            List<PhotoGroup> checkedList = new ArrayList<>();

            // Only the map keys are used, not the Boolean values. The result follows the map's
            // iteration order, then the group order, and a group is added once for each key its
            // name matches ignoring case.
            for (Map.Entry<String, Boolean> entry : DuplicateImagesFragment.checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < DuplicateImagesFragment.photoGroups.size(); ++i) {
                    PhotoGroup group = DuplicateImagesFragment.photoGroups.get(i);
                    if (group.getName().equalsIgnoreCase(key)) {
                        checkedList.add(group);
                    }
                }
            }
            DuplicateImagesFragment.photoGroups = checkedList;
        }

        // loadPhotoGroups runs as an argument, so the selection is rebuilt before the adapter
        // exists. The field callback goes to the adapter and the parameter goes to the load
        // method; onPostExecute passes the field, so both are the same object there.
        RecyclerView.Adapter adapter = new PhotoGroupAdapter(context, activity, this.photoCallback, videoCallback, audioCallback,
                loadPhotoGroups(true, photoCallback), thumbnailCache, thumbnailOptions);
        // Replaces the adapter on the fragment's static RecyclerView field; notifyDataSetChanged
        // then redraws every row.
        DuplicateImagesFragment.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same sort, filter and rebuild steps as showPhotos, using AppConstants.videoGroups and
     * VideoListFragment's static fields.
     */
    public final void showVideos(final VideoListListener videoCallback) {
        List<VideoGroup> groups;

        if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            groups = AppConstants.videoGroups;
            DuplicateDialogs.sortVideoGroupsOldestFirst(groups);
            VideoListFragment.videoGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            groups = AppConstants.videoGroups;
            DuplicateDialogs.sortVideoGroupsNewestFirst(groups);
            VideoListFragment.videoGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            groups = AppConstants.videoGroups;
            DuplicateDialogs.sortVideoGroupsByNameDesc(groups);
            VideoListFragment.videoGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            groups = AppConstants.videoGroups;
            DuplicateDialogs.sortVideoGroupsByNameAsc(groups);
            VideoListFragment.videoGroups = groups;
        }

        //load checked items
        if (VideoListFragment.checkedExtensions.size() != AppConstants.foundVideoExtensions.size()
                && VideoListFragment.checkedExtensions.size() > 0) {

            // Built only when some but not all found video extensions are checked. It holds groups
            // whose name equals a checked key, ignoring case.
            List<VideoGroup> checkedList = new ArrayList<>();

            for (Map.Entry<String, Boolean> entry : VideoListFragment.checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < VideoListFragment.videoGroups.size(); ++i) {
                    VideoGroup group = VideoListFragment.videoGroups.get(i);
                    if (group.getName().equalsIgnoreCase(key)) {
                        checkedList.add(group);
                    }
                }
            }
            VideoListFragment.videoGroups = checkedList;
        }

        // The video callback goes first among the adapter's callbacks, and the photo and audio
        // fields follow.
        RecyclerView.Adapter adapter = new VideoGroupAdapter(context, activity, videoCallback, photoCallback, audioCallback,
                loadVideoGroups(true, videoCallback), thumbnailCache, thumbnailOptions);
        VideoListFragment.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same sort, filter and rebuild steps as showPhotos, using AppConstants.audioGroups and
     * AudiosFragment's static fields.
     */
    public final void showAudios(final AudioListListener audioCallback) {
        List<AudioGroup> groups;

        if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            groups = AppConstants.audioGroups;
            DuplicateDialogs.sortAudioGroupsOldestFirst(groups);
            AudiosFragment.audioGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            groups = AppConstants.audioGroups;
            DuplicateDialogs.sortAudioGroupsNewestFirst(groups);
            AudiosFragment.audioGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            groups = AppConstants.audioGroups;
            DuplicateDialogs.sortAudioGroupsByNameDesc(groups);
            AudiosFragment.audioGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            groups = AppConstants.audioGroups;
            DuplicateDialogs.sortAudioGroupsByNameAsc(groups);
            AudiosFragment.audioGroups = groups;
        }

        //load checked items
        if (AudiosFragment.checkedExtensions.size() != AppConstants.foundAudioExtensions.size()
                && AudiosFragment.checkedExtensions.size() > 0) {
            List<AudioGroup> checkedList = new ArrayList<>();

            for (Map.Entry<String, Boolean> entry : AudiosFragment.checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < AudiosFragment.audioGroups.size(); ++i) {
                    AudioGroup group = AudiosFragment.audioGroups.get(i);
                    if (group.getName().equalsIgnoreCase(key)) {
                        checkedList.add(group);
                    }
                }
            }
            AudiosFragment.audioGroups = checkedList;
        }
        // loadAudioGroups reads AudiosFragment.audioGroups after the filter, so the shared audio
        // selection counts only the groups that remain.
        RecyclerView.Adapter adapter = new AudioGroupAdapter(context, activity, audioCallback, photoCallback, videoCallback,
                loadAudioGroups(true, audioCallback), thumbnailCache, thumbnailOptions);
        AudiosFragment.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same sort, filter and rebuild steps as showPhotos, using AppConstants.documentGroups and
     * DocumentsFragment's static fields. The adapter receives only the document callback.
     */
    public final void showDocuments(final DocumentListListener documentCallback) {
        List<DocumentGroup> groups;

        if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            groups = AppConstants.documentGroups;
            DuplicateDialogs.sortDocumentGroupsOldestFirst(groups);
            DocumentsFragment.documentGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            groups = AppConstants.documentGroups;
            DuplicateDialogs.sortDocumentGroupsNewestFirst(groups);
            DocumentsFragment.documentGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            groups = AppConstants.documentGroups;
            DuplicateDialogs.sortDocumentGroupsByNameDesc(groups);
            DocumentsFragment.documentGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            groups = AppConstants.documentGroups;
            DuplicateDialogs.sortDocumentGroupsByNameAsc(groups);
            DocumentsFragment.documentGroups = groups;
        }

        //load checked items
        if (DocumentsFragment.checkedExtensions.size() != AppConstants.foundDocumentExtensions.size()
                && DocumentsFragment.checkedExtensions.size() > 0) {
            List<DocumentGroup> checkedItems = new ArrayList<>();

            for (Map.Entry<String, Boolean> entry : DocumentsFragment.checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < DocumentsFragment.documentGroups.size(); ++i) {
                    DocumentGroup group = DocumentsFragment.documentGroups.get(i);
                    if (group.getName().equalsIgnoreCase(key)) {
                        checkedItems.add(group);
                    }
                }
            }
            // Logs how many document groups the extension filter kept.
            AppLogger.log("Size of: " + checkedItems.size());
            DocumentsFragment.documentGroups = checkedItems;
        }

        RecyclerView.Adapter adapter = new DocumentGroupAdapter(context, activity, documentCallback,
                loadDocumentGroups(true, documentCallback), thumbnailCache, thumbnailOptions);
        DocumentsFragment.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same sort, filter and rebuild steps as showPhotos, using AppConstants.otherGroups and
     * OthersFragment's static fields, with only the callback for other files.
     */
    public final void showOthers(final OtherListListener otherCallback) {
        List<FileGroup> groups;

        if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            groups = AppConstants.otherGroups;
            DuplicateDialogs.sortOtherGroupsOldestFirst(groups);
            OthersFragment.otherGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            groups = AppConstants.otherGroups;
            DuplicateDialogs.sortOtherGroupsNewestFirst(groups);
            OthersFragment.otherGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            groups = AppConstants.otherGroups;
            DuplicateDialogs.sortOtherGroupsByNameDesc(groups);
            OthersFragment.otherGroups = groups;
        } else if (PrefsHelper.getSortOrder(context).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            groups = AppConstants.otherGroups;
            DuplicateDialogs.sortOtherGroupsByNameAsc(groups);
            OthersFragment.otherGroups = groups;
        }

        //load checked items
        if (OthersFragment.checkedExtensions.size() != AppConstants.foundOtherExtensions.size()
                && OthersFragment.checkedExtensions.size() > 0) {

            List<FileGroup> checkedList = new ArrayList<>();

            for (Map.Entry<String, Boolean> entry : OthersFragment.checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < OthersFragment.otherGroups.size(); ++i) {
                    FileGroup group = OthersFragment.otherGroups.get(i);
                    if (group.getName().equalsIgnoreCase(key)) {
                        checkedList.add(group);
                    }
                }
            }
            OthersFragment.otherGroups = checkedList;
        }

        RecyclerView.Adapter adapter = new OtherGroupAdapter(context, activity, otherCallback,
                loadOtherGroups(true, otherCallback), thumbnailCache, thumbnailOptions);
        OthersFragment.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
