/*
 * Static, process-wide photo state: a flat photo list, four album lists named camera, download,
 * screenshot and other, album summaries, a directory under external storage, an extra key, and a
 * loaded flag that starts false. Nothing here fills the lists or sets the flag.
 */
package app.gallery;

import android.os.Environment;

import gallery.video.model.AlbumSummary;
import gallery.video.model.CustomMedia;
import gallery.video.model.SuperCustomMedia;

import java.util.ArrayList;

public class PhotoStorage {
    public static ArrayList<SuperCustomMedia> photos = new ArrayList<>();
    public static ArrayList<CustomMedia> cameraAlbums = new ArrayList<>();
    public static ArrayList<CustomMedia> downloadAlbums = new ArrayList<>();
    public static ArrayList<CustomMedia> screenshotAlbums = new ArrayList<>();
    public static ArrayList<CustomMedia> otherAlbums = new ArrayList<>();
    public static ArrayList<AlbumSummary> albumSections = new ArrayList<>();
    public static String photoDir = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoGallery");
    public static String timestampKey = "INT_Timestamp";
    public static boolean loaded = false;
}
