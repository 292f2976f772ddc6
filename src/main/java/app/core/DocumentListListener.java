package app.core;

/**
 * Told by the dialogs and tasks when the document groups change: the marked files, the count of
 * duplicates, the count of files cleaned, and the selection summary.
 */
public interface DocumentListListener {
    void refreshList();

    void setGroupCount(int count);

    void setDeletedCount(int count);

    void updateSelection(String count, String size, int position, Object item);
}
