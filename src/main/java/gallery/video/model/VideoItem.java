package gallery.video.model;

/**
 * A video as GalleryDbHelper.addHidden stores it.
 */
public class VideoItem {

    public int id;
    public String takenTime;
    public String bucketId;
    public String bucketName;
    public String path;
}
