package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import java.util.List;

/**
 * The document rows of one group in DocumentGroupAdapter. Documents have no preview screen: a tap opens
 * the file in another app.
 */
public class DocumentRowAdapter extends FileRowAdapter<DocumentFileInfo> {

    public DocumentRowAdapter(Context context, Activity activity, DocumentListListener callback, DocumentGroup group,
            List<DocumentFileInfo> files, CheckBox groupCheckBox, ThumbnailCache thumbnailCache, ThumbnailOptions thumbnailOptions) {
        super(context, activity, group, files, groupCheckBox, thumbnailCache, thumbnailOptions,
                AppConstants.selectedDocuments, AppConstants::addDocumentSize, () -> callback.refreshList());
    }

    @Override
    public Intent previewIntent(DocumentFileInfo item) {
        return null;
    }
}
