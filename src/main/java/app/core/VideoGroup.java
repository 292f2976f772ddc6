package app.core;

/**
 * A group of equal videos: the first is the original, the others its duplicates.
 */
public class VideoGroup extends DuplicateGroup<VideoFileInfo> {
}
