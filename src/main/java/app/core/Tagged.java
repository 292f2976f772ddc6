/*
 * Marker interface that extends Taggable and declares no members of its own.
 */
package app.core;

public interface Tagged extends Taggable {
}
