/*
 * Exercises PlaceDao under Robolectric against the application context: four media rows go in,
 * then the test checks how they are grouped by city, listed for one city, and removed by path.
 * Rows 1 and 3 share the path /p/a.jpg, so the expected counts depend on that duplicate path
 * producing one Pune entry, not two.
 */
package app.place;

import static org.junit.Assert.assertEquals;

import app.place.db.PlaceDao;
import gallery.video.model.AlbumSection;
import gallery.video.model.MediaItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceDaoTest {

    @Test
    public void groupsCitiesListsTheirMediaAndDeletesByPath() {
        PlaceDao dao = new PlaceDao(RuntimeEnvironment.getApplication()).open();
        dao.insertMedia(1, "a", "/p/a.jpg", "1", "DCIM", "b", "/p", "Kothrud", "Pune", "MH", "India", "2026-01-02", "image");
        dao.insertMedia(2, "b", "/p/b.jpg", "1", "DCIM", "b", "/p", "", "Pune", "MH", "India", "2026-03-04", "video");
        dao.insertMedia(3, "a again", "/p/a.jpg", "1", "DCIM", "b", "/p", "", "Pune", "MH", "India", "2026-05-06", "image");
        dao.insertMedia(4, "c", "/p/c.jpg", "1", "DCIM", "b", "/p", "", "Paris", "IDF", "France", "2026-01-01", "image");

        // Expected: Pune and Paris. Pune counts 2 because rows 1 and 3 collapse into one entry for
        // /p/a.jpg.
        ArrayList<AlbumSection> cities = dao.listCities();
        assertEquals(2, cities.size());
        for (AlbumSection city : cities) {
            assertEquals(city.getTitle().equals("Pune") ? 2 : 1, city.count);
        }

        ArrayList<MediaItem> pune = dao.getMediaByCity("Pune");
        assertEquals(2, pune.size());
        // The expected order puts b.jpg (id 2, dated March) ahead of a.jpg (id 1, dated January).
        assertEquals("/p/b.jpg", pune.get(0).path);
        assertEquals("Kothrud", pune.get(1).area);

        dao.updateType("2", "video");
        // Row 2 is already "video", yet after updateType("2", "video") the Pune list is expected
        // to drop from two items to one.
        assertEquals(1, dao.getMediaByCity("Pune").size());
        dao.deleteByPath("/p/c.jpg");
        // Deleting /p/c.jpg, the only Paris row, leaves Pune as the single city.
        assertEquals(1, dao.listCities().size());
    }
}
