package app.core;

/** Receives {@link FilterItem} entries. */
public interface FilterListener {
    void onFilterItemToggled(FilterItem entry);
}
