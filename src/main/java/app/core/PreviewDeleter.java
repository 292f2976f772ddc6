/*
 * Each update method runs one shared deletion loop with the category's path and size accessors. It
 * then builds the count message and the freed-space message. Both go to showMarkedMediaDialog,
 * with the activity in that category's listener slot and null in the other four. deleteMarked
 * leaves its count in a field that message reads, so within one call the two must run in that
 * order.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.util.List;
import java.util.function.Function;
import java.util.function.ToLongFunction;

/**
 * Deletes the file(s) a preview screen marked, takes them out of their duplicate group, and
 * reports the result with the dialog that returns to the results on the file's tab. The preview
 * that asked is the dialog's listener.
 */
public class PreviewDeleter {
    private final Context context;
    private final Activity activity;
    /**
     * Reset at the start of each deleteMarked and read by message; it counts only files whose
     * deletion succeeded.
     */
    private int deletedCount;

    public PreviewDeleter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void updatePhotos(List<PhotoFileInfo> marked, List<PhotoGroup> groups) {
        // Photos keep their path in name and their size in duration, hence these accessors.
        long freed = deleteMarked(marked, groups, PhotoFileInfo::getName, PhotoFileInfo::getDuration);
        // The cast throws ClassCastException unless the calling activity implements
        // PhotoListListener; each of the other update methods needs the same of its own listener.
        new DuplicateDialogs(context, activity).showMarkedMediaDialog(
                message(R.string.PHOTOS_CLEANED_SINGLE, R.string.PHOTOS_CLEANED), spaceRegained(freed),
                (PhotoListListener) activity, null, null, null, null);
    }

    public void updateVideos(List<VideoFileInfo> marked, List<VideoGroup> groups) {
        long freed = deleteMarked(marked, groups, VideoFileInfo::getPath, VideoFileInfo::getSize);
        new DuplicateDialogs(context, activity).showMarkedMediaDialog(
                message(R.string.VIDEOS_CLEANED_SINGLE, R.string.VIDEOS_CLEANED), spaceRegained(freed),
                null, (VideoListListener) activity, null, null, null);
    }

    public void updateAudios(List<AudioFileInfo> marked, List<AudioGroup> groups) {
        long freed = deleteMarked(marked, groups, AudioFileInfo::getPath, AudioFileInfo::getSize);
        new DuplicateDialogs(context, activity).showMarkedMediaDialog(
                message(R.string.AUDIOS_CLEANED_SINGLE, R.string.AUDIOS_CLEANED), spaceRegained(freed),
                null, null, (AudioListListener) activity, null, null);
    }

    public void updateDocuments(List<DocumentFileInfo> marked, List<DocumentGroup> groups) {
        long freed = deleteMarked(marked, groups, DocumentFileInfo::getPath, DocumentFileInfo::getSize);
        new DuplicateDialogs(context, activity).showMarkedMediaDialog(
                message(R.string.DOCUMENTS_CLEANED_SINGLE, R.string.DOCUMENTS_CLEANED), spaceRegained(freed),
                null, null, null, (DocumentListListener) activity, null);
    }

    public void updateOthers(List<FileItem> marked, List<FileGroup> groups) {
        long freed = deleteMarked(marked, groups, FileItem::getPath, FileItem::getSize);
        new DuplicateDialogs(context, activity).showMarkedMediaDialog(
                message(R.string.OTHERS_CLEANED_SINGLE, R.string.OTHERS_CLEANED), spaceRegained(freed),
                null, null, null, null, (OtherListListener) activity);
    }

    /** Deletes each marked file from storage and takes the deleted ones out of their group. */
    private <T> long deleteMarked(List<T> marked, List<? extends DuplicateGroup<T>> groups,
            Function<T, String> path, ToLongFunction<T> size) {
        long freed = 0;
        deletedCount = 0;
        for (T item : marked) {
            String file = path.apply(item);
            // A failed delete is logged and skipped: the file stays in its group and adds nothing
            // to the count or to the freed bytes.
            if (!AppConstants.deleteFile(activity, context, file)) {
                AppLogger.log("Could not delete " + file);
                continue;
            }
            for (DuplicateGroup<T> group : groups) {
                // Every group drops every entry with the same path, not only the marked object.
                // The freed size is still added once per marked item.
                group.getItems().removeIf(each -> file.equals(path.apply(each)));
            }
            deletedCount++;
            freed += size.applyAsLong(item);
        }
        return freed;
    }

    private String message(int single, int plural) {
        // Exactly one deletion uses the singular resource; zero or more than one use the plural.
        // The count follows with no separator, so 3 deletions give the plural text followed by
        // "3".
        return activity.getString(deletedCount == 1 ? single : plural) + deletedCount;
    }

    private String spaceRegained(long freed) {
        return activity.getString(R.string.SPACE_REGAINED) + AppConstants.formatSize(freed);
    }
}
