/*
 * Plain record of a media item's id, type, capture time as text and milliseconds, bucket id,
 * parent and path. VideoAlbumFragment's loading task collects these into the lists that become the
 * shared video and album lists.
 */
package gallery.video.model;

public class SuperCustomMedia {

    public int mediaId;
    public int mediaType;
    public String takenTime;
    public long takenMilli;
    public String bucketId;
    public String parent;
    public String path;

    public SuperCustomMedia() {
    }

    /**
     * takenMilli comes before takenTime in the parameter list.
     */
    public SuperCustomMedia(int mediaId, int mediaType, long takenMilli, String takenTime, String bucketId, String parent, String path) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.takenMilli = takenMilli;
        this.takenTime = takenTime;
        this.bucketId = bucketId;
        this.parent = parent;
        this.path = path;
    }

    @Override
    public String toString() {
        return "superCustomMedia{" +
                "dMediaId=" + mediaId +
                ", dMediaParent='" + parent + '\'' +
                ", dMediaPath='" + path + '\'' +
                '}';
    }

}
