/*
 * Pairs a media path with a selected flag and can be written into a Parcel: the path first, then
 * the flag as an int.
 */
package gallery.video.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSelection implements Parcelable {

    /**
     * Android rebuilds instances through this static field named CREATOR; newArray returns an
     * array with every slot null.
     */
    public static final Parcelable.Creator<MediaSelection> CREATOR = new Parcelable.Creator<MediaSelection>() {
        public MediaSelection createFromParcel(Parcel parcel) {
            return new MediaSelection(parcel);
        }

        public MediaSelection[] newArray(int size) {
            return new MediaSelection[size];
        }
    };
    public String path;
    public boolean selected;

    public MediaSelection(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    /**
     * Only the value 1 reads as true; 0 or any other int gives false, which matches the 1/0 that
     * writeToParcel writes.
     */
    public MediaSelection(Parcel parcel) {
        this.path = parcel.readString();
        boolean isSelected;
        if (parcel.readInt() == 1) {
            isSelected = true;
        } else {
            isSelected = false;
        }

        this.selected = isSelected;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the flag as 1 or 0 after the path; the Parcel constructor must read them in the same
     * order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.path);
        int selectedValue;
        if (this.selected) {
            selectedValue = 1;
        } else {
            selectedValue = 0;
        }

        parcel.writeInt(selectedValue);
    }
}
