/*
 * Keeps the system media store in step with file operations on images and videos, using a type
 * string. "img" picks the Images table; getBucketId and loadLocation send anything else to Video,
 * while the write methods act only on "vid". insertMedia and updateData first read longitude and
 * latitude through loadLocation and copy them into the values they write. Every method catches
 * exceptions and only logs them, so a failed lookup returns its default and a failed write is
 * silent. The values field is replaced at the start of each write.
 */
package app.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class MediaStoreHelper {
    public Context context;
    public ContentValues values;

    public MediaStoreHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the text after the last dot, e.g. "a/b.jpg" gives "jpg", or "" with no
     * dot. A dot in a folder name also counts: "dir.v2/file" gives "v2/file".
     */
    public static String getExtension(String path) {
        // Uses lastIndexOf, so only the text after the final dot is returned: "a.tar.gz" gives
        // "gz".
        int dot = path.lastIndexOf('.');
        return dot != -1 ? path.substring(dot + 1, path.length()) : "";
    }

    /**
     * Returns the bucket_id of rows matching both bucket name and path; when several match, the
     * last one read wins. With no match, or with a null cursor, whose exception is caught and
     * logged, it returns "".
     */
    public String getBucketId(String path, String bucketName, String mediaType) {
        String bucketId = "";
        Uri uri;
        String[] projection;
        if (mediaType.equals("img")) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{"bucket_id"};
        } else {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{"bucket_id"};
        }
        try {
            Cursor tempCursor = this.context.getContentResolver().query(uri, projection, "bucket_display_name=? AND _data=?", new String[]{bucketName, path}, null);
            int bucketIdColumn = tempCursor.getColumnIndexOrThrow("bucket_id");
            while (tempCursor.moveToNext()) {
                bucketId = tempCursor.getString(bucketIdColumn);
            }
            tempCursor.close();
        } catch (Exception e) {
            Log.d("bucket_id", "getBucketId: " + e.getMessage());
        }
        return bucketId;
    }

    /**
     * Location is looked up by path before the insert, so coordinates are found only if the store
     * already has a row for that path.
     */
    public void insertMedia(File file, String type) {
        String[] loc = loadLocation(file.getAbsolutePath(), type);
        try {
            this.values = new ContentValues();
            if (type.equals("img")) {
                // Location is added when at least one of the two values is non-empty;
                // TextUtils.isEmpty treats null as empty.
                if (TextUtils.isEmpty(loc[0]) && TextUtils.isEmpty(loc[1])) {
                    this.values.put("_data", file.getAbsolutePath());
                } else {
                    this.values.put("_data", file.getAbsolutePath());
                    this.values.put("longitude", loc[0]);
                    this.values.put("latitude", loc[1]);
                }
                this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.values);
            } else if (type.equals("vid")) {
                this.values.put("_data", file.getAbsolutePath());
                this.context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.values);
            }
        } catch (Exception e) {
            Log.d("insert", "broadcastUri: " + e.getMessage());
        }
    }

    public void deleteData(String type, String data) {
        // The file is deleted first and the result is ignored, so the store row is removed even if
        // the file delete fails.
        new File(data).delete();
        if (type.equals("img")) {
        }
        try {
            if (type.equals("img")) {
                this.context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{data});
            } else if (type.equals("vid")) {
                this.context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{data});
            }
        } catch (Exception e) {
            Log.d("delete", "deleteData: " + e.getMessage());
        }
    }

    /**
     * Points the store row at oldData to newData. Location is read from the old row before the
     * update, so it carries over; once the row has moved, a lookup by oldData finds nothing.
     */
    public void updateData(String type, String newData, String oldData) {
        this.values = new ContentValues();
        String[] loc = loadLocation(oldData, type);
        try {
            if (type.equals("img")) {
                if (TextUtils.isEmpty(loc[0]) && TextUtils.isEmpty(loc[1])) {
                    this.values.put("_data", newData);
                } else {
                    this.values.put("_data", newData);
                    this.values.put("longitude", loc[0]);
                    this.values.put("latitude", loc[1]);
                }
                this.context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.values, "_data=?", new String[]{oldData});
            } else if (type.equals("vid")) {
                if (TextUtils.isEmpty(loc[0]) && TextUtils.isEmpty(loc[1])) {
                    this.values.put("_data", newData);
                } else {
                    this.values.put("_data", newData);
                    this.values.put("longitude", loc[0]);
                    this.values.put("latitude", loc[1]);
                }
                this.context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.values, "_data=?", new String[]{oldData});
            }
        } catch (Exception e) {
            Log.d("update", "updateData: " + e.getMessage());
        }
    }

    /**
     * Returns {longitude, latitude} in that order from the first row with this path. It returns
     * two empty strings when there is no row or the query throws, and the values may be null when
     * the row has no location.
     */
    public String[] loadLocation(String path, String type) {
        String[] projection;
        String[] loc = {"", ""};
        try {
            if (type.equals("img")) {
                projection = new String[]{"longitude", "latitude"};
                Cursor tempCursor = this.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data =?", new String[]{path}, null);
                if (tempCursor.getCount() > 0) {
                    tempCursor.moveToFirst();
                    loc = new String[]{tempCursor.getString(tempCursor.getColumnIndex("longitude")),
                            tempCursor.getString(tempCursor.getColumnIndex("latitude"))};
                }
                tempCursor.close();
            } else {
                projection = new String[]{"longitude", "latitude"};
                Cursor tempCursor = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data =?", new String[]{path}, null);
                if (tempCursor.getCount() > 0) {
                    tempCursor.moveToFirst();
                    loc = new String[]{tempCursor.getString(tempCursor.getColumnIndex("longitude")),
                            tempCursor.getString(tempCursor.getColumnIndex("latitude"))};
                }
                tempCursor.close();
            }
        } catch (Exception e) {
            Log.d("lat_long", "superLoadLocation: " + e.getMessage());
        }
        return loc;
    }
}
