package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import java.util.List;

/**
 * The document rows of one group in GroupAdapter. Documents have no preview screen: a tap opens
 * the file in another app.
 */
public class DocumentAdapter extends FileRowAdapter<DocumentFileInfo> {

    public final ProgressCallback callback;
    public final DocumentGroup group;

    public DocumentAdapter(Context context, Activity activity, ProgressCallback callback, DocumentGroup group,
            List<DocumentFileInfo> files, CheckBox groupCheckBox, SettingsStore store, Settings settings) {
        super(context, activity, files, groupCheckBox, store, settings);
        this.callback = callback;
        this.group = group;
    }

    @Override
    public String pathOf(DocumentFileInfo item) {
        return item.getPath();
    }

    @Override
    public long sizeOf(DocumentFileInfo item) {
        return item.getSize();
    }

    @Override
    public boolean isMarked(DocumentFileInfo item) {
        return item.isChecked();
    }

    @Override
    public void mark(DocumentFileInfo item, boolean marked) {
        if (item.isChecked() == marked) {
            return;
        }
        item.setChecked(marked);
        if (marked) {
            AppConstants.selectedDocuments.add(item);
            AppConstants.addDocumentSize(item.getSize());
        } else if (AppConstants.selectedDocuments.remove(item)) {
            AppConstants.addDocumentSize(-item.getSize());
        }
        callback.refreshList();
    }

    @Override
    public void setGroupChecked(boolean checked) {
        group.setChecked(checked);
    }

    @Override
    public Intent previewIntent(DocumentFileInfo item) {
        return null;
    }
}
