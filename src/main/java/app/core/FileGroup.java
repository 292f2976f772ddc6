package app.core;

/**
 * A group of equal files of another kind: the first is the original, the others its duplicates.
 */
public class FileGroup extends DuplicateGroup<FileItem> {
}
