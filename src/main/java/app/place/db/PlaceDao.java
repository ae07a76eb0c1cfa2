/*
 * Stores and reads per-item location records in the place_media table of the database that
 * PlaceDbHelper opens. After construction, open() must be called to set db; every other method
 * uses that handle and throws a NullPointerException without it. Each write method sets the static
 * dirty flag, and no method here clears it. Hidden items carry a "hidden_" prefix on the type
 * column: updateType toggles it, listPaths appends the type to hidden paths, and listCities and
 * getMediaByCity leave hidden rows out.
 */
package app.place.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gallery.video.model.AlbumSection;
import gallery.video.model.MediaItem;

import java.util.ArrayList;

public class PlaceDao {

    public PlaceDbHelper dbHelper;
    public SQLiteDatabase db;
    /**
     * Static, so one flag covers every instance; it is set to true after each insert, delete and
     * update here and is never reset by this class.
     */
    public static boolean dirty = false;
    public Context mContext;

    public PlaceDao(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the helper and opens the database for writing, which may first run
     * PlaceDbHelper.onCreate or onUpgrade; returning this lets the call be chained after the
     * constructor.
     */
    public PlaceDao open() {
        dbHelper = new PlaceDbHelper(mContext);
        db = dbHelper.getWritableDatabase(); // Read and write database
        return this;
    }

    public void insertMedia
            (int id, String title, String path, String size, String folder, String folderId, String folderPath, String area, String city, String state,
             String country, String date, String type) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("title", title);
        v.put("path", path);
        v.put("size", size);
        v.put("folder", folder);
        v.put("folder_id", folderId);
        v.put("folder_path", folderPath);
        v.put("area", area);
        v.put("city", city);
        v.put("state", state);
        v.put("country", country);
        v.put("date", date);
        v.put("type", type);

        // Because id is the primary key and path is UNIQUE, a row that repeats an existing id or
        // path is skipped without error and the stored row stays as it was; dirty is set either
        // way.
        db.insertWithOnConflict("place_media", null, v,
                SQLiteDatabase.CONFLICT_IGNORE);
        dirty = true;
    }

    public void deleteByPath(String path) {
        // Removes every row whose path matches exactly; when nothing matches, no row changes but
        // dirty is still set.
        db.delete("place_media", "path = ?", new String[]{String.valueOf(path)});

        dirty = true;
    }

    public void updateType(String id, String type){
        // Toggles the hidden marker: a type without "hidden" gets the prefix, so "video" becomes
        // "hidden_video"; a type that already contains it has every "hidden_" removed, so
        // "hidden_video" becomes "video". The caller supplies the current type, the stored value
        // is not read, and a null type throws.
        if (!type.contains("hidden")) {
            ContentValues cv = new ContentValues();
            String newType = "hidden_" + type;
            Log.d("type_hidden", "updateType: "+ newType);
            cv.put("type", newType);
            db.update("place_media", cv, "id = ?", new String[]{String.valueOf(id)});

        } else {
            ContentValues cv = new ContentValues();
            String newType = type.replace("hidden_", "");
            Log.d("type", "updateType: "+ newType);
            cv.put("type", newType);
            db.update("place_media", cv, "id = ?", new String[]{String.valueOf(id)});

        }
        dirty = true;
    }


    /**
     * Returns an open cursor over all columns of the row with this path, at most one because path
     * is UNIQUE; the caller owns the cursor and must close it.
     */
    public Cursor queryByPath(String path) {
        String selectQuery = "select * from " + "place_media" + " where " + "path" + " = ?";
        return db.rawQuery(selectQuery, new String[]{path});
    }



    public ArrayList<String> listPaths() {
        ArrayList<String> paths = new ArrayList<>();
        String selectQuery = "select " + "path" + "," + "type" + " from " +
                "place_media";
        Cursor c = db.rawQuery(selectQuery, null);
        // Hidden rows yield path and type joined together, so "/a/b.jpg" with type "hidden_image"
        // becomes "/a/b.jpghidden_image"; other rows yield the path alone.
        while (c.moveToNext()) {
            if (c.getString(c.getColumnIndex("type")).contains("hidden")) {
                paths.add(c.getString(c.getColumnIndex("path")) + c.getString(c.getColumnIndex("type")));
            } else {
                paths.add(c.getString(c.getColumnIndex("path")));
            }
        }
        c.close();
        return paths;
    }


    public ArrayList<AlbumSection> listCities(){
        ArrayList<AlbumSection> cities = new ArrayList<>();
        StringBuilder selectQuery = new StringBuilder();
        // Builds one row per city over non-hidden rows and counts their paths into media_count;
        // LIKE 'hidden%' matches only types that start with hidden, and COUNT skips NULL paths.
        // The path and type selected beside the aggregate are bare columns, so SQLite takes them
        // from one row of each group.
        selectQuery.append("select ").append("city")
                .append(",")
                .append("type")
                .append(",")
                .append("path")
                .append(", ")
                .append("Count (")
                .append("path")
                .append(") AS ")
                .append("media_count")
                .append(" from ")
                .append("place_media")
                .append(" where ")
                .append("type")
                .append(" not like 'hidden%'  GROUP BY ")
                .append("city");

        Cursor c = db.rawQuery(selectQuery.toString(), null);
        while (c.moveToNext()) {
            Log.d("City", "getAllCities: "+ c.getString(c.getColumnIndex("city")) + "---" + c.getInt(c.getColumnIndex("media_count")) );
            AlbumSection section = new AlbumSection();
            section.title = c.getString(c.getColumnIndex("city"));
            section.selected = false;
            section.mediaItems = null;
            // The section's path is one item's path from that city's group.
            section.path = c.getString(c.getColumnIndex("path"));
            // media_count is read back as text and parsed into an int.
            section.count = Integer.parseInt(c.getString(c.getColumnIndex("media_count")));
            cities.add(section);
        }
        c.close();
        return cities;
    }

    /**
     * Since path is UNIQUE, giving a path already used by another row makes this update fail.
     */
    public void updateTitleAndPath(String path, String title, String id) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("path", path);
        db.update("place_media", cv, "id = ?", new String[]{String.valueOf(id)});
         dirty = true;
    }

    /**
     * Changes only path, folder fields and title; area, city, state, country, date and type keep
     * their stored values.
     */
    public void updateMediaDetails(String title, String path, String folder, String folderId, String folderPath, String id) {
        ContentValues cv = new ContentValues();
        cv.put("path", path);
        cv.put("folder", folder);
        cv.put("folder_id", folderId);
        cv.put("folder_path", folderPath);
        cv.put("title", title);
        db.update("place_media", cv, "id = ?", new String[]{String.valueOf(id)});
        dirty = true;
    }

    public ArrayList<MediaItem> getMediaByCity(String city) {
        ArrayList<MediaItem> mediaList = new ArrayList<>();
        String selectQuery = "select * from " + "place_media" + " where "
                + "city" + " = ? order by " + "date" + " desc";
        // Rows come back in descending order of the date text, compared as strings.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(city)});

        while (c.moveToNext()) {
            // Hidden rows are dropped here rather than in SQL, and a type containing "hidden"
            // anywhere is excluded, which is broader than the prefix test in listCities.
            if (!c.getString(c.getColumnIndex("type")).contains("hidden")) {
                MediaItem mediaObj = new MediaItem();
                mediaObj.id = c.getInt(c.getColumnIndex("id"));
                mediaObj.title = c.getString(c.getColumnIndex("title"));
                mediaObj.path = c.getString(c.getColumnIndex("path"));
                mediaObj.folderId = c.getString(c.getColumnIndex("folder_id"));
                mediaObj.folderPath = c.getString(c.getColumnIndex("folder_path"));
                mediaObj.date = c.getString(c.getColumnIndex("date"));
                // Missing area and state become empty strings, while a missing city or country
                // stays null; size, folder and type are not copied into the item.
                mediaObj.area = c.getString(c.getColumnIndex("area")) != null ? c.getString(c.getColumnIndex("area")) : "";
                mediaObj.city = c.getString(c.getColumnIndex("city"));
                mediaObj.state = c.getString(c.getColumnIndex("state")) != null ? c.getString(c.getColumnIndex("state")) : "";
                mediaObj.country = c.getString(c.getColumnIndex("country"));

                mediaList.add(mediaObj);
            }
        }
        c.close();
        return mediaList;
    }


}
