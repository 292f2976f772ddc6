/*
 * A marker interface that adds no members beyond those inherited from Tagged.
 */
package app.core;

public interface CacheEntry extends Tagged {
}
