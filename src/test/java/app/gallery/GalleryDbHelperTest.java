/*
 * Checks GalleryDbHelper's favourite and hidden tables, plus AppPrefs' defaults and saved date,
 * using Robolectric's app context and external storage. Both tables leave out rows whose file no
 * longer exists. The tests therefore create real empty files and delete them to watch rows
 * disappear.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import gallery.video.model.BasicMediaInfo;
import gallery.video.model.CustomMediaPrivate;
import gallery.video.model.SuperCustomMedia;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryDbHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static File file(String name) throws Exception {
        // Creates an empty file, with its folders, under external storage; the database rows point
        // at its path.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void favouritesRoundTripAndDropRowsWhoseFileIsGone() throws Exception {
        GalleryDbHelper db = new GalleryDbHelper(context);
        // With no rows, getFavorites returns null rather than an empty list, unlike getHidden
        // below.
        assertNull(db.getFavorites());
        File kept = file("DCIM/kept.jpg");
        File gone = file("DCIM/gone.mp4");
        db.addFavorite(new SuperCustomMedia(1, 1, 100L, "", "b1", "DCIM", kept.getPath()));
        db.addFavorite(new SuperCustomMedia(2, 3, 200L, "", "b1", "DCIM", gone.getPath()));
        // Adding id 1 again still leaves two favourites, so a second add with the same id makes no
        // new row.
        db.addFavorite(new SuperCustomMedia(1, 1, 100L, "", "b1", "DCIM", kept.getPath()));
        assertTrue(db.isFavorite(2));
        assertEquals(2, db.getFavorites().size());

        gone.delete();
        // gone.mp4 no longer exists, so it is left out. isFavorite(2) is false afterwards, which
        // shows the read removed its row as well.
        ArrayList<SuperCustomMedia> favorites = db.getFavorites();
        assertEquals(1, favorites.size());
        assertEquals(kept.getPath(), favorites.get(0).path);
        assertFalse(db.isFavorite(2));

        db.removeFavorite(1);
        assertFalse(db.isFavorite(1));
    }

    @Test
    public void hiddenMediaKeepTypeDateAndFolder() throws Exception {
        GalleryDbHelper db = new GalleryDbHelper(context);
        assertTrue(db.getHidden().isEmpty());
        File hidden = file("DCIM/ABCDEFHIDDEN");
        // The hidden row keeps the media's own id, type, taken time, folder and original path, and
        // newPath holds the hidden file.
        db.addHidden(new SuperCustomMedia(5, 3, 1234L, "", "b1", "DCIM", "/x/DCIM/clip.mp4"), hidden.getPath());

        CustomMediaPrivate item = db.getHidden().get(0);
        assertEquals(5, item.mediaId);
        assertEquals(3, item.mediaType);
        assertEquals(1234L, item.takenMilli);
        assertEquals("DCIM", item.parent);
        assertEquals("/x/DCIM/clip.mp4", item.path);
        assertEquals(hidden.getPath(), item.newPath);

        hidden.delete();
        assertTrue(db.getHidden().isEmpty());
        db.addHidden(new SuperCustomMedia(6, 1, 0L, "", "b1", "DCIM", "/x/DCIM/a.jpg"), file("DCIM/QWERTY").getPath());
        db.removeHidden(6);
        assertTrue(db.getHidden().isEmpty());
    }

    @Test
    public void hiddenMediaInfoKeepsItsIdPathAndFolder() throws Exception {
        GalleryDbHelper db = new GalleryDbHelper(context);
        for (int id = 8; id <= 9; id++) {
            BasicMediaInfo media = new BasicMediaInfo();
            media.setId(String.valueOf(id));
            media.mediaType = 1;
            media.setPath("/x/DCIM/" + id + ".jpg");
            media.setParent("DCIM");
            db.addHidden(media, file("DCIM/HIDDEN" + id).getPath());
        }
        ArrayList<CustomMediaPrivate> hidden = db.getHidden();
        assertEquals(2, hidden.size());
        // Id 9 was added last yet comes first, so getHidden lists the newest row first. The string
        // id "9" reads back as the int 9.
        assertEquals(9, hidden.get(0).mediaId);
        assertEquals(1, hidden.get(0).mediaType);
        assertEquals("/x/DCIM/9.jpg", hidden.get(0).path);
        assertEquals("DCIM", hidden.get(0).parent);
    }

    @Test
    public void unsetSettingsReadZeroAndTheSavedDateReadsBack() throws ParseException {
        // Unset keys read as "0", while the two view types default to grid layouts.
        assertEquals("0", AppPrefs.getString(context, "OneTime"));
        assertEquals(0, Integer.parseInt(AppPrefs.getString(context, "GridColumn")));
        assertEquals("grid", AppPrefs.getViewType(context));
        assertEquals("gridVideo", AppPrefs.getVideoViewType(context));
        AppPrefs.setValue(context, "OneTime", "1");
        assertEquals("1", AppPrefs.getString(context, "OneTime"));

        // saveDate writes the date as text under "mydate" in the "Recent" preferences. Parsing
        // that text back gives the same Date, with hour and minutes included.
        Date afternoon = AppPrefs.dateFormat.parse("16-12-2026 15:30:00");
        AppPrefs.saveDate(context, afternoon);
        String saved = context.getSharedPreferences("Recent", 0).getString("mydate", null);
        assertEquals(afternoon, AppPrefs.dateFormat.parse(saved));
    }
}
