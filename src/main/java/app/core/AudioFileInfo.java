package app.core;

/**
 * One audio file of a duplicate group: path, size, title, last-modified date, and whether it is marked.
 */
public class AudioFileInfo extends DuplicateFile {
    public String label;

    public void setLabel(String label) { this.label = label; }
    public String getResolution() { return label; }
}
