package app.core;

/**
 * A group of equal audio files: the first is the original, the others its duplicates.
 */
public class AudioGroup extends DuplicateGroup<AudioFileInfo> {
}
