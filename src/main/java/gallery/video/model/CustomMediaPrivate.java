/*
 * Holds CustomMedia's id, type, time, bucket and path fields but not cachePath, extra or label,
 * and has no Parcel support; with only the default constructor, callers set the fields directly.
 */
package gallery.video.model;

public class CustomMediaPrivate {

    public int mediaId;
    public int mediaType;
    public String takenTime;
    public long takenMilli;
    public String bucketId;
    public String parent;
    public String path;
    public String newPath;

    @Override
    public String toString() {
        return "CustomMediaPrivate{" +
                "dMediaId=" + mediaId +
                ", dMediaType=" + mediaType +
                ", dMediaTakenMilli=" + takenMilli +
                ", dMediaTakenTime='" + takenTime + '\'' +
                ", dMediaBucketId='" + bucketId + '\'' +
                ", dMediaParent='" + parent + '\'' +
                ", dMediaPath='" + path + '\'' +
                ", dMediaNewPath='" + newPath + '\'' +
                '}';
    }
}
