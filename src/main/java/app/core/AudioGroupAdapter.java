package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.mivatec.duplicatefilesremover.ui.PreviewAudioActivity;

import java.util.List;

/**
 * The audios tab's groups; a row tap opens PreviewAudioActivity.
 * The callers also hand in the other two media tabs' callbacks, which the rows do not need.
 */
public class AudioGroupAdapter extends GroupListAdapter<AudioGroup, AudioFileInfo> {

    public final AudioDeleteListener callback;

    public AudioGroupAdapter(Context context, Activity activity, AudioDeleteListener callback,
            ActionCallback photoCallback, VideoListListener videoCallback,
            List<AudioGroup> groups, SettingsStore store, Settings settings) {
        super(context, activity, groups, store, settings);
        this.callback = callback;
    }

    @Override
    public int groupNumber(AudioGroup group) {
        return group.getCount();
    }

    @Override
    public boolean isChecked(AudioGroup group) {
        return group.isChecked();
    }

    @Override
    public void setChecked(AudioGroup group, boolean checked) {
        group.setChecked(checked);
    }

    @Override
    public FileRowAdapter<AudioFileInfo> rowsOf(final AudioGroup group, CheckBox groupCheckBox) {
        return new FileRowAdapter<AudioFileInfo>(context, activity, group.getFiles(), groupCheckBox, store, settings) {
            @Override
            public String pathOf(AudioFileInfo item) {
                return item.getPath();
            }

            @Override
            public long sizeOf(AudioFileInfo item) {
                return item.getSize();
            }

            @Override
            public boolean isMarked(AudioFileInfo item) {
                return item.isChecked();
            }

            @Override
            public void mark(AudioFileInfo item, boolean marked) {
                if (item.isChecked() == marked) {
                    return;
                }
                item.setChecked(marked);
                if (marked) {
                    AppConstants.selectedAudios.add(item);
                    AppConstants.addAudioSize(item.getSize());
                } else if (AppConstants.selectedAudios.remove(item)) {
                    AppConstants.addAudioSize(-item.getSize());
                }
                callback.refreshList();
            }

            @Override
            public void setGroupChecked(boolean checked) {
                group.setChecked(checked);
            }

            @Override
            public Intent previewIntent(AudioFileInfo item) {
                return new Intent(context, PreviewAudioActivity.class).putExtra("audioFile", item);
            }
        };
    }
}
