package app.core;

/**
 * One video of a duplicate group: path, size, title, last-modified date, and whether it is marked.
 */
public class VideoFileInfo extends DuplicateFile {
    public String label;

    public void setLabel(String label) { this.label = label; }
    public String getResolution() { return label; }
}
