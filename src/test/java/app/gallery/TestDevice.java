package app.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;

/** What the tests set up on Robolectric's device: mounted storage and MediaStore rows. */
public class TestDevice {

    /**
     * Mounts external storage. FileProvider keeps its roots in a static map while each test gets
     * a new storage folder, so the roots of an earlier test are dropped.
     */
    public static void mountStorage() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Adds a MediaStore row for folder/name; the fake MediaStore picks the file's path. A taken
     * time of 0 leaves datetaken unset.
     */
    public static Uri insert(Context context, Uri table, String folder, String name, long taken) {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("relative_path", folder + "/");
        if (taken != 0) {
            values.put("datetaken", taken);
        }
        return context.getContentResolver().insert(table, values);
    }
}
