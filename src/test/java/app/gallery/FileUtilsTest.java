/*
 * Exercises FileUtils over Robolectric's fake MediaStore and storage. Rows inserted through
 * TestDevice are scanned into the static lists of GalleryConstants, grouped into day sections and
 * albums, and sorted by the sort type saved in AppPrefs. A second test copies, moves, deletes and
 * renames real files, including private items tracked by GalleryDbHelper. A third test checks
 * MediaStoreHelper's update and its bucket lookup through the content resolver.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import gallery.video.model.AlbumInfo;
import gallery.video.model.CustomMediaPrivate;
import gallery.video.model.Section;
import gallery.video.model.SuperCustomMedia;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * These GalleryConstants lists are static and outlive each test, so they are emptied before
     * each one; otherwise the counts would include media from earlier tests.
     */
    @Before
    public void clearLists() {
        GalleryConstants.allImages.clear();
        GalleryConstants.allPhotos.clear();
        GalleryConstants.photoAlbums.clear();
        GalleryConstants.allVideos.clear();
        GalleryConstants.videoAlbums.clear();
    }

    private void insert(Uri table, String folder, String name, long taken) {
        TestDevice.insert(context, table, folder, name, taken);
    }

    private static File write(File file, String text) throws Exception {
        // Missing parent folders are created first, since FileWriter cannot open a file in a
        // folder that does not exist.
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    @Test
    public void loadsMediaStoreIntoDaySectionsAndAlbums() {
        // One day is 24 * 3600 * 1000 = 86,400,000 ms. Relative to a, b is taken one second
        // earlier, d one day earlier and c three days earlier.
        long day = 24L * 3600 * 1000;
        long now = 1_700_000_000_000L;
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "a.jpg", now);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "b.jpg", now - 1000);
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "c.jpg", now - 3 * day);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "d.mp4", now - day);

        FileUtils.scanMedia(context);
        FileUtils.loadSections(GalleryConstants.timelineSections);
        // allImages holds photos and videos together, which makes 4 rows. Newest first the list is
        // a, b, d, c, so index 2 is the video d, whose mediaType is 3.
        assertEquals(4, GalleryConstants.allImages.size());
        assertEquals(3, GalleryConstants.allImages.get(2).mediaType);
        // There are three day sections: a and b share one (its count of 2 is checked below), while
        // d and c each have their own. The section counts add back up to the size of allImages.
        assertEquals(3, GalleryConstants.timelineSections.size());
        int total = 0;
        for (Section section : GalleryConstants.timelineSections) {
            total += section.itemCount;
        }
        assertEquals(GalleryConstants.allImages.size(), total);
        assertEquals(2, GalleryConstants.timelineSections.get(0).itemCount);

        FileUtils.loadPhotos(context);
        FileUtils.loadVideos(context);
        assertEquals(3, GalleryConstants.allPhotos.size());
        assertEquals(1, GalleryConstants.allVideos.size());

        // Size_DESC puts the album with the most media first: DCIM with 2 photos comes before
        // Pictures with 1. The video's Movies folder is not a photo album.
        AppPrefs.setSortType(context, "Size_DESC");
        FileUtils.loadAlbums(context);
        assertEquals(2, GalleryConstants.photoAlbums.size());
        AlbumInfo camera = GalleryConstants.photoAlbums.get(0);
        assertEquals("DCIM", camera.name);
        assertEquals(2, camera.mediaCount);
        // The cover is a.jpg, the newest photo in DCIM. The fake MediaStore adds a suffix to file
        // names, so only the start of the name is compared.
        assertTrue(new File(camera.coverPath).getName().startsWith("a"));
        assertEquals(new File(camera.coverPath).getParent(), camera.folderPath);

        // Each pair is a sort type and the album expected first. By size ascending, Pictures (1)
        // leads; by name, DCIM sorts before Pictures; the descending orders reverse these.
        // sortAlbums reorders the loaded list without reloading it, and the sort type doubles as
        // the failure message.
        String[][] orders = {{"Size_ASC", "Pictures"}, {"Name_ASC", "DCIM"}, {"Name_DESC", "Pictures"}, {"Size_DESC", "DCIM"}};
        for (String[] order : orders) {
            AppPrefs.setSortType(context, order[0]);
            FileUtils.sortAlbums(context);
            assertEquals(order[0], order[1], GalleryConstants.photoAlbums.get(0).name);
        }

        FileUtils.loadVideoAlbums(context);
        assertEquals(1, GalleryConstants.videoAlbums.size());
        assertEquals("Movies", GalleryConstants.videoAlbums.get(0).parent);
    }

    @Test
    public void copiesMovesDeletesAndRenames() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "work");
        File source = write(new File(dir, "a.jpg"), "pixels");

        File copy = new File(dir, "new/deeper/b.jpg");
        // Copying into new/deeper succeeds although neither folder exists yet, and it leaves the
        // source in place. A missing source makes copyFile return false.
        assertTrue(FileUtils.copyFile(source.getPath(), copy.getPath()));
        assertTrue(source.exists());
        assertEquals(source.length(), copy.length());
        assertFalse(FileUtils.copyFile(new File(dir, "missing.jpg").getPath(), copy.getPath()));

        File moved = new File(dir, "other/c.jpg");
        assertTrue(FileUtils.moveFile(copy.getPath(), moved.getPath()));
        assertFalse(copy.exists());
        assertTrue(moved.exists());

        // Deleting a photo removes its file and its MediaStore row.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "d.jpg", 1L);
        FileUtils.loadPhotos(context);
        SuperCustomMedia media = GalleryConstants.allPhotos.get(0);
        // The MediaStore row gives the photo a path but no file, so a file is written there before
        // deleting.
        write(new File(media.path), "pixels");
        assertTrue(FileUtils.deleteMedia(context, media));
        assertFalse(new File(media.path).exists());
        GalleryConstants.allPhotos.clear();
        // Reloading from MediaStore finds nothing, which shows the row was removed as well as the
        // file.
        FileUtils.loadPhotos(context);
        assertTrue(GalleryConstants.allPhotos.isEmpty());

        // A private item: only its hidden copy is deleted, never the restored original.
        File hidden = write(new File(dir, "XYZHIDDEN"), "pixels");
        CustomMediaPrivate item = new CustomMediaPrivate();
        item.mediaId = 7;
        item.mediaType = 1;
        item.path = source.getPath();
        item.newPath = hidden.getPath();
        assertTrue(FileUtils.deleteMedia(item));
        assertFalse(hidden.exists());
        assertTrue(source.exists());

        // Renaming a private item changes where it is restored to, in the database too.
        new GalleryDbHelper(context).addHidden(new SuperCustomMedia(7, 1, 0, "", "b", "work", source.getPath()), write(hidden, "x").getPath());
        // renameMedia takes an Activity; this one is only created, not started.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Renaming to a.jpg, the name the restore path already has, returns null. A new name
        // returns the new restore path in the same folder and also updates the hidden row.
        assertNull(FileUtils.renameMedia(activity, item, "a.jpg"));
        String renamed = FileUtils.renameMedia(activity, item, "beach.jpg");
        assertEquals(new File(dir, "beach.jpg").getPath(), renamed);
        assertEquals(renamed, new GalleryDbHelper(context).getHidden().get(0).path);
    }

    /** Answers each query with one bucket_id row and keeps the cursor it gave. */
    public static class BucketProvider extends ContentProvider {
        /**
         * Kept static so the test can reach the last cursor handed out and check that getBucketId
         * closed it.
         */
        static MatrixCursor cursor;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            cursor = new MatrixCursor(new String[]{"bucket_id"});
            cursor.addRow(new Object[]{"42"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void mediaStoreRenamesARowWithoutCoordinatesAndClosesTheBucketCursor() {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "e.jpg", 1L);
        FileUtils.loadPhotos(context);
        String old = GalleryConstants.allPhotos.get(0).path;
        new MediaStoreHelper(context).updateData("img", old + ".new", old);
        // Robolectric's resolver records each update; exactly one must be made, and it must set
        // _data to the new path.
        assertEquals(1, shadowOf(context.getContentResolver()).getUpdateStatements().size());
        assertEquals(old + ".new", shadowOf(context.getContentResolver()).getUpdateStatements().get(0).getContentValues().getAsString("_data"));

        // Registered only after the update check, because from here on this test's MediaStore
        // queries are answered by BucketProvider, whose single row holds "42".
        Robolectric.setupContentProvider(BucketProvider.class, MediaStore.AUTHORITY);
        assertEquals("42", new MediaStoreHelper(context).getBucketId(old, "DCIM", "img"));
        assertTrue(BucketProvider.cursor.isClosed());
    }
}
