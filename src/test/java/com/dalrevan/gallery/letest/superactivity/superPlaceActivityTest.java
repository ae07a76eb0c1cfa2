/*
 * Robolectric tests of the screen that groups photos into one album per city. Each test inserts
 * image rows into the shadowed MediaStore with chosen latitudes, and a shadow Geocoder turns three
 * of those latitudes into city names. The activity is then built and its static placeLoadTask is
 * polled until it finishes, before the album list, grid, selection, deletion, refresh and offline
 * paths are checked. The activity's statics, LoadMediaTask.mediaList and the internet checker
 * singleton are shared across tests, so reset clears them before each one.
 */
package com.dalrevan.gallery.letest.superactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalrevan.gallery.R;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import app.gallery.LoadMediaTask;
import app.place.db.PlaceDao;
import gallery.video.model.AlbumSection;
import gallery.video.model.AlbumSectionBase;
import gallery.video.model.BasicMediaInfo;
import gallery.video.model.DetailedMediaInfo;
import gallery.video.model.MediaInfo;
import gallery.video.model.PartialMediaInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = superPlaceActivityTest.CityGeocoder.class)
public class superPlaceActivityTest {

    /** Robolectric's Geocoder, answering with the city for each latitude the tests use. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Reporting the Geocoder as present lets any code that checks availability go on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The latitude is rounded to hundredths so that double values compare exactly: 18.52
            // gives 1852 (Pune), 48.85 gives 4885 (Paris), 35.68 gives 3568 (Tokyo). Any other
            // latitude returns an empty list, so that photo gets no city.
            long at = Math.round(latitude * 100);
            String city = at == 1852 ? "Pune" : at == 4885 ? "Paris" : at == 3568 ? "Tokyo" : null;
            if (city == null) {
                return Collections.emptyList();
            }
            // Only the locality is set, and every other Address field stays empty.
            Address address = new Address(Locale.US);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    /**
     * The application context is shared by the helpers, the content resolver queries and every
     * PlaceDao opened in the tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // External storage is reported as mounted, so code that reads the storage state sees it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These statics outlive any one activity instance, so each test starts them cleared, with
        // no running task and no cached albums.
        superPlaceActivity.isTaskRunning = false;
        superPlaceActivity.placeItemsJson = null;
        superPlaceActivity.albumList = null;
        superPlaceActivity.placeLoadTask = null;
        // A test's timeout interrupts its thread, and a loop that keeps reading this list then ends.
        LoadMediaTask.mediaList = new ArrayList<MediaInfo>() {
            @Override
            public int size() {
                if (Thread.currentThread().isInterrupted()) {
                    throw new IllegalStateException("timed out");
                }
                return super.size();
            }
        };
        // The checker's singleton is cleared by reflection so that init builds a fresh instance
        // for this test instead of keeping the previous test's instance.
        ReflectionHelpers.setStaticField(InternetAvailabilityChecker.class, "instance", null);
        InternetAvailabilityChecker.init(context);
    }

    /**
     * Inserts an image row named name under DCIM, dated now, and creates an empty file at the
     * _data path the provider assigns, so file-existence checks have something to delete. A
     * latitude of 0 means no location columns are written at all. Returns the file path.
     */
    private String photo(String name, double latitude) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("relative_path", "DCIM/");
        values.put("datetaken", System.currentTimeMillis());
        if (latitude != 0) {
            values.put("latitude", latitude);
            values.put("longitude", 10.0);
        }
        // insert returns the new row's Uri, and querying that Uri for _data yields the path the
        // provider chose.
        try (Cursor c = context.getContentResolver().query(context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            file.createNewFile();
            return file.getPath();
        }
    }

    /** Robolectric's media provider deletes only by item Uri, so the asked delete is what is checked. */
    private boolean mediaStoreRowDeleted(String path) {
        // Matches a recorded delete on the images collection with the where clause "_data=?" and
        // this exact path as its first argument.
        for (ShadowContentResolver.DeleteStatement delete : shadowOf(context.getContentResolver()).getDeleteStatements()) {
            if (delete.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && delete.getWhere().equals("_data=?")
                    && delete.getSelectionArgs()[0].equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * setup runs the activity through create, start and resume. The loop then waits up to 500 × 10
     * ms, about 5 s, while a load task exists and has not FINISHED. It idles the main looper on
     * each pass so the task's posted results run. When no task was started, for example offline,
     * the loop is skipped.
     */
    private static superPlaceActivity open() throws InterruptedException {
        superPlaceActivity activity = Robolectric.buildActivity(superPlaceActivity.class).setup().get();
        for (int i = 0; i < 500 && superPlaceActivity.placeLoadTask != null
                && superPlaceActivity.placeLoadTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // An extra 100 ms of looper time runs any delayed posts the task's completion queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Formats each album as "title count", for example "Pune 2", in albumList order. The cast
     * requires every entry to be an AlbumSection.
     */
    private static ArrayList<String> cities() {
        ArrayList<String> cities = new ArrayList<>();
        for (AlbumSectionBase album : superPlaceActivity.albumList) {
            cities.add(album.getTitle() + " " + ((AlbumSection) album).count);
        }
        return cities;
    }

    /**
     * Measuring and laying out at 480×3000 makes the RecyclerView create child views. Without a
     * layout pass getChildCount is 0 and no item can be found or clicked.
     */
    private static RecyclerView layout(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 3000);
        return grid;
    }

    /** The grid item of a city, after a layout tall enough for every item. */
    private static View album(superPlaceActivity activity, String city) {
        layout(activity.rvImages);
        for (int i = 0; i < activity.rvImages.getChildCount(); i++) {
            View item = activity.rvImages.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tvCity)).getText().toString().equals(city)) {
                return item;
            }
        }
        // Fails the test when no laid-out item shows this city name.
        throw new AssertionError("no album " + city);
    }

    private static void refresh(superPlaceActivity activity) {
        // The private listener is read by reflection and called directly, which runs the same
        // refresh code as a pull gesture without any touch events.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(superPlaceActivity.swipeRefreshLayout, "mListener");
        listener.onRefresh();
    }

    @Test
    public void onlineScanShowsOneAlbumPerCity() throws Exception {
        // Two photos are in Pune, one is in Paris, and nowhere.jpg has no location anywhere, so it
        // must not produce an album.
        photo("a.jpg", 18.52);
        photo("b.jpg", 18.52);
        photo("c.jpg", 48.85);
        photo("nowhere.jpg", 0);
        // No location in MediaStore, but GPS in the file's EXIF.
        String exif = photo("e.jpg", 0);
        // A real 8×8 JPEG is written over the empty file so that ExifInterface has a valid image
        // to store GPS tags in.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(exif));
        ExifInterface tags = new ExifInterface(exif);
        // 35.68 rounds to 3568, so this file's only location, its EXIF tag, maps to Tokyo.
        tags.setLatLong(35.68, 10.0);
        tags.saveAttributes();
        superPlaceActivity activity = open();

        assertEquals(new ArrayList<>(List.of("Paris 1", "Pune 2", "Tokyo 1")), cities());
        assertEquals(3, activity.rvImages.getAdapter().getItemCount());
        assertEquals("2", ((TextView) album(activity, "Pune").findViewById(R.id.tvMediaCount)).getText().toString());
        assertEquals(View.GONE, activity.pbLoading.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertFalse(superPlaceActivity.isTaskRunning);
        // The place database holds four paths, matching the four photos counted across the three
        // albums.
        assertEquals(4, new PlaceDao(context).open().listPaths().size());
    }

    @Test
    public void resumingDuringARunningScanListsEachCityOnce() throws Exception {
        photo("c.jpg", 48.85);
        superPlaceActivity activity = open();
        // Marking a scan as still running makes resume take the running-scan path, and Paris must
        // still appear only once afterwards.
        superPlaceActivity.isTaskRunning = true;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertEquals(new ArrayList<>(List.of("Paris 1")), cities());
        assertEquals(1, activity.rvImages.getAdapter().getItemCount());
    }

    @Test
    public void tappingACityOpensItsPhotosFromTheDatabaseOrTheRunningScan() throws Exception {
        photo("a.jpg", 18.52);
        String b = photo("b.jpg", 18.52);
        superPlaceActivity activity = open();

        // Tapping an album starts the item screen with the city name in the "dCity" extra.
        album(activity, "Pune").findViewById(R.id.frmAlbum).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Pune", started.getStringExtra("dCity"));
        superPlaceItemActivity items = Robolectric.buildActivity(superPlaceItemActivity.class, started).setup().get();
        assertEquals(2, items.adapter.getItemCount());
        assertEquals("Pune", items.getTitle().toString());
        RecyclerView grid = layout((RecyclerView) items.findViewById(R.id.rvPlaceItems));
        grid.getChildAt(0).findViewById(R.id.ivThumb).performClick();
        Intent view = shadowOf(items).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // A long press starts selection in the item screen and a tap on the second photo adds it,
        // giving "2/2". Back then clears the selection and restores the city title without closing
        // the screen.
        grid.getChildAt(0).findViewById(R.id.ivThumb).performLongClick();
        grid.getChildAt(1).findViewById(R.id.ivThumb).performClick();
        assertEquals("2/2", items.getTitle().toString());
        items.onBackPressed();
        assertEquals("Pune", items.getTitle().toString());
        assertFalse(items.isFinishing());

        // While a scan runs, the tap hands the city's media over as JSON.
        superPlaceActivity.isTaskRunning = true;
        album(activity, "Pune").findViewById(R.id.frmAlbum).performClick();
        // Removing b from the database after the tap proves that the item screen lists what the
        // intent carried, since it still shows 2 photos.
        new PlaceDao(context).open().deleteByPath(b);
        items = Robolectric.buildActivity(superPlaceItemActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(2, items.adapter.getItemCount());
    }

    @Test
    public void offlineShowsStoredCitiesOrTheEmptyView() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity starts no load task and shows the empty view, even
        // though a located photo exists.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        photo("a.jpg", 18.52);
        superPlaceActivity activity = open();
        assertNull(superPlaceActivity.placeLoadTask);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(0, activity.rvImages.getAdapter().getItemCount());

        // Inserting a Paris row directly into the place database shows that the offline path lists
        // stored cities without geocoding.
        new PlaceDao(context).open().insertMedia(7, "x", "/x.jpg", "1", "DCIM", "1", "/", "", "Paris", "", "France", "2024-01-01", "image");
        activity = open();
        assertEquals(new ArrayList<>(List.of("Paris 1")), cities());
        assertEquals(1, activity.rvImages.getAdapter().getItemCount());
        // Refreshing while offline shows a toast and still starts no task.
        refresh(activity);
        assertEquals("No internet connection available", ShadowToast.getTextOfLatestToast());
        assertNull(superPlaceActivity.placeLoadTask);
    }

    @Test
    public void pullToRefreshRescans() throws Exception {
        photo("a.jpg", 18.52);
        superPlaceActivity activity = open();
        // The Tokyo photo is added after the first scan, so it can appear only through the
        // refresh.
        photo("t.jpg", 35.68);
        refresh(activity);
        // open builds a new activity and also waits for the task the refresh started.
        open();
        assertEquals(new ArrayList<>(List.of("Pune 1", "Tokyo 1")), cities());
        assertFalse(superPlaceActivity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void longPressSelectsTapsAddAndRemoveAndBackClears() throws Exception {
        photo("a.jpg", 18.52);
        photo("c.jpg", 48.85);
        superPlaceActivity activity = open();

        // A long press enters selection with one of two albums ticked, and a plain tap adds
        // another. Tapping the llSelected overlay unticks an album, and the back icon leaves
        // selection mode and clears every tick.
        album(activity, "Pune").findViewById(R.id.frmAlbum).performLongClick();
        assertEquals(View.VISIBLE, activity.llOptions.getVisibility());
        assertEquals("1/2", activity.tvCount.getText().toString());
        assertEquals(View.VISIBLE, album(activity, "Pune").findViewById(R.id.llSelected).getVisibility());
        album(activity, "Paris").findViewById(R.id.frmAlbum).performClick();
        assertEquals("2/2", activity.tvCount.getText().toString());
        album(activity, "Paris").findViewById(R.id.llSelected).performClick();
        assertEquals("1/2", activity.tvCount.getText().toString());
        assertEquals(View.GONE, album(activity, "Paris").findViewById(R.id.llSelected).getVisibility());

        activity.findViewById(R.id.ivBack).performClick();
        assertEquals(View.GONE, activity.llOptions.getVisibility());
        assertFalse(activity.isSelectionMode);
        assertEquals(View.GONE, album(activity, "Pune").findViewById(R.id.llSelected).getVisibility());
    }

    /**
     * Clicks delete, confirms with the dialog's positive button, and idles the looper so the
     * deletion and its UI updates run before the assertions.
     */
    private static void deleteSelected(superPlaceActivity activity) {
        activity.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The 120 s timeout interrupts the test thread, which ends any loop over mediaList through the
     * size override set in reset.
     */
    @Test(timeout = 120000)
    public void deleteRemovesFilesRowsAndEmptiedCities() throws Exception {
        String a = photo("a.jpg", 18.52);
        String b = photo("b.jpg", 18.52);
        String c = photo("c.jpg", 48.85);
        String t = photo("t.jpg", 35.68);
        superPlaceActivity activity = open();
        ArrayList<Cursor> cursors = new ArrayList<>();
        // Every cursor returned by queryByPath is recorded so the test can check at the end that
        // the activity closed each one.
        activity.placeDao = new PlaceDao(activity) {
            @Override
            public Cursor queryByPath(String path) {
                cursors.add(super.queryByPath(path));
                return cursors.get(cursors.size() - 1);
            }
        }.open();

        album(activity, "Pune").findViewById(R.id.frmAlbum).performLongClick();
        album(activity, "Paris").findViewById(R.id.frmAlbum).performClick();
        deleteSelected(activity);
        // Deleting Pune and Paris removes their three photos from disk, from MediaStore and from
        // the place database, and only Tokyo's album and path remain.
        assertEquals(new ArrayList<>(List.of("Tokyo 1")), cities());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.llOptions.getVisibility());
        for (String path : new String[]{a, b, c}) {
            assertFalse(new File(path).exists());
            assertTrue(mediaStoreRowDeleted(path));
        }
        PlaceDao dao = new PlaceDao(context).open();
        assertEquals(new ArrayList<>(List.of(t)), dao.listPaths());

        album(activity, "Tokyo").findViewById(R.id.frmAlbum).performLongClick();
        deleteSelected(activity);
        assertTrue(superPlaceActivity.albumList.isEmpty());
        assertFalse(new File(t).exists());
        assertTrue(mediaStoreRowDeleted(t));
        assertTrue(dao.listPaths().isEmpty());
        // Eight path lookups happened across the two deletes of four photos, and each cursor must
        // be closed.
        assertEquals(8, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /**
     * Builds a DetailedMediaInfo with only its path set, the same kind of entry that holds a path
     * in mediaList.
     */
    private static DetailedMediaInfo shown(String path) {
        DetailedMediaInfo info = new DetailedMediaInfo();
        info.path = path;
        return info;
    }

    @Test(timeout = 120000)
    public void singleAlbumDeletesKeepTheSharedMediaListWhole() throws Exception {
        String a = photo("a.jpg", 18.52);
        String c = photo("c.jpg", 48.85);
        superPlaceActivity activity = open();
        BasicMediaInfo basic = new BasicMediaInfo();
        MediaInfo o1 = shown("/o1.jpg"), o2 = shown("/o2.jpg"), o3 = shown("/o3.jpg");
        // mediaList mixes entries for a and c with entries of other types and unrelated paths, in
        // interleaved order.
        LoadMediaTask.mediaList.addAll(Arrays.asList(new PartialMediaInfo(), shown(a), basic, o1, o2, shown(c), o3));

        album(activity, "Pune").findViewById(R.id.frmAlbum).performLongClick();
        deleteSelected(activity);
        album(activity, "Paris").findViewById(R.id.frmAlbum).performLongClick();
        deleteSelected(activity);
        assertTrue(superPlaceActivity.albumList.isEmpty());
        // After both single-album deletes, the entries for a and c and the PartialMediaInfo are
        // gone. The BasicMediaInfo and o1, o2 and o3 remain, in their original order.
        assertEquals(Arrays.asList(basic, o1, o2, o3), LoadMediaTask.mediaList);
    }

    @Test(timeout = 120000)
    public void deleteAfterUntickingAnAlbumDeletesTheOneStillTicked() throws Exception {
        String a = photo("a.jpg", 18.52);
        photo("c.jpg", 48.85);
        String t = photo("t.jpg", 35.68);
        superPlaceActivity activity = open();

        // Tokyo is ticked, Pune is ticked and then unticked, leaving "1/3", so the delete must
        // remove only Tokyo's photo and keep a's file.
        album(activity, "Tokyo").findViewById(R.id.frmAlbum).performLongClick();
        album(activity, "Pune").findViewById(R.id.frmAlbum).performClick();
        album(activity, "Pune").findViewById(R.id.llSelected).performClick();
        assertEquals("1/3", activity.tvCount.getText().toString());
        deleteSelected(activity);
        assertEquals(new ArrayList<>(List.of("Paris 1", "Pune 1")), cities());
        assertFalse(new File(t).exists());
        assertTrue(new File(a).exists());
        assertFalse(new PlaceDao(context).open().listPaths().contains(t));
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upLeavesTheScreen() throws Exception {
        superPlaceActivity activity = open();
        // The home menu item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
