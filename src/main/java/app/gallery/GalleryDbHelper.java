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
     * In hide, _data is unique ignoring case, so inserting the same path again in any case is
     * rejected and insert returns -1. new_data is where the file now lives.
     */
    static final String CREATE_TABLE = "CREATE TABLE hide(_id INTEGER PRIMARY KEY AUTOINCREMENT,media_id INTEGER,media_type INTEGER,datetaken INTEGER,bucket_id TEXT,bucket_display_name TEXT,_data TEXT UNIQUE COLLATE NOCASE,new_data TEXT)";
    /**
     * In favorite, media_id is unique, so adding the same media twice keeps only the first row.
     */
    static final String CREATE_TABLE1 = "CREATE TABLE favorite(_id INTEGER PRIMARY KEY AUTOINCREMENT,media_id INTEGER UNIQUE,media_type INTEGER,datetaken INTEGER,bucket_id TEXT,bucket_display_name TEXT,_data TEXT)";

    public GalleryDbHelper(Context context) {
        // The app's own database "gallery", schema version 1.
        super(context, "gallery", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE1);
    }

    /**
     * Only version 1 exists, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when a favorite row exists for this media id, and false if the query throws.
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
     * A duplicate media_id is rejected by the unique column. The database is closed after the
     * insert.
     */
    public void addFavorite(SuperCustomMedia f) {
        SQLiteDatabase db = getWritableDatabase();
        int mediaId = f.mediaId;
        int mediaType = f.mediaType;
        long takenMilli = f.takenMilli;
        String bucketId = f.bucketId;
        String parent = f.parent;
        String path = f.path;
        ContentValues values = new ContentValues();
        values.put("media_id", Integer.valueOf(mediaId));
        values.put("media_type", Integer.valueOf(mediaType));
        values.put("datetaken", Long.valueOf(takenMilli));
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", parent);
        values.put("_data", path);
        db.insert("favorite", null, values);
        db.close();
    }

    /**
     * Newest first by _id. Rows whose file no longer exists are deleted during the loop. Returns
     * null, not an empty list, when the table is empty or the query throws.
     */
    public ArrayList<SuperCustomMedia> getFavorites() {
        ArrayList<SuperCustomMedia> favoritesMedia = new ArrayList<>();
        try {
            Cursor c = getReadableDatabase().rawQuery("SELECT * FROM favorite ORDER BY _id DESC", null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    if (new File(c.getString(c.getColumnIndex("_data"))).exists()) {
                        SuperCustomMedia f = new SuperCustomMedia();
                        f.mediaId = c.getInt(c.getColumnIndex("media_id"));
                        f.mediaType = c.getInt(c.getColumnIndex("media_type"));
                        f.takenTime = "";
                        f.takenMilli = c.getLong(c.getColumnIndex("datetaken"));
                        f.bucketId = c.getString(c.getColumnIndex("bucket_id"));
                        f.parent = c.getString(c.getColumnIndex("bucket_display_name"));
                        f.path = c.getString(c.getColumnIndex("_data"));
                        favoritesMedia.add(f);
                    } else {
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

    public void removeFavorite(int f) {
        getWritableDatabase().delete("favorite", "media_id=" + f, null);
    }

    /**
     * The media id goes into _id, so the row key equals the media id, which is the value
     * removeHidden deletes by.
     */
    public void addHidden(SuperCustomMedia f, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        int mediaId = f.mediaId;
        int mediaType = f.mediaType;
        long takenMilli = f.takenMilli;
        String bucketId = f.bucketId;
        String parent = f.parent;
        String path = f.path;
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(mediaId));
        values.put("media_type", Integer.valueOf(mediaType));
        values.put("datetaken", Long.valueOf(takenMilli));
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
    public void addHidden(MediaInfo f, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        int mediaType = f.mediaType;
        String bucketId = f.bucketId;
        String displayName = f.getParent();
        String data = f.getPath();
        ContentValues values = new ContentValues();
        values.put("_id", f.getId());
        values.put("media_type", Integer.valueOf(mediaType));
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", displayName);
        values.put("_data", data);
        values.put("new_data", newPath);
        db.insert("hide", null, values);
        db.close();
    }

    public void addHidden(CustomMedia f, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        int mediaId = f.mediaId;
        int mediaType = f.mediaType;
        long takenMilli = f.takenMilli;
        String bucketId = f.bucketId;
        String parent = f.parent;
        String path = f.path;
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(mediaId));
        values.put("media_type", Integer.valueOf(mediaType));
        values.put("datetaken", Long.valueOf(takenMilli));
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", parent);
        values.put("_data", path);
        values.put("new_data", newPath);
        db.insert("hide", null, values);
        db.close();
    }

    /**
     * datetaken gets the string takenTime, and media_type stays null.
     */
    public void addHidden(VideoItem f, String newPath) {
        SQLiteDatabase db = getWritableDatabase();
        int id = f.id;
        String takenTime = f.takenTime;
        String bucketId = f.bucketId;
        String bucketName = f.bucketName;
        String path = f.path;
        ContentValues values = new ContentValues();
        values.put("_id", Integer.valueOf(id));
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
                    if (new File(c.getString(c.getColumnIndex("new_data"))).exists()) {
                        CustomMediaPrivate f = new CustomMediaPrivate();
                        f.mediaId = c.getInt(c.getColumnIndex("_id"));
                        f.mediaType = c.getInt(c.getColumnIndex("media_type"));
                        f.takenMilli = c.getLong(c.getColumnIndex("datetaken"));
                        f.parent = c.getString(c.getColumnIndex("bucket_display_name"));
                        f.takenTime = "";
                        f.bucketId = c.getString(c.getColumnIndex("bucket_id"));
                        f.path = c.getString(c.getColumnIndex("_data"));
                        f.newPath = c.getString(c.getColumnIndex("new_data"));
                        hiddenMedia.add(f);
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

    public void removeHidden(int f) {
        getWritableDatabase().delete("hide", "_id=" + f, null);
    }
}
