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
public class GroupAdapter2 extends GroupListAdapter<FileGroup, FileItem> {

    public final ProgressCallback2 callback;

    public GroupAdapter2(Context context, Activity activity, ProgressCallback2 callback,
            List<FileGroup> groups, SettingsStore store, Settings settings) {
        super(context, activity, groups, store, settings);
        this.callback = callback;
    }

    @Override
    public int groupNumber(FileGroup group) {
        return group.getCount();
    }

    @Override
    public boolean isChecked(FileGroup group) {
        return group.isChecked();
    }

    @Override
    public void setChecked(FileGroup group, boolean checked) {
        group.setChecked(checked);
    }

    @Override
    public FileRowAdapter<FileItem> rowsOf(final FileGroup group, CheckBox groupCheckBox) {
        return new FileRowAdapter<FileItem>(context, activity, group.getFiles(), groupCheckBox, store, settings) {
            @Override
            public String pathOf(FileItem item) {
                return item.getPath();
            }

            @Override
            public long sizeOf(FileItem item) {
                return item.getSize();
            }

            @Override
            public boolean isMarked(FileItem item) {
                return item.isChecked();
            }

            @Override
            public void mark(FileItem item, boolean marked) {
                if (item.isChecked() == marked) {
                    return;
                }
                item.setChecked(marked);
                if (marked) {
                    AppConstants.selectedOthers.add(item);
                    AppConstants.addOtherSize(item.getSize());
                } else if (AppConstants.selectedOthers.remove(item)) {
                    AppConstants.addOtherSize(-item.getSize());
                }
                callback.refreshList();
            }

            @Override
            public void setGroupChecked(boolean checked) {
                group.setChecked(checked);
            }

            @Override
            public Intent previewIntent(FileItem item) {
                return new Intent(context, PreviewOthersActivity.class).putExtra("otherFiles", item);
            }
        };
    }
}
