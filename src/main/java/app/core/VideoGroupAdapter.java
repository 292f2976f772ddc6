package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.mivatec.duplicatefilesremover.ui.PreviewVideoActivity;

import java.util.List;

/**
 * The videos tab's groups (also called VideoListAdapter); a row tap opens PreviewVideoActivity.
 * The callers also hand in the other two media tabs' callbacks, which the rows do not need.
 */
public class VideoGroupAdapter extends GroupListAdapter<VideoGroup, VideoFileInfo> {

    public final VideoListListener callback;

    public VideoGroupAdapter(Context context, Activity activity, VideoListListener callback,
            ActionCallback photoCallback, AudioDeleteListener audioCallback,
            List<VideoGroup> groups, SettingsStore store, Settings settings) {
        super(context, activity, groups, store, settings);
        this.callback = callback;
    }

    @Override
    public int groupNumber(VideoGroup group) {
        return group.getCount();
    }

    @Override
    public boolean isChecked(VideoGroup group) {
        return group.isChecked();
    }

    @Override
    public void setChecked(VideoGroup group, boolean checked) {
        group.setChecked(checked);
    }

    @Override
    public FileRowAdapter<VideoFileInfo> rowsOf(final VideoGroup group, CheckBox groupCheckBox) {
        return new FileRowAdapter<VideoFileInfo>(context, activity, group.getFiles(), groupCheckBox, store, settings) {
            @Override
            public String pathOf(VideoFileInfo item) {
                return item.getPath();
            }

            @Override
            public long sizeOf(VideoFileInfo item) {
                return item.getSize();
            }

            @Override
            public boolean isMarked(VideoFileInfo item) {
                return item.isChecked();
            }

            @Override
            public void mark(VideoFileInfo item, boolean marked) {
                if (item.isChecked() == marked) {
                    return;
                }
                item.setChecked(marked);
                if (marked) {
                    AppConstants.selectedVideos.add(item);
                    AppConstants.addVideoSize(item.getSize());
                } else if (AppConstants.selectedVideos.remove(item)) {
                    AppConstants.addVideoSize(-item.getSize());
                }
                callback.refreshList();
            }

            @Override
            public void setGroupChecked(boolean checked) {
                group.setChecked(checked);
            }

            @Override
            public Intent previewIntent(VideoFileInfo item) {
                return new Intent(context, PreviewVideoActivity.class).putExtra("videoItem", item);
            }

            @Override
            public int thumbnailKind() {
                return 2;
            }
        };
    }
}
