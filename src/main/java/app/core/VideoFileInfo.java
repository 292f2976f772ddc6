package app.core;

import java.io.Serializable;

/**
 * One video of a duplicate group: path, size, title, last-modified date, and whether it is marked.
 */
public class VideoFileInfo implements Serializable {
    public String path;
    public boolean checked;
    public int index;
    public int groupId;
    public long size;
    public String label;
    public long date;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public long getSize() { return size; }
    public void setDuration(long size) { this.size = size; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    /** The file's last-modified time, which DuplicateDbHelper stores through setHash. */
    public long getDate() { return date; }
    public void setHash(long date) { this.date = date; }

    // Other names the callers use for the same values.
    public String getName() { return path; }
    public boolean isSelected() { return checked; }
    public void setSelected(boolean checked) { this.checked = checked; }
    public String getResolution() { return label; }
    public long getDateModified() { return date; }
    public int getItemTag() { return index; }
    public int getGroupTag() { return groupId; }
    public int getId() { return index; }
    public int getGroupIndex() { return groupId; }
    public long getModifiedDate() { return date; }
}
