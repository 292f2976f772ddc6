/*
 * Builds each video group's rows as a FileRowAdapter over the group's files. Marks go into the
 * shared AppConstants.selectedVideos, marked sizes are counted through AppConstants::addVideoSize,
 * and a row's change asks the callback to refresh the list. A preview opens PreviewVideoActivity
 * with the tapped item.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.mivatec.duplicatefilesremover.ui.PreviewVideoActivity;

import java.util.List;

/**
 * The videos tab's groups; a row tap opens PreviewVideoActivity.
 * The callers also hand in the other two media tabs' callbacks, which the rows do not need.
 */
public class VideoGroupAdapter extends GroupListAdapter<VideoGroup, VideoFileInfo> {

    /**
     * Read by every row adapter's refresh lambda, so all groups refresh the one list this adapter
     * was built for.
     */
    public final VideoListListener callback;

    public VideoGroupAdapter(Context context, Activity activity, VideoListListener callback,
            PhotoListListener photoCallback, AudioListListener audioCallback,
            List<VideoGroup> groups, ThumbnailCache thumbnailCache, ThumbnailOptions thumbnailOptions) {
        super(context, activity, groups, thumbnailCache, thumbnailOptions);
        this.callback = callback;
    }

    @Override
    public FileRowAdapter<VideoFileInfo> rowsOf(VideoGroup group, CheckBox groupCheckBox) {
        // A new anonymous adapter for each call; the lambda reads callback when a refresh fires,
        // not when the rows are built.
        return new FileRowAdapter<VideoFileInfo>(context, activity, group, group.getFiles(), groupCheckBox, thumbnailCache,
                thumbnailOptions, AppConstants.selectedVideos, AppConstants::addVideoSize, () -> callback.refreshList()) {
            @Override
            public Intent previewIntent(VideoFileInfo item) {
                // The extra key "videoItem" is the only link between this row and the preview
                // screen.
                return new Intent(context, PreviewVideoActivity.class).putExtra("videoItem", item);
            }

            @Override
            public int thumbnailKind() {
                return 2;
            }
        };
    }
}
