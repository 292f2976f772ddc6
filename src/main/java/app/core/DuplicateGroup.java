package app.core;

import java.util.List;

/**
 * A group of equal files of one category, I being the category's item class: the first file is
 * the original, the others its duplicates.
 */
public abstract class DuplicateGroup<I> {
    public boolean checked;
    public String extension;
    public int count;
    public List<I> items;

    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    /** The extension, lowercased; it is the key the filter chooses groups by. */
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    /** The group id: its position + 1 in its AppConstants list. */
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public List<I> getItems() { return items; }
    public void setItems(List<I> items) { this.items = items; }

    // Other names the callers use for the same values.
    public void setEnabled(boolean checked) { this.checked = checked; }
    public boolean isSelected() { return checked; }
    public void setSelected(boolean checked) { this.checked = checked; }
    public String getName() { return extension; }
    public String getFilterKey() { return extension; }
    public String getFolderName() { return extension; }
    public String getFolder() { return extension; }
    public String getPath() { return extension; }
    public int getTag() { return count; }
    public int getGroupNumber() { return count; }
    public List<I> getFiles() { return items; }
    public void setFiles(List<I> items) { this.items = items; }
    public List<I> getRecords() { return items; }
    public void setRecords(List<I> items) { this.items = items; }
}
