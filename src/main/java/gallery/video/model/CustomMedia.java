/*
 * Carries one media item's ids, bucket, paths, capture time as text and as milliseconds, and extra
 * text fields, and can be written into a Parcel, for example to pass through a Bundle.
 * writeToParcel and the Parcel constructor must handle the eleven fields in the same order.
 * Android rebuilds instances through CREATOR.
 */
package gallery.video.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomMedia implements Parcelable {


    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray
     * returns an array of the given size with every slot null.
     */
    public static final Creator<CustomMedia> CREATOR = new Creator<CustomMedia>() {
        @Override
        public CustomMedia createFromParcel(Parcel source) {
            return new CustomMedia(source);
        }

        @Override
        public CustomMedia[] newArray(int size) {
            return new CustomMedia[size];
        }
    };
    public String bucketId;
    public int mediaId;
    public int mediaType;
    public String takenTime;
    public long takenMilli;
    public String parent;
    public String path;
    public String newPath;
    public String cachePath;
    public String extra;
    public String label;

    public CustomMedia() {
    }

    /**
     * The parameter order differs from the Parcel order; takenMilli comes before takenTime here.
     */
    public CustomMedia(int mediaId, int mediaType, long takenMilli, String takenTime, String bucketId, String parent, String path, String newPath, String cachePath, String extra, String label) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.takenMilli = takenMilli;
        this.takenTime = takenTime;
        this.bucketId = bucketId;
        this.parent = parent;
        this.path = path;
        this.newPath = newPath;
        this.cachePath = cachePath;
        this.extra = extra;
        this.label = label;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads of the same type, such
     * as parent and path, would silently swap their values, and a type mismatch would misread
     * every field after it.
     */
    public CustomMedia(Parcel source) {
        bucketId = source.readString();
        mediaId = source.readInt();
        parent = source.readString();
        path = source.readString();
        takenMilli = source.readLong();
        takenTime = source.readString();
        mediaType = source.readInt();
        newPath = source.readString();
        cachePath = source.readString();
        extra = source.readString();
        label = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketId);
        dest.writeInt(mediaId);
        dest.writeString(parent);
        dest.writeString(path);
        dest.writeLong(takenMilli);
        dest.writeString(takenTime);
        dest.writeInt(mediaType);
        dest.writeString(newPath);
        dest.writeString(cachePath);
        dest.writeString(extra);
        dest.writeString(label);

    }

    @Override
    public String toString() {
        return "CustomMedia{" +
                "dMediaId=" + mediaId +
                ", dMediaParent='" + parent + '\'' +
                ", dMediaPath='" + path + '\'' +
                '}';
    }


}
