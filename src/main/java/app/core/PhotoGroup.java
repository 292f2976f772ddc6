package app.core;

/**
 * A group of equal photos: the first is the original, the others its duplicates.
 */
public class PhotoGroup extends DuplicateGroup<PhotoFileInfo> {
}
