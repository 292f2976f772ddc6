/*
 * Declares a single query, isToggled, reporting an on/off state.
 */
package app.core;

public interface Toggleable {
    boolean isToggled();
}
