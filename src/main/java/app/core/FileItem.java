package app.core;

/**
 * One file of another kind in a duplicate group: path, size, last-modified date, and whether it is marked.
 */
public class FileItem extends DuplicateFile {
}
