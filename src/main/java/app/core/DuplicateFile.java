package app.core;

import java.io.Serializable;

/**
 * One file of a duplicate group (video, audio, document or other; photos are PhotoFileInfos):
 * path, size, last-modified date, its place in the group, and whether it is marked. The item
 * classes of each category add what is theirs alone.
 */
public abstract class DuplicateFile implements Serializable {
    public String path;
    public boolean checked;
    /** The file's place in its group, from 1. */
    public int index;
    /** The group's id: its position + 1 in its AppConstants list. */
    public int groupId;
    public long size;
    public long date;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public void setIndex(int index) { this.index = index; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public long getSize() { return size; }
    /** The file's size. */
    public void setSize(long size) { this.size = size; }
    /** The file's last-modified time. */
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }

    // Other names the callers use for the same values.
    public String getName() { return path; }
    public boolean isSelected() { return checked; }
    public void setSelected(boolean checked) { this.checked = checked; }
    public String getFilePath() { return path; }
    public long getFileSize() { return size; }
    public long getLastModified() { return date; }
    public long getDateModified() { return date; }
    public long getModifiedDate() { return date; }
    public long getModifiedTime() { return date; }
    public int getItemTag() { return index; }
    public int getId() { return index; }
    public int getFileId() { return index; }
    public int getGroupTag() { return groupId; }
    public int getGroupIndex() { return groupId; }
}
