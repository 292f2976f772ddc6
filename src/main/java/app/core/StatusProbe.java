/*
 * Reports whether an implementer is active and whether it is ready.
 */
package app.core;

public interface StatusProbe {
    boolean isActive();
    boolean isReady();
}
