package app.core;

/**
 * Told by StorageScanTask of its progress ({"Scanning", count} or {"Sorting", message}) and
 * when the scan has finished.
 */
public interface ScanListener {
    void onScanFinished();

    void onProgress(String... values);
}
