/*
 * Keeps the app's own SQLite record of favorite and hidden media in two tables, favorite and hide,
 * alongside the system media store. Favorites are keyed by media_id. Hidden rows put the media id
 * in _id and keep in new_data the path where the file now lives. The readers getFavorites and
 * getHidden prune as they go: a row whose file no longer exists is deleted through removeFavorite
 * or removeHidden while the cursor is still being walked. Each add method opens a writable
 * database, inserts one row and closes it.
 */
package app.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gallery.video.model.CustomMedia;
import gallery.video.model.CustomMediaPrivate;
import gallery.video.model.MediaInfo;
import gallery.video.model.SuperCustomMedia;
import gallery.video.model.VideoItem;

import java.io.File;
import java.util.ArrayList;

public class GalleryDbHelper extends SQLiteOpenHelper {
    /**
     * _id is the primary key and _data is unique ignoring case, so hiding the same id or path
     * twice adds nothing; SQLiteDatabase.insert returns -1 on that conflict instead of throwing.
     */
    static final String CREATE_HIDE_TABLE = "CREATE TABLE hide(_id INTEGER PRIMARY KEY AUTOINCREMENT,media_id INTEGER,media_type INTEGER,datetaken INTEGER,bucket_id TEXT,bucket_display_name TEXT,_data TEXT UNIQUE COLLATE NOCASE,new_data TEXT)";
    /**
     * media_id is unique, so a second addFavorite for the same id inserts nothing and insert
     * returns -1.
     */
    static final String CREATE_FAVORITE_TABLE = "CREATE TABLE favorite(_id INTEGER PRIMARY KEY AUTOINCREMENT,media_id INTEGER UNIQUE,media_type INTEGER,datetaken INTEGER,bucket_id TEXT,bucket_display_name TEXT,_data TEXT)";

    public GalleryDbHelper(Context context) {
        // The app's own database "gallery", schema version 1.
        super(context, "gallery", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_HIDE_TABLE);
        db.execSQL(CREATE_FAVORITE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns true when any favorite row has this media_id. On an exception it prints the trace
     * and returns what had been read so far, which is false if the query itself failed.
     */
    public boolean isFavorite(int id) {
        boolean favorite = false;
        try {
            Cursor c = getReadableDatabase().rawQuery("SELECT * FROM favorite WHERE media_id=" + id, null);
            favorite = c.moveToFirst();
            c.close();
            if (favorite) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return favorite;
        }
    }

    /**
     * Copies id, type, taken millis, bucket id, bucket name and path into one favorite row;
     * takenTime is not stored, and getFavorites sets it to "" when reading back.
     */
    public void addFavorite(SuperCustomMedia media) {
        SQLiteDatabase db = getWritableDatabase();
        int mediaId = media.mediaId;
        int mediaType = media.mediaType;
        long takenMilli = media.takenMilli;
        String bucketId = media.bucketId;
        String parent = media.parent;
        String path = media.path;
        ContentValues values = new ContentValues();
        values.put("media_id", mediaId);
        values.put("media_type", mediaType);
        values.put("datetaken", takenMilli);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", parent);
        values.put("_data", path);
        db.insert("favorite", null, values);
        db.close();
    }

    /**
     * Newest first by _id, and only rows whose _data file exists are returned. Unlike getHidden,
     * this returns null rather than an empty list when the table has no rows or the query throws,
     * so callers must check for null.
     */
    public ArrayList<SuperCustomMedia> getFavorites() {
        ArrayList<SuperCustomMedia> favoritesMedia = new ArrayList<>();
        try {
            Cursor c = getReadableDatabase().rawQuery("SELECT * FROM favorite ORDER BY _id DESC", null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // A null _data throws here, and the catch turns the whole result into null.
                    if (new File(c.getString(c.getColumnIndex("_data"))).exists()) {
                        SuperCustomMedia media = new SuperCustomMedia();
                        media.mediaId = c.getInt(c.getColumnIndex("media_id"));
                        media.mediaType = c.getInt(c.getColumnIndex("media_type"));
                        media.takenTime = "";
                        media.takenMilli = c.getLong(c.getColumnIndex("datetaken"));
                        media.bucketId = c.getString(c.getColumnIndex("bucket_id"));
                        media.parent = c.getString(c.getColumnIndex("bucket_display_name"));
                        media.path = c.getString(c.getColumnIndex("_data"));
                        favoritesMedia.add(media);
                    } else {
                        // Deletes the stale row, and the loop still moves on to the next row of
                        // the open cursor.
                        removeFavorite(c.getInt(c.getColumnIndex("media_id")));
                    }
                    c.moveToNext();
                }
                c.close();
                return favoritesMedia;
            }
            c.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes every row with this media_id and, unlike the add methods, leaves the database open.
     */
    public void removeFavorite(int mediaId) {
        getWritableDatabase().delete("favorite", "media_id=" + mediaId, null);
    }

    /**
     * _id receives mediaId, which is why getHidden reads the id back from _id and removeHidden
     * deletes by it; the media_id column is left empty.
     */
    public void addHidden(SuperCustomMedia media, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        int mediaId = media.mediaId;
        int mediaType = media.mediaType;
        long takenMilli = media.takenMilli;
        String bucketId = media.bucketId;
        String parent = media.parent;
        String path = media.path;
        ContentValues values = new ContentValues();
        values.put("_id", mediaId);
        values.put("media_type", mediaType);
        values.put("datetaken", takenMilli);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", parent);
        values.put("_data", path);
        values.put("new_data", newPath);
        db.insert("hide", null, values);
        db.close();
    }

    /**
     * Mapped like the other overloads: _id takes the media id getId(), bucket_display_name takes
     * getParent() and _data takes getPath(). datetaken stays null.
     */
    public void addHidden(MediaInfo media, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        int mediaType = media.mediaType;
        String bucketId = media.bucketId;
        String displayName = media.getParent();
        String data = media.getPath();
        ContentValues values = new ContentValues();
        values.put("_id", media.getId());
        values.put("media_type", mediaType);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", displayName);
        values.put("_data", data);
        values.put("new_data", newPath);
        db.insert("hide", null, values);
        db.close();
    }

    public void addHidden(CustomMedia media, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        int mediaId = media.mediaId;
        int mediaType = media.mediaType;
        long takenMilli = media.takenMilli;
        String bucketId = media.bucketId;
        String parent = media.parent;
        String path = media.path;
        ContentValues values = new ContentValues();
        values.put("_id", mediaId);
        values.put("media_type", mediaType);
        values.put("datetaken", takenMilli);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", parent);
        values.put("_data", path);
        values.put("new_data", newPath);
        db.insert("hide", null, values);
        db.close();
    }

    /**
     * datetaken receives the text takenTime instead of millis, and media_type is not set.
     */
    public void addHidden(VideoItem video, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        int id = video.id;
        String takenTime = video.takenTime;
        String bucketId = video.bucketId;
        String bucketName = video.bucketName;
        String path = video.path;
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("datetaken", takenTime);
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucketName);
        values.put("_data", path);
        values.put("new_data", newPath);
        db.insert("hide", null, values);
        db.close();
    }

    /**
     * Newest first by _id. A row is kept only while a file exists at new_data, and other rows are
     * deleted. Returns an empty list when the table is empty or the query throws.
     */
    public ArrayList<CustomMediaPrivate> getHidden() {
        ArrayList<CustomMediaPrivate> hiddenMedia = new ArrayList<>();
        try {
            Cursor c = getReadableDatabase().rawQuery("SELECT * FROM hide ORDER BY _id DESC", null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // A null new_data throws here; the catch then returns the rows gathered before
                    // the error.
                    if (new File(c.getString(c.getColumnIndex("new_data"))).exists()) {
                        CustomMediaPrivate media = new CustomMediaPrivate();
                        media.mediaId = c.getInt(c.getColumnIndex("_id"));
                        media.mediaType = c.getInt(c.getColumnIndex("media_type"));
                        media.takenMilli = c.getLong(c.getColumnIndex("datetaken"));
                        media.parent = c.getString(c.getColumnIndex("bucket_display_name"));
                        media.takenTime = "";
                        media.bucketId = c.getString(c.getColumnIndex("bucket_id"));
                        media.path = c.getString(c.getColumnIndex("_data"));
                        media.newPath = c.getString(c.getColumnIndex("new_data"));
                        hiddenMedia.add(media);
                    } else {
                        removeHidden(c.getInt(c.getColumnIndex("_id")));
                    }
                    c.moveToNext();
                }
                c.close();
                return hiddenMedia;
            }
            c.close();
            return hiddenMedia;
        } catch (Exception e) {
            e.printStackTrace();
            return hiddenMedia;
        }
    }

    /**
     * Deletes by _id, the column that every addHidden overload fills with the media id.
     */
    public void removeHidden(int mediaId) {
        getWritableDatabase().delete("hide", "_id=" + mediaId, null);
    }
}
