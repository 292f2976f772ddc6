/*
 * A single method reporting whether something is enabled.
 */
package app.core;

public interface Flag {
    boolean isEnabled();
}
