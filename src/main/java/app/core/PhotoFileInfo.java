package app.core;

import java.io.Serializable;

/**
 * One photo of a duplicate group: its path (name), its place in the group from 1 (kind), its
 * last-modified time (timestamp), the group's id (count), whether it is marked (enabled), its
 * resolution (label) and its size (duration).
 */
public class PhotoFileInfo implements Serializable {

    public String name;
    public int kind;
    public long timestamp;
    public int count;
    public boolean enabled;
    public String label;
    public long duration;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getPath() { return name; }
    public long getDate() { return timestamp; }
    public long getSize() { return duration; }
    public String getResolution() { return label; }
    public long getLastModified() { return timestamp; }
}
