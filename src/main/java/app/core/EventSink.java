package app.core;

/** Receives {@link FilterItem} entries. */
public interface EventSink {
    void onEvent(FilterItem entry);
}
