package app.duplicate;

/** Told by DuplicateScanTask of its progress ({"scanning", count} or {"sorting", text}) and end. */
public interface ScanListener {
    void onProgress(String... values);

    void onScanFinished();
}
