package app.core;

import java.io.Serializable;

/**
 * Plain Serializable settings holder. Setters store values unchecked, so count, kind, duration and
 * timestamp accept any value, including negatives.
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
