package app.duplicate;

import java.util.List;

/** A decoded photo of the scan with its hash, before grouping. */
public class ScannedImage {
    public List<HashBit> hashes;
    public String path;
    public String folder;
    public long lastModified;
}
