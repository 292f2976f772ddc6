package app.core;

/**
 * Told by the dialogs and tasks when the groups of other files change: the marked files, the count of
 * duplicates, the count of files cleaned, and the selection summary.
 */
public interface OtherListListener {
    void refreshList();

    void setGroupCount(int count);

    void setDeletedCount(int count);

    void updateSelection(String count, String size, int position, Object item);
}
