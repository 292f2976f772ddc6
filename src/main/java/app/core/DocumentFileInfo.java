package app.core;

/**
 * One document of a duplicate group: path, size, last-modified date, and whether it is marked.
 */
public class DocumentFileInfo extends DuplicateFile {
}
