package app.core;

import java.util.List;

/**
 * A group of equal videos: the first is the original, the others its duplicates.
 */
public class VideoGroup {
    public boolean checked;
    public String extension;
    public int count;
    public List<VideoFileInfo> items;

    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    /** The extension, lowercased; it is the key the filter chooses groups by. */
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    /** The group id: its position + 1 in its AppConstants list. */
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public List<VideoFileInfo> getItems() { return items; }
    public void setItems(List<VideoFileInfo> items) { this.items = items; }

    // Other names the callers use for the same values.
    public void setEnabled(boolean checked) { this.checked = checked; }
    public boolean isSelected() { return checked; }
    public void setSelected(boolean checked) { this.checked = checked; }
    public String getName() { return extension; }
    public int getTag() { return count; }
    public List<VideoFileInfo> getFiles() { return items; }
    public void setFiles(List<VideoFileInfo> items) { this.items = items; }
    public String getFolderName() { return extension; }
}
