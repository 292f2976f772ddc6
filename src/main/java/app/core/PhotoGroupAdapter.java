package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.mivatec.duplicatefilesremover.ui.PreviewPhotosActivity;

import java.util.List;

/**
 * The photos tab's groups (also called DuplicateGroupAdapter); a row tap opens PreviewPhotosActivity.
 * The callers also hand in the other two media tabs' callbacks, which the rows do not need.
 */
public class PhotoGroupAdapter extends GroupListAdapter<PhotoGroup, SettingsRecord> {

    public final ActionCallback callback;

    public PhotoGroupAdapter(Context context, Activity activity, ActionCallback callback,
            VideoListListener videoCallback, AudioDeleteListener audioCallback,
            List<PhotoGroup> groups, SettingsStore store, Settings settings) {
        super(context, activity, groups, store, settings);
        this.callback = callback;
    }

    @Override
    public int groupNumber(PhotoGroup group) {
        return group.getCount();
    }

    @Override
    public boolean isChecked(PhotoGroup group) {
        return group.isChecked();
    }

    @Override
    public void setChecked(PhotoGroup group, boolean checked) {
        group.setChecked(checked);
    }

    @Override
    public FileRowAdapter<SettingsRecord> rowsOf(final PhotoGroup group, CheckBox groupCheckBox) {
        return new FileRowAdapter<SettingsRecord>(context, activity, group.getFiles(), groupCheckBox, store, settings) {
            @Override
            public String pathOf(SettingsRecord item) {
                return item.getPath();
            }

            @Override
            public long sizeOf(SettingsRecord item) {
                return item.getDuration();
            }

            @Override
            public boolean isMarked(SettingsRecord item) {
                return item.isEnabled();
            }

            @Override
            public void mark(SettingsRecord item, boolean marked) {
                if (item.isEnabled() == marked) {
                    return;
                }
                item.setEnabled(marked);
                if (marked) {
                    AppConstants.selectedPhotos.add(item);
                    AppConstants.addPhotoSize(item.getDuration());
                } else if (AppConstants.selectedPhotos.remove(item)) {
                    AppConstants.addPhotoSize(-item.getDuration());
                }
                callback.refreshList();
            }

            @Override
            public void setGroupChecked(boolean checked) {
                group.setChecked(checked);
            }

            @Override
            public Intent previewIntent(SettingsRecord item) {
                return new Intent(context, PreviewPhotosActivity.class).putExtra("imageItem", item);
            }

            @Override
            public int thumbnailKind() {
                return 1;
            }
        };
    }
}
