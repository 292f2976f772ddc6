package app.core;

/**
 * Told by StorageScanTask of its progress ({"Scanning", count} or {"Sorting", message}) and
 * when the scan has finished.
 */
public interface ScanListener {
    void onScanFinished();

    default void onProgress(String... values) {
        onScanProgress(values);
    }

    /** onProgress under the name the other version's scan screen implements. */
    default void onScanProgress(String... values) {
    }
}
