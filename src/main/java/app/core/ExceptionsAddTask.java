/*
 * Removes chosen duplicate photos, videos or audios from their groups and from the duplicate
 * database in the background, then rebuilds the matching on-screen list. onPreExecute shows a
 * non-cancelable progress dialog, and doInBackground edits the groups passed in. onPostExecute
 * then re-sorts and folder-filters the shared group lists, resets the global selection, installs a
 * fresh adapter and shows a success message with the item count. One task handles one media type,
 * picked by the first non-null item list in the order photos, videos, audios. State is shared
 * through static lists and totals in AppConstants and the three fragment classes.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import core.DuplicateDbHolder;

public class ExceptionsAddTask extends AsyncTask<Void, Void, Void> {
    public Activity activity;
    public int audioCount;
    public ArrayList<AudioFileInfo> audioItems;
    public List<AudioGroup> audioGroups;
    public AudioListListener audioListener;
    public Context context;
    /**
     * Text of the progress dialog shown in onPreExecute.
     */
    public String message;
    public int photoCount;
    public ArrayList<PhotoFileInfo> photoItems;
    public List<PhotoGroup> photoGroups;
    public PhotoListListener photoListener;
    /**
     * Created in onPreExecute and checked in onPostExecute; it stays null until the task is
     * executed.
     */
    public ProgressDialog progressDialog;
    /**
     * Fetched from AppConstants in the constructor, initialised in onPreExecute and passed to each
     * adapter built by the show methods.
     */
    public ThumbnailOptions thumbnailOptions;
    public ThumbnailCache thumbnailCache;
    public int videoCount;
    public ArrayList<VideoFileInfo> videoItems;
    public List<VideoGroup> videoGroups;
    public VideoListListener videoListener;

    public ExceptionsAddTask(Context context, Activity activity, PhotoListListener photoListener, VideoListListener videoListener, AudioListListener audioListener, String message, ArrayList<PhotoFileInfo> photoItems, ArrayList<VideoFileInfo> videoItems, ArrayList<AudioFileInfo> audioItems, List<PhotoGroup> photoGroups, List<VideoGroup> videoGroups, List<AudioGroup> audioGroups) {
        this.audioCount = 0;
        this.audioItems = new ArrayList<>();
        this.photoItems = new ArrayList<>();
        this.videoItems = new ArrayList<>();
        this.audioGroups = new ArrayList<>();
        this.photoGroups = new ArrayList<>();
        this.videoGroups = new ArrayList<>();
        this.photoCount = 0;
        this.videoCount = 0;
        this.context = context;
        this.activity = activity;
        this.message = message;
        // These fields keep the arguments as given, null included; whichever item list is non-null
        // decides the media type that doInBackground and onPostExecute handle.
        this.photoItems = photoItems;
        this.videoItems = videoItems;
        this.audioItems = audioItems;
        this.photoGroups = photoGroups;
        this.videoGroups = videoGroups;
        this.audioGroups = audioGroups;
        // Counts come from the sizes of the lists handed in and later feed buildSuccessMessage;
        // for example, 4 selected videos give videoCount 4, and a null list keeps its count at 0.
        if (audioItems != null) {
            this.audioCount = audioItems.size();
        }
        if (videoItems != null) {
            this.videoCount = videoItems.size();
        }
        if (photoItems != null) {
            this.photoCount = photoItems.size();
        }
        this.thumbnailCache = AppConstants.getThumbnailCache();
        this.thumbnailOptions = AppConstants.getThumbnailOptions();
        this.photoListener = photoListener;
        this.videoListener = videoListener;
        this.audioListener = audioListener;
    }

    // mediaType: 0 = photos, 1 = videos, 2 = audios
    public static String buildSuccessMessage(int count, int mediaType) {
        // A count above 1 gets the plural noun and any other count the singular, so 0 reads as
        // singular. For example, count 3 with mediaType 1 gives "Successfully added 3 videos to
        // exceptions", and count 1 with mediaType 0 gives "Successfully added 1 photo to
        // exceptions". Any mediaType other than 0, 1 or 2 returns null.
        if (mediaType != 0) {
            if (mediaType != 1) {
                if (mediaType != 2) {
                    return null;
                }
                if (count > 1) {
                    StringBuilder sb = new StringBuilder("Successfully added ");
                    sb.append(count);
                    sb.append(" audios to exceptions");
                    return sb.toString();
                } else if (count > 1) {
                    return null;
                } else {
                    StringBuilder sb = new StringBuilder("Successfully added ");
                    sb.append(count);
                    sb.append(" audio to exceptions");
                    return sb.toString();
                }
            }
            if (count > 1) {
                StringBuilder sb = new StringBuilder("Successfully added ");
                sb.append(count);
                sb.append(" videos to exceptions");
                return sb.toString();
            } else if (count > 1) {
                return null;
            } else {
                StringBuilder sb = new StringBuilder("Successfully added ");
                sb.append(count);
                sb.append(" video to exceptions");
                return sb.toString();
            }
        } else if (count > 1) {
            StringBuilder sb = new StringBuilder("Successfully added ");
            sb.append(count);
            sb.append(" photos to exceptions");
            return sb.toString();
        } else if (count > 1) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder("Successfully added ");
            sb.append(count);
            sb.append(" photo to exceptions");
            return sb.toString();
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        // Runs on AsyncTask's worker thread and edits the group lists passed in. Only the first
        // non-null item list is processed, so photos take precedence over videos and videos over
        // audios; the result is always null.
        if (this.photoItems != null) {
            removePhotoItems(this.photoItems, this.photoGroups);
            return null;
        } else if (this.videoItems != null) {
            removeVideoItems(this.videoItems, this.videoGroups);
            return null;
        } else if (this.audioItems != null) {
            removeAudioItems(this.audioItems, this.audioGroups);
            return null;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the global audio selection from AudiosFragment.audioGroups. It clears selectedAudios
     * and the total, then re-adds every selected item except the first of each group. The result
     * is empty when audioGroups is null. The outer list is new, but it holds the same group objects.
     */
    public final List<AudioGroup> collectAudioGroups(boolean reload, AudioListListener listener) {
        ArrayList<AudioGroup> groups = new ArrayList<>();
        AppConstants.selectedAudios.clear();
        AppConstants.selectedAudioSize = 0L;
        if (AudiosFragment.audioGroups != null) {
            for (int i = 0; i < AudiosFragment.audioGroups.size(); i++) {
                AudioGroup audioGroup = AudiosFragment.audioGroups.get(i);
                audioGroup.setChecked(audioGroup.isChecked());
                ArrayList<AudioFileInfo> itemList = new ArrayList<>();
                for (int j = 0; j < audioGroup.getItems().size(); j++) {
                    AudioFileInfo audioFileInfo = audioGroup.getItems().get(j);
                    if (j != 0) {
                        if (audioFileInfo.isSelected()) {
                            AppConstants.selectedAudios.add(audioFileInfo);
                            AppConstants.addAudioSize(audioFileInfo.getSize());
                        }
                        // Called once for each item past the first, whether or not it is selected,
                        // so a group of 4 items triggers 3 refreshes.
                        listener.refreshList();
                    }
                    audioFileInfo.setSelected(audioFileInfo.isSelected());
                    itemList.add(audioFileInfo);
                }
                // The group gets a new list holding the same items in the same order.
                audioGroup.setItems(itemList);
                groups.add(audioGroup);
            }
        }
        return groups;
    }

    /**
     * Rebuilds AppConstants.selectedPhotos and selectedPhotoSize from
     * DuplicateImagesFragment.photoGroups, clearing them first, and returns a new list of the same
     * group objects; null photoGroups gives an empty list.
     */
    public final List<PhotoGroup> collectPhotoGroups(boolean reload, PhotoListListener listener) {
        ArrayList<PhotoGroup> groups = new ArrayList<>();
        AppConstants.selectedPhotos.clear();
        AppConstants.selectedPhotoSize = 0L;
        if (DuplicateImagesFragment.photoGroups != null) {
            for (int i = 0; i < DuplicateImagesFragment.photoGroups.size(); i++) {
                PhotoGroup photoGroup = DuplicateImagesFragment.photoGroups.get(i);
                photoGroup.setChecked(photoGroup.isChecked());
                ArrayList<PhotoFileInfo> itemList = new ArrayList<>();
                for (int j = 0; j < photoGroup.getItems().size(); j++) {
                    PhotoFileInfo photoFileInfo = photoGroup.getItems().get(j);
                    // The first item of a group is always left unselected.
                    if (j == 0) {
                        photoFileInfo.setEnabled(false);
                    } else {
                        // Unlike the audio and video versions, an item past the first is selected
                        // because its group is checked, whatever its own flag, and its enabled
                        // flag mirrors the group. A checked group of 3 adds items 2 and 3.
                        if (photoGroup.isChecked()) {
                            AppConstants.selectedPhotos.add(photoFileInfo);
                            AppConstants.addPhotoSize(photoFileInfo.getDuration());
                        }
                        // As in the audio version, there is one refresh per item past the first.
                        listener.refreshList();
                        photoFileInfo.setEnabled(photoGroup.isChecked());
                    }
                    itemList.add(photoFileInfo);
                }
                photoGroup.setItems(itemList);
                groups.add(photoGroup);
            }
        }
        return groups;
    }

    /**
     * Same steps as collectAudioGroups, over VideoListFragment.videoGroups, filling
     * AppConstants.selectedVideos and selectedVideoSize from each later item's own selected flag.
     */
    public final List<VideoGroup> collectVideoGroups(boolean reload, VideoListListener listener) {
        ArrayList<VideoGroup> groups = new ArrayList<>();
        AppConstants.selectedVideos.clear();
        AppConstants.selectedVideoSize = 0L;
        if (VideoListFragment.videoGroups != null) {
            for (int i = 0; i < VideoListFragment.videoGroups.size(); i++) {
                VideoGroup videoGroup = VideoListFragment.videoGroups.get(i);
                videoGroup.setChecked(videoGroup.isChecked());
                ArrayList<VideoFileInfo> itemList = new ArrayList<>();
                for (int j = 0; j < videoGroup.getItems().size(); j++) {
                    VideoFileInfo videoFileInfo = videoGroup.getItems().get(j);
                    if (j != 0) {
                        if (videoFileInfo.isSelected()) {
                            AppConstants.selectedVideos.add(videoFileInfo);
                            AppConstants.addVideoSize(videoFileInfo.getSize());
                        }
                        listener.refreshList();
                    }
                    videoFileInfo.setSelected(videoFileInfo.isSelected());
                    itemList.add(videoFileInfo);
                }
                videoGroup.setItems(itemList);
                groups.add(videoGroup);
            }
        }
        return groups;
    }

    /**
     * Sorts AppConstants.audioGroups in place and publishes it as AudiosFragment.audioGroups. An
     * unrecognized sort order leaves audioGroups as it was.
     */
    public final void showAudioList(AudioListListener listener) {
        List<AudioGroup> groups;
        // getSortOrder is read again for each comparison, and each comparison ignores case; the
        // first of the four constants that matches picks the sorter.
        if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            groups = AppConstants.audioGroups;
            DuplicateDialogs.sortAudioGroupsByNameDesc(groups);
            AudiosFragment.audioGroups = groups;
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            groups = AppConstants.audioGroups;
            DuplicateDialogs.sortAudioGroupsByNameAsc(groups);
            AudiosFragment.audioGroups = groups;
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            groups = AppConstants.audioGroups;
            DuplicateDialogs.sortAudioGroupsNewestFirst(groups);
            AudiosFragment.audioGroups = groups;
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            groups = AppConstants.audioGroups;
            DuplicateDialogs.sortAudioGroupsOldestFirst(groups);
            AudiosFragment.audioGroups = groups;
        }
        // Only the groups of the checked folders are shown when not all folders are checked.
        if (AudiosFragment.checkedExtensions.size() != AppConstants.foundAudioExtensions.size() && AudiosFragment.checkedExtensions.size() > 0) {
            // For example, with 5 found extensions and 2 checked the filter runs, while with 0
            // checked or all 5 checked every group stays.
            ArrayList<AudioGroup> checkedList = new ArrayList<>();
            // Only the keys of checkedExtensions are read, not their Boolean values. The resulting
            // order follows the map's iteration, not the sort above. Folder names match
            // case-insensitively.
            for (Map.Entry<String, Boolean> entry : AudiosFragment.checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < AudiosFragment.audioGroups.size(); i++) {
                    AudioGroup audioGroup = AudiosFragment.audioGroups.get(i);
                    if (audioGroup.getFolderName().equalsIgnoreCase(key)) {
                        checkedList.add(audioGroup);
                    }
                }
            }
            // The fragment's list is replaced by the filtered list; AppConstants.audioGroups
            // itself is not shortened.
            AudiosFragment.audioGroups = checkedList;
        }
        // This must come after audioGroups is final, because collectAudioGroups reads the fragment's
        // audioGroups, not the local list.
        AudioGroupAdapter audioGroupAdapter = new AudioGroupAdapter(this.context, this.activity, listener, this.photoListener, this.videoListener, collectAudioGroups(true, listener), this.thumbnailCache, this.thumbnailOptions);
        // Within this class the method is called only from onPostExecute, so this view update
        // happens on the UI thread.
        AudiosFragment.recyclerView.setAdapter(audioGroupAdapter);
        audioGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Same sort, folder-filter and adapter steps as showAudioList, over AppConstants.photoGroups
     * and DuplicateImagesFragment, with its checkedExtensions compared against
     * AppConstants.foundPhotoExtensions.
     */
    public final void showPhotoList(PhotoListListener listener) {
        List<PhotoGroup> groups;
        if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            groups = AppConstants.photoGroups;
            DuplicateDialogs.sortPhotoGroupsByNameDesc(groups);
            DuplicateImagesFragment.photoGroups = groups;
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            groups = AppConstants.photoGroups;
            DuplicateDialogs.sortPhotoGroupsByNameAsc(groups);
            DuplicateImagesFragment.photoGroups = groups;
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            groups = AppConstants.photoGroups;
            DuplicateDialogs.sortPhotoGroupsNewestFirst(groups);
            DuplicateImagesFragment.photoGroups = groups;
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            groups = AppConstants.photoGroups;
            DuplicateDialogs.sortPhotoGroupsOldestFirst(groups);
            DuplicateImagesFragment.photoGroups = groups;
        }
        if (DuplicateImagesFragment.checkedExtensions.size() != AppConstants.foundPhotoExtensions.size() && DuplicateImagesFragment.checkedExtensions.size() > 0) {
            ArrayList<PhotoGroup> checkedList = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : DuplicateImagesFragment.checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < DuplicateImagesFragment.photoGroups.size(); i++) {
                    PhotoGroup photoGroup = DuplicateImagesFragment.photoGroups.get(i);
                    if (photoGroup.getFolderName().equalsIgnoreCase(key)) {
                        checkedList.add(photoGroup);
                    }
                }
            }
            DuplicateImagesFragment.photoGroups = checkedList;
        }
        // The adapter gets the photoListener field rather than the listener argument;
        // onPostExecute passes that same field, so from there both are one object.
        PhotoGroupAdapter photoGroupAdapter = new PhotoGroupAdapter(this.context, this.activity, this.photoListener, this.videoListener, this.audioListener, collectPhotoGroups(true, listener), this.thumbnailCache, this.thumbnailOptions);
        DuplicateImagesFragment.recyclerView.setAdapter(photoGroupAdapter);
        photoGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as showAudioList, applied to video groups. The folder filter uses
     * VideoListFragment.checkedExtensions.
     */
    public final void showVideoList(VideoListListener listener) {
        List<VideoGroup> groups;
        if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NAME_DESC)) {
            groups = AppConstants.videoGroups;
            DuplicateDialogs.sortVideoGroupsByNameDesc(groups);
            VideoListFragment.videoGroups = groups;
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NAME_ASC)) {
            groups = AppConstants.videoGroups;
            DuplicateDialogs.sortVideoGroupsByNameAsc(groups);
            VideoListFragment.videoGroups = groups;
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_NEWEST_FIRST)) {
            groups = AppConstants.videoGroups;
            DuplicateDialogs.sortVideoGroupsNewestFirst(groups);
            VideoListFragment.videoGroups = groups;
        } else if (PrefsHelper.getSortOrder(this.context).equalsIgnoreCase(AppConstants.SORT_OLDEST_FIRST)) {
            groups = AppConstants.videoGroups;
            DuplicateDialogs.sortVideoGroupsOldestFirst(groups);
            VideoListFragment.videoGroups = groups;
        }
        if (VideoListFragment.checkedExtensions.size() != AppConstants.foundVideoExtensions.size() && VideoListFragment.checkedExtensions.size() > 0) {
            ArrayList<VideoGroup> checkedList = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : VideoListFragment.checkedExtensions.entrySet()) {
                String key = entry.getKey();
                for (int i = 0; i < VideoListFragment.videoGroups.size(); i++) {
                    VideoGroup videoGroup = VideoListFragment.videoGroups.get(i);
                    if (videoGroup.getFolderName().equalsIgnoreCase(key)) {
                        checkedList.add(videoGroup);
                    }
                }
            }
            VideoListFragment.videoGroups = checkedList;
        }
        // collectVideoGroups runs inside this constructor call, after the filtering above, because
        // it reads VideoListFragment.videoGroups.
        VideoGroupAdapter videoGroupAdapter = new VideoGroupAdapter(this.context, this.activity, listener, this.photoListener, this.audioListener, collectVideoGroups(true, listener), this.thumbnailCache, this.thumbnailOptions);
        VideoListFragment.recyclerView.setAdapter(videoGroupAdapter);
        videoGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the UI thread after doInBackground. Nothing is rebuilt unless the progress dialog is
     * still showing, and the media type follows the same photo, video, audio order as
     * doInBackground.
     */
    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            if (this.photoItems != null) {
                PrefsHelper.setRefreshNeeded(this.context, false);
                showPhotoList(this.photoListener);
                // The success dialog gets only this media type's listener, the other two being
                // null; a photoCount of 1 gives "Successfully added 1 photo to exceptions".
                new DuplicateDialogs(this.context, this.activity).showLockSuccessDialogWithCallbacks(buildSuccessMessage(this.photoCount, 0), this.photoListener, null, null);
            } else if (this.videoItems != null) {
                PrefsHelper.setRefreshNeeded(this.context, false);
                showVideoList(this.videoListener);
                new DuplicateDialogs(this.context, this.activity).showLockSuccessDialogWithCallbacks(buildSuccessMessage(this.videoCount, 1), null, this.videoListener, null);
            } else if (this.audioItems != null) {
                PrefsHelper.setRefreshNeeded(this.context, false);
                showAudioList(this.audioListener);
                new DuplicateDialogs(this.context, this.activity).showLockSuccessDialogWithCallbacks(buildSuccessMessage(this.audioCount, 2), null, null, this.audioListener);
            }
        }
    }

    /**
     * For each selected item, finds its group, takes out the group's items with a matching id,
     * unchecks that group and removes the item's path from the duplicate database. groups must be
     * non-null whenever selected has items.
     */
    public final void removeAudioItems(ArrayList<AudioFileInfo> selected, List<AudioGroup> groups) {
        for (int i = 0; i < selected.size(); i++) {
            AudioFileInfo audioFileInfo = selected.get(i);
            int groupIndex = audioFileInfo.getGroupIndex();
            int id = audioFileInfo.getId();
            // getGroupIndex() is 1-based: index 1 picks groups.get(0), so it must lie between 1
            // and groups.size().
            AudioGroup audioGroup = groups.get(groupIndex - 1);
            List<AudioFileInfo> items = audioGroup.getItems();
            for (int j = 0; j < items.size(); j++) {
                AudioFileInfo item = items.get(j);
                // Matching is by id rather than by object, so an item in the group that equals the
                // selected one only by id is still removed.
                if (item.getId() == id) {
                    items.remove(item);
                }
            }
            audioGroup.setItems(items);
            // The group is unchecked after any removal from it.
            audioGroup.setChecked(false);
            // A hidden file leaves the database too, so that Saved scan does not group it again.
            new DuplicateDbHolder(this.context);
            DuplicateDbHolder.getInstance().removeFile(audioFileInfo.getPath());
        }
    }

    /**
     * Same steps as removeAudioItems, but getCount() serves as the 1-based group position and
     * getKind() as the value items are matched on.
     */
    public final void removePhotoItems(ArrayList<PhotoFileInfo> selected, List<PhotoGroup> groups) {
        for (int i = 0; i < selected.size(); i++) {
            PhotoFileInfo photoFileInfo = selected.get(i);
            int groupIndex = photoFileInfo.getCount();
            int itemTag = photoFileInfo.getKind();
            PhotoGroup photoGroup = groups.get(groupIndex - 1);
            List<PhotoFileInfo> items = photoGroup.getItems();
            for (int j = 0; j < items.size(); j++) {
                PhotoFileInfo item = items.get(j);
                if (item.getKind() == itemTag) {
                    items.remove(item);
                }
            }
            photoGroup.setItems(items);
            photoGroup.setChecked(false);
            // A hidden file leaves the database too, so that Saved scan does not group it again.
            new DuplicateDbHolder(this.context);
            DuplicateDbHolder.getInstance().removeFile(photoFileInfo.getPath());
        }
    }

    /**
     * Same steps as removeAudioItems, over video groups, with getGroupIndex() as the 1-based group
     * position and getId() as the match value.
     */
    public final void removeVideoItems(ArrayList<VideoFileInfo> selected, List<VideoGroup> groups) {
        for (int i = 0; i < selected.size(); i++) {
            VideoFileInfo videoFileInfo = selected.get(i);
            int groupIndex = videoFileInfo.getGroupIndex();
            int id = videoFileInfo.getId();
            VideoGroup videoGroup = groups.get(groupIndex - 1);
            List<VideoFileInfo> items = videoGroup.getItems();
            for (int j = 0; j < items.size(); j++) {
                VideoFileInfo item = items.get(j);
                if (item.getId() == id) {
                    items.remove(item);
                }
            }
            videoGroup.setItems(items);
            videoGroup.setChecked(false);
            // A hidden file leaves the database too, so that Saved scan does not group it again.
            new DuplicateDbHolder(this.context);
            DuplicateDbHolder.getInstance().removeFile(videoFileInfo.getPath());
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the dialog exists by the time onPostExecute
     * checks it.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The cache fetched in the constructor is set up here, before the adapters built later
        // receive it.
        AppConstants.initThumbnailCache(this.thumbnailCache, this.activity);
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.message);
        // Non-cancelable so Back cannot close it; a closed dialog would make onPostExecute skip
        // the list rebuild and the success message.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
