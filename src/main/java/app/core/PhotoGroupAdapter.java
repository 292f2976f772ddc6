/*
 * Supplies the photos tab's row adapters. Each group's files go into a FileRowAdapter that shares
 * AppConstants.selectedPhotos and addPhotoSize with the rest of the tab and calls refreshList on
 * this adapter's callback. The overrides map the row's generic accessors onto PhotoFileInfo's own
 * field names.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.mivatec.duplicatefilesremover.ui.PreviewPhotosActivity;

import java.util.List;

/**
 * The photos tab's groups; a row tap opens PreviewPhotosActivity.
 * The callers also hand in the other two media tabs' callbacks, which the rows do not need.
 */
public class PhotoGroupAdapter extends GroupListAdapter<PhotoGroup, PhotoFileInfo> {

    public final PhotoListListener callback;

    public PhotoGroupAdapter(Context context, Activity activity, PhotoListListener callback,
            VideoListListener videoCallback, AudioListListener audioCallback,
            List<PhotoGroup> groups, ThumbnailCache thumbnailCache, ThumbnailOptions thumbnailOptions) {
        super(context, activity, groups, thumbnailCache, thumbnailOptions);
        this.callback = callback;
    }

    @Override
    public FileRowAdapter<PhotoFileInfo> rowsOf(PhotoGroup group, CheckBox groupCheckBox) {
        return new FileRowAdapter<PhotoFileInfo>(context, activity, group, group.getFiles(), groupCheckBox, thumbnailCache,
                thumbnailOptions, AppConstants.selectedPhotos, AppConstants::addPhotoSize, () -> callback.refreshList()) {
            @Override
            public String pathOf(PhotoFileInfo item) {
                // PhotoFileInfo keeps its path in name, and getPath returns that field.
                return item.getPath();
            }

            @Override
            public long sizeOf(PhotoFileInfo item) {
                // The duration field holds the photo's size; it is the same value that getSize
                // returns.
                return item.getDuration();
            }

            @Override
            public boolean isMarked(PhotoFileInfo item) {
                // A photo's mark lives in its enabled flag, which setMarked writes back.
                return item.isEnabled();
            }

            @Override
            public void setMarked(PhotoFileInfo item, boolean marked) {
                item.setEnabled(marked);
            }

            @Override
            public Intent previewIntent(PhotoFileInfo item) {
                // PhotoFileInfo is Serializable, so it goes whole as the "imageItem" extra.
                return new Intent(context, PreviewPhotosActivity.class).putExtra("imageItem", item);
            }

            @Override
            public int thumbnailKind() {
                return 1;
            }
        };
    }
}
