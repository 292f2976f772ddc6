package app.core;

/**
 * A group of equal documents: the first is the original, the others its duplicates.
 */
public class DocumentGroup extends DuplicateGroup<DocumentFileInfo> {
}
