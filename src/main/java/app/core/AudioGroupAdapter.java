/*
 * Builds, for each audio group, a FileRowAdapter over that group's files. It hands the row adapter
 * the shared selectedAudios list, the addAudioSize adder and a callback to the listener's
 * refreshList, and previewIntent supplies the intent for a row tap.
 */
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

    public final AudioListListener callback;

    public AudioGroupAdapter(Context context, Activity activity, AudioListListener callback,
            PhotoListListener photoCallback, VideoListListener videoCallback,
            List<AudioGroup> groups, ThumbnailCache thumbnailCache, ThumbnailOptions thumbnailOptions) {
        // The base class keeps context, activity, thumbnailCache and thumbnailOptions, which
        // rowsOf reads.
        super(context, activity, groups, thumbnailCache, thumbnailOptions);
        this.callback = callback;
    }

    @Override
    public FileRowAdapter<AudioFileInfo> rowsOf(AudioGroup group, CheckBox groupCheckBox) {
        // A new row adapter is made each time rowsOf is called; the lambda reads callback only
        // when it runs.
        return new FileRowAdapter<AudioFileInfo>(context, activity, group, group.getFiles(), groupCheckBox, thumbnailCache,
                thumbnailOptions, AppConstants.selectedAudios, AppConstants::addAudioSize, () -> callback.refreshList()) {
            @Override
            public Intent previewIntent(AudioFileInfo item) {
                return new Intent(context, PreviewAudioActivity.class).putExtra("audioFile", item);
            }
        };
    }
}
