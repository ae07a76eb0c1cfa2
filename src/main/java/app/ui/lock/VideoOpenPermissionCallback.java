/*
 * Permission result handler that turns a video Uri into a file path once storage access is granted
 * and opens VideoPlayerActivity2 with that path. onGranted chooses the path by the kind of Uri:
 * document Uris from the external-storage, downloads or media providers first, then plain content
 * Uris, then file Uris. getDataColumn runs the ContentResolver query that several of these cases
 * share. A Uri that fits none of them leaves the path null, and the player is started with null.
 */
package app.ui.lock;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.dalrevan.gallery.letest.superactivity.VideoPlayerActivity2;
import com.dalrevan.gallery.letest.superactivity.superpinlock.Splash_Activity;

import java.util.ArrayList;

import app.callback.ListCallback;
import es.dmoral.toasty.Toasty;

public class VideoOpenPermissionCallback implements ListCallback {
    public final Splash_Activity activity;
    public final Uri uri;

    public VideoOpenPermissionCallback(Splash_Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    // storage permission denied
    @Override
    public void onDenied(ArrayList<String> list) {
        Toasty.warning(activity, "Storage Permission is Necessary..").show();
    }

    // permission granted: resolve the file path of the uri and play it
    @Override
    public void onGranted() {
        String filePath = null;
        // Document Uris are tested first because they also use the content scheme and would
        // otherwise fall to the generic query below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(activity, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // ExternalStorageProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // For example, a document id of primary:Movies/clip.mp4 splits into the type
                // primary and the relative path Movies/clip.mp4, which is appended to the external
                // storage root.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    // For other volumes the root comes from an environment variable; if that
                    // variable is unset, the concatenated path starts with the text null.
                    String extSdLocation = System.getenv(Environment.isExternalStorageRemovable() ? "EXTERNAL_STORAGE" : "SECONDARY_STORAGE");
                    filePath = extSdLocation + "/" + split[1];
                }

            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // DownloadsProvider: the id is a download's number, or on newer systems "raw:" and
                // the file's path, or "msf:" and its MediaStore id
                final String id = DocumentsContract.getDocumentId(uri);
                if (id.startsWith("raw:")) {
                    filePath = id.substring(4);
                } else {
                    // For example, msf:42 queries MediaStore's external files table at id 42, and
                    // a plain 17 queries the public downloads table at id 17. The text after the
                    // first colon is parsed as a long, so a non-numeric remainder throws
                    // NumberFormatException.
                    final Uri contentUri = ContentUris.withAppendedId(id.startsWith("msf:") ? MediaStore.Files.getContentUri("external") :
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(id.substring(id.indexOf(':') + 1)));
                    filePath = getDataColumn(activity, contentUri, null, null);
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String ids[] = DocumentsContract.getDocumentId(uri).split(":");
                String type = ids[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // The part after the colon is the row's _id and is passed as the selection
                // argument; a type other than image, video or audio leaves contentUri null for
                // this query.
                filePath = getDataColumn(activity, contentUri, "_id=?", new String[]{ids[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this photos provider the last path segment is used directly as the path, without
            // a query.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                filePath = uri.getLastPathSegment();
            else
                filePath = getDataColumn(activity, uri, null, null);

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        startVideoPlayActivityWithPath(filePath);
    }

    /**
     * Sends the path under the extra medium together with type 1, even when the path is null.
     */
    private void startVideoPlayActivityWithPath(String filePath) {
        Intent intent = new Intent(activity, VideoPlayerActivity2.class);
        intent.putExtra("medium", filePath);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * The "_data" column (the file path) of the first row the query finds, or null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            // moveToFirst returns false on an empty result, which gives null; the finally block
            // closes the cursor on every exit, including exceptions thrown by the query.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
