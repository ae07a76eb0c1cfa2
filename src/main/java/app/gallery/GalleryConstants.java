/*
 * Holds process-wide mutable state as static fields: media, album, section and folder lists, a
 * cropped bitmap, intent extra keys, view visibility and colour resource values, and the gallery
 * directory path. Each list starts empty and nothing here fills or clears it. Every caller
 * therefore shares one instance per field, and any change is seen by all readers.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.dalrevan.gallery.R;

import gallery.video.model.AlbumInfo;
import gallery.video.model.CustomMediaPrivate;
import gallery.video.model.Section;
import gallery.video.model.SuperCustomMedia;

import java.util.ArrayList;

public class GalleryConstants {
    public static ArrayList<SuperCustomMedia> allImages = new ArrayList<>();
    public static String galleryDir = null;
    public static String albumNameExtra = "INT_albumName";
    public static String bucketIdExtra = "INT_bucketId";
    public static String imgPathExtra = "INT_imgPath";
    public static String mediaIdExtra = "INT_mediaID";
    public static String positionExtra = "INT_position";
    public static ArrayList<SuperCustomMedia> timelineImages = new ArrayList<>();
    public static ArrayList<SuperCustomMedia> allPhotos = new ArrayList<>();
    public static ArrayList<SuperCustomMedia> albumPhotos = new ArrayList<>();
    public static ArrayList<CustomMediaPrivate> hiddenMedia = new ArrayList<>();
    public static ArrayList<SuperCustomMedia> recentStripImages = new ArrayList<>();
    public static ArrayList<SuperCustomMedia> favoriteImages = new ArrayList<>();
    public static ArrayList<SuperCustomMedia> recentImages = new ArrayList<>();
    public static ArrayList<SuperCustomMedia> videoAlbums = new ArrayList<>();
    /**
     * Every video on the device, filled by FileUtils.loadVideos.
     */
    public static ArrayList<SuperCustomMedia> allVideos = new ArrayList<>();
    public static ArrayList<CustomMediaPrivate> privateMedia = new ArrayList<>();
    /**
     * Stays null until some caller stores a bitmap here.
     */
    public static Bitmap croppedBitmap = null;
    /**
     * These are copies of View.GONE and View.VISIBLE plus two colour resource ids; they are not
     * final, so an assignment anywhere changes them for every reader.
     */
    public static int gone = View.GONE;
    public static int buttonNormalColor = R.color.Button_Normal_Color;
    public static int accentColor = R.color.blue;
    public static int visible = View.VISIBLE;
    public static ArrayList<AlbumInfo> photoAlbums = new ArrayList<>();
    public static ArrayList<Section> folders = new ArrayList<>();
    public static ArrayList<Section> timelineSections = new ArrayList<>();

    static {
        // Computed once, when the class is first loaded: the external storage root followed by
        // "/Gallery".
        galleryDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gallery";
    }
}
