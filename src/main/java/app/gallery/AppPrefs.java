package app.gallery;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's settings, all stored as strings in one preferences file. A key that was never set
 * reads as "0".
 */
public class AppPrefs {

    public static final String PREFS_NAME = "com.dalrevan.gallery.letest";
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    public static void setValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getViewType(Context context) {
        return prefs(context).getString("viewType", "grid");
    }

    public static String getVideoViewType(Context context) {
        return prefs(context).getString("viewTypeVideo", "gridVideo");
    }

    /**
     * One of Name_ASC, Name_DESC, Size_ASC, Size_DESC; FileUtils.sortAlbums sorts the photo and
     * the video albums by it.
     */
    public static String getSortType(Context context) {
        return getString(context, "sortType");
    }

    public static void setSortType(Context context, String sortType) {
        setValue(context, "sortType", sortType);
    }

    /**
     * The first date of the recent strip, in the "Recent" preferences that TimeLineFragment reads.
     */
    public static void saveDate(Context context, Date date) {
        context.getSharedPreferences("Recent", Context.MODE_PRIVATE).edit().putString("mydate", dateFormat.format(date)).commit();
    }
}
