/*
 * Supplies the others tab's row adapters. Each group's files go into a FileRowAdapter that is
 * given AppConstants.selectedOthers and addOtherSize for the selection, and this adapter's
 * refreshList as its callback.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.mivatec.duplicatefilesremover.ui.PreviewOthersActivity;

import java.util.List;

/**
 * The others tab's groups; a row tap opens PreviewOthersActivity.
 */
public class OtherGroupAdapter extends GroupListAdapter<FileGroup, FileItem> {

    public final OtherListListener callback;

    public OtherGroupAdapter(Context context, Activity activity, OtherListListener callback,
            List<FileGroup> groups, ThumbnailCache thumbnailCache, ThumbnailOptions thumbnailOptions) {
        super(context, activity, groups, thumbnailCache, thumbnailOptions);
        this.callback = callback;
    }

    @Override
    public FileRowAdapter<FileItem> rowsOf(FileGroup group, CheckBox groupCheckBox) {
        // Only previewIntent is overridden here; the path, size and mark accessors come from
        // FileRowAdapter as it stands.
        return new FileRowAdapter<FileItem>(context, activity, group, group.getFiles(), groupCheckBox, thumbnailCache,
                thumbnailOptions, AppConstants.selectedOthers, AppConstants::addOtherSize, () -> callback.refreshList()) {
            @Override
            public Intent previewIntent(FileItem item) {
                // The tapped FileItem travels as the "otherFiles" extra, so the preview screen
                // must read it back under that key.
                return new Intent(context, PreviewOthersActivity.class).putExtra("otherFiles", item);
            }
        };
    }
}
