package app.gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;

import gallery.video.model.AlbumInfo;
import gallery.video.model.CustomMediaPrivate;
import gallery.video.model.Section;
import gallery.video.model.SuperCustomMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Loads the device's photos and videos from MediaStore into the lists of GalleryConstants, and
 * does the file work of the screens: copy, move, delete, rename, media scan and share.
 */
public class FileUtils {

    private static String galleryDir = GalleryConstants.galleryDir;

    public static void init(String dir) {
        galleryDir = dir;
        new File(dir).mkdirs();
    }

    public static String getGalleryDir() {
        return galleryDir;
    }

    /**
     * Where edited photos are saved: the gallery folder.
     */
    public static File getOutputDirectory() {
        File dir = new File(galleryDir);
        dir.mkdirs();
        return dir;
    }

    /**
     * Every photo and video, newest first, into allImages.
     */
    public static void scanMedia(Context context) {
        ArrayList<SuperCustomMedia> media = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        media.addAll(query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        Collections.sort(media, new Comparator<SuperCustomMedia>() {
            @Override
            public int compare(SuperCustomMedia a, SuperCustomMedia b) {
                return Long.compare(b.takenMilli, a.takenMilli);
            }
        });
        GalleryConstants.allImages.clear();
        GalleryConstants.allImages.addAll(media);
    }

    /**
     * One section per run of media taken on the same day in allImages, in the same order, so the
     * section counts add up to allImages.size(). They go into the given list, e.g. a task's own list
     * off the main thread.
     */
    public static void loadSections(ArrayList<Section> into) {
        ArrayList<Section> sections = new ArrayList<>();
        for (SuperCustomMedia media : GalleryConstants.allImages) {
            Section last = sections.isEmpty() ? null : sections.get(sections.size() - 1);
            if (last != null && last.timestamp.equals(media.takenTime)) {
                last.itemCount++;
            } else {
                sections.add(new Section(media.takenTime, 1));
            }
        }
        into.clear();
        into.addAll(sections);
    }

    public static void loadFavorites(Context context) {
        ArrayList<SuperCustomMedia> favorites = new GalleryDbHelper(context).getFavorites();
        if (favorites != null) {
            GalleryConstants.favoriteImages.addAll(favorites);
        }
    }

    /**
     * The recent list is the favourites, most recently added first; the timeline's recent strip
     * shows those of them changed since the saved start date.
     */
    public static void loadRecentImages() {
        GalleryConstants.recentImages.clear();
        GalleryConstants.recentImages.addAll(GalleryConstants.favoriteImages);
    }

    public static void loadPhotos(Context context) {
        GalleryConstants.allPhotos.addAll(query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
    }

    public static void loadVideos(Context context) {
        loadVideos(context, GalleryConstants.allVideos);
    }

    public static void loadVideos(Context context, ArrayList<SuperCustomMedia> videos) {
        videos.addAll(query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
    }

    /**
     * One album per photo folder: its name, newest photo as cover, folder and photo count.
     */
    public static void loadAlbums(Context context) {
        Map<String, ArrayList<SuperCustomMedia>> buckets = byBucket(query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        for (ArrayList<SuperCustomMedia> bucket : buckets.values()) {
            SuperCustomMedia cover = bucket.get(0);
            GalleryConstants.photoAlbums.add(new AlbumInfo(cover.parent, cover.path, new File(cover.path).getParent(),
                    bucket.size(), GalleryConstants.photoAlbums.size()));
        }
        sortAlbums(context);
    }

    /**
     * One entry per video folder: its newest video.
     */
    public static void loadVideoAlbums(Context context) {
        loadVideoAlbums(context, GalleryConstants.videoAlbums);
        sortAlbums(context);
    }

    /**
     * The same entries into the given list, unsorted: sortAlbums sorts the shared lists once they
     * hold them.
     */
    public static void loadVideoAlbums(Context context, ArrayList<SuperCustomMedia> albums) {
        for (ArrayList<SuperCustomMedia> bucket : byBucket(query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)).values()) {
            albums.add(bucket.get(0));
        }
    }

    /**
     * Sorts the photo albums and the video albums by the stored sort type; any other value keeps
     * the newest-first order.
     */
    public static void sortAlbums(Context context) {
        final String sortType = AppPrefs.getSortType(context);
        final boolean bySize = sortType.startsWith("Size");
        final int sign = sortType.endsWith("DESC") ? -1 : 1;
        if (!bySize && !sortType.startsWith("Name")) {
            return;
        }
        Collections.sort(GalleryConstants.photoAlbums, new Comparator<AlbumInfo>() {
            @Override
            public int compare(AlbumInfo a, AlbumInfo b) {
                return sign * (bySize ? Integer.compare(a.mediaCount, b.mediaCount) : compareNames(a.name, b.name));
            }
        });
        Collections.sort(GalleryConstants.videoAlbums, new Comparator<SuperCustomMedia>() {
            @Override
            public int compare(SuperCustomMedia a, SuperCustomMedia b) {
                return sign * (bySize ? Integer.compare(videoCount(a.bucketId), videoCount(b.bucketId)) : compareNames(a.parent, b.parent));
            }
        });
    }

    private static int compareNames(String a, String b) {
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    /**
     * The number of videos of a video album (bucket) in allVideos.
     */
    public static int videoCount(String bucketId) {
        int count = 0;
        for (SuperCustomMedia video : GalleryConstants.allVideos) {
            if (video.bucketId.equals(bucketId)) {
                count++;
            }
        }
        return count;
    }

    private static Map<String, ArrayList<SuperCustomMedia>> byBucket(ArrayList<SuperCustomMedia> media) {
        Map<String, ArrayList<SuperCustomMedia>> buckets = new LinkedHashMap<>();
        for (SuperCustomMedia item : media) {
            if (!buckets.containsKey(item.bucketId)) {
                buckets.put(item.bucketId, new ArrayList<SuperCustomMedia>());
            }
            buckets.get(item.bucketId).add(item);
        }
        return buckets;
    }

    /**
     * The media of one MediaStore table, newest first. A folder without a bucket id gets the one
     * MediaStore would give it: the hash of its lower-case path.
     */
    private static ArrayList<SuperCustomMedia> query(Context context, Uri uri, int mediaType) {
        ArrayList<SuperCustomMedia> media = new ArrayList<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        String[] projection = {"_id", "_data", "datetaken", "date_modified", "bucket_id", "bucket_display_name"};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, projection, "mime_type LIKE ?",
                    new String[]{mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? "video/%" : "image/%"}, "datetaken DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(1);
                if (path == null) {
                    continue;
                }
                long taken = c.getLong(2) > 0 ? c.getLong(2) : c.getLong(3) * 1000;
                String folder = new File(path).getParent();
                String bucketId = c.getString(4) != null ? c.getString(4) : String.valueOf(folder.toLowerCase(Locale.ROOT).hashCode());
                String bucketName = c.getString(5) != null ? c.getString(5) : new File(folder).getName();
                media.add(new SuperCustomMedia(c.getInt(0), mediaType, taken, dayFormat.format(new Date(taken)), bucketId, bucketName, path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return media;
    }

    public static boolean copyFile(String from, String to) {
        File dest = new File(to);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean moveFile(String from, String to) {
        File source = new File(from);
        File dest = new File(to);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        if (source.renameTo(dest)) {
            return true;
        }
        return copyFile(from, to) && source.delete();
    }

    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Deletes the file and its MediaStore row; true when the file is gone.
     */
    public static boolean deleteMedia(Context context, SuperCustomMedia media) {
        File file = new File(media.path);
        file.delete();
        Uri table = media.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().delete(ContentUris.withAppendedId(table, media.mediaId), null, null);
        return !file.exists();
    }

    /**
     * Copies the file under a random name in its folder, then drops the original and records it as
     * hidden and no longer a favourite; true when that happened.
     */
    public static boolean makePrivate(Context context, GalleryDbHelper dbHelper, SuperCustomMedia media) {
        File sourceFile = new File(media.path);
        String destPath = sourceFile.getParent() + File.separator;
        Random rnd;
        // SecureRandom is used from KitKat up and plain Random before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rnd = new SecureRandom();
        } else {
            rnd = new Random();
        }
        final char[] symbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        // 30 characters drawn from 36 symbols gives 36^30 possible names, so a
        // clash with an existing file in the folder is very unlikely. The name has
        // no extension.
        final char[] buf = new char[30];
        for (int idx = 0; idx < buf.length; ++idx)
            buf[idx] = symbols[rnd.nextInt(symbols.length)];
        destPath = destPath + new String(buf);
        File destFile = new File(destPath);
        // The original is deleted only after the copy reports success and the new
        // file is actually on disk. Otherwise the item stays where it was.
        if (FileUtils.copyFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath())) {
            if (destFile.exists()) {
                FileUtils.deleteMedia(context, media);
                // Records the original media item against its new random path, so
                // the hidden list can locate the renamed file.
                dbHelper.addHidden(media, destFile.getAbsolutePath());
                dbHelper.removeFavorite(media.mediaId);
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the hidden copy of a private item only; true when no file is left there.
     */
    public static boolean deleteMedia(CustomMediaPrivate media) {
        File hidden = new File(media.newPath);
        hidden.delete();
        return !hidden.exists();
    }

    /**
     * Removes the MediaStore row of a photo whose file was already deleted.
     */
    public static void onFileDeleted(Context context, File file) {
        Cursor rows = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                "_data=?", new String[]{file.getAbsolutePath()}, null);
        while (rows != null && rows.moveToNext()) {
            context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getLong(0)), null, null);
        }
        if (rows != null) {
            rows.close();
        }
    }

    /**
     * Gives a private item a new name in its original folder, the one it is restored to. Returns
     * the new path, or null when that name is taken.
     */
    public static String renameMedia(Activity activity, CustomMediaPrivate media, String newName) {
        File renamed = new File(new File(media.path).getParent(), newName);
        if (renamed.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("_data", renamed.getAbsolutePath());
        GalleryDbHelper db = new GalleryDbHelper(activity);
        int rows = db.getWritableDatabase().update("hide", values, "_id=?", new String[]{String.valueOf(media.mediaId)});
        db.close();
        return rows > 0 ? renamed.getAbsolutePath() : null;
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        int unit = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    /**
     * Drops Glide's cached thumbnails on disk, off the main thread.
     */
    public static void deleteThumbnails(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }).start();
    }

    public static void clearCache(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void shareFiles(Context context, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
