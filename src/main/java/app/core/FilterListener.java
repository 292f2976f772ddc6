package app.core;

/** Told when the user ticks or unticks a filter row ({@link FilterItem}). */
public interface FilterListener {
    void onFilterItemToggled(FilterItem item);
}
