/*
 * Drives the two album tabs inside a bare AppCompatActivity over fake MediaStore rows.
 * AlbumFragment lists photo folders and VideoAlbumFragment lists video folders, each in a
 * RecyclerView whose rows show a name and a count. The tests force a layout to read rows back,
 * pick sort types from the popup menu, toggle between grid and list, and open an album in
 * superAlbumItemActivity and select in it. They also check that a refresh runs its load in the
 * background and changes the list only once the main looper runs.
 */
package app.moment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superAlbumItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.AppPrefs;
import app.gallery.TestDevice;
import app.gallery.GalleryConstants;
import gallery.video.model.SuperCustomMedia;

@RunWith(RobolectricTestRunner.class)
public class AlbumTabsTest {
    private static final Uri PHOTOS = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Storage is mounted and AsyncTasks run inline, so a tab's load has finished by the time
        // the fragment is committed and the looper is idled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void insert(Uri table, String folder, String name, long taken) {
        TestDevice.insert(context, table, folder, name, taken);
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once; idling the main looper then runs anything it
        // posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The album names shown, in order, and their counts. */
    private static List<String> shown(RecyclerView list) {
        // A RecyclerView makes no child views until it is measured and laid out; 480x800 holds
        // every album row these tests create.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            shown.add(((TextView) item.findViewById(R.id.tvAlbumName)).getText() + " " + ((TextView) item.findViewById(R.id.tvAlbumCount)).getText());
        }
        return shown;
    }

    private static void sort(AppCompatActivity activity, int item) {
        activity.findViewById(R.id.ivSort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item, just as a tap on that menu
        // entry would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void folderTabListsSortsTogglesAndOpensAnAlbum() {
        insert(PHOTOS, "Zeta", "z1.jpg", 3000);
        insert(PHOTOS, "Zeta", "z2.jpg", 2000);
        insert(PHOTOS, "Zeta", "z3.jpg", 1000);
        insert(PHOTOS, "Alpha", "a1.jpg", 500);
        insert(VIDEOS, "Movies", "m1.mp4", 4000);
        AppCompatActivity activity = host(new AlbumFragment());
        RecyclerView list = activity.findViewById(R.id.gvAlbum);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Movies holds only a video, so the folder tab lists the two photo folders: Zeta with 3
        // before Alpha with 1.
        assertEquals(Arrays.asList("Zeta 3", "Alpha 1"), shown(list));

        sort(activity, R.id.nameAsc);
        assertEquals(Arrays.asList("Alpha 1", "Zeta 3"), shown(list));
        assertEquals("By Name ASC", ((TextView) activity.findViewById(R.id.tvSort)).getText().toString());
        sort(activity, R.id.sizeDesc);
        assertEquals(Arrays.asList("Zeta 3", "Alpha 1"), shown(list));
        assertEquals("By Size DESC", ((TextView) activity.findViewById(R.id.tvSort)).getText().toString());

        // The view-type button saves "list" and replaces the grid layout manager while keeping the
        // album order; a second click brings the grid back.
        activity.findViewById(R.id.ivViewtype).performClick();
        assertEquals("list", AppPrefs.getViewType(activity));
        assertTrue(!(list.getLayoutManager() instanceof GridLayoutManager));
        assertEquals(Arrays.asList("Zeta 3", "Alpha 1"), shown(list));
        activity.findViewById(R.id.ivViewtype).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        // Lays the list out again after the toggle, so child 0 exists in the current layout before
        // it is clicked.
        shown(list);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The album screen is built from the intent the click started. It shows Zeta's three
        // photos, and afterwards GalleryConstants.albumPhotos holds only Zeta's.
        superAlbumItemActivity album = Robolectric.buildActivity(superAlbumItemActivity.class, opened).setup().get();
        assertEquals("Zeta", ((Toolbar) album.findViewById(R.id.toolbar)).getTitle().toString());
        GridView grid = album.findViewById(R.id.gvAlbumItem);
        assertEquals(3, grid.getAdapter().getCount());
        for (SuperCustomMedia photo : GalleryConstants.albumPhotos) {
            assertEquals("Zeta", photo.parent);
        }

        // Checking one grid item starts the static action mode, titled with the selection count,
        // and marks the adapter's selected array. Finishing the mode sets actionMode back to null.
        grid.setItemChecked(1, true);
        assertEquals("1", superAlbumItemActivity.actionMode.getTitle().toString());
        assertTrue(album.adapter.selected[1]);
        superAlbumItemActivity.actionMode.finish();
        assertNull(superAlbumItemActivity.actionMode);
    }

    @Test
    public void videosTabListsVideoAlbumsInTheStoredOrder() {
        insert(VIDEOS, "Movies", "c1.mp4", 3000);
        insert(VIDEOS, "DCIM", "t1.mp4", 2000);
        insert(VIDEOS, "DCIM", "t2.mp4", 1000);
        insert(PHOTOS, "Photos", "p1.jpg", 5000);
        // The sort type is saved before the fragment is created, so its first load uses it: DCIM
        // with 2 videos comes ahead of Movies with 1, and the photo folder is left out.
        AppPrefs.setSortType(context, "Size_DESC");
        AppCompatActivity activity = host(new VideoAlbumFragment());
        RecyclerView list = activity.findViewById(R.id.gvAlbum);
        assertEquals(Arrays.asList("DCIM 2", "Movies 1"), shown(list));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ivAlbumVideo).getVisibility());
        assertEquals("By Size DESC", ((TextView) activity.findViewById(R.id.tvSort)).getText().toString());
    }

    @Test
    public void videosTabRefreshChangesTheListsItShowsOnTheMainThreadOnly() {
        insert(VIDEOS, "Movies", "c1.mp4", 3000);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoAlbumFragment()).commitNow();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.gvAlbum);
        List<Runnable> background = new ArrayList<>();
        // From here on AsyncTask work is queued rather than run, so the test decides when the
        // background step happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        insert(VIDEOS, "DCIM", "t1.mp4", 2000);
        // Pausing and resuming queues a load task, which will pick up the new DCIM row.
        controller.pause().resume();
        background.get(0).run();
        // After the background step alone, neither the static videoAlbums list nor the shown rows
        // have changed. Both get the new album only when the main looper runs the task's result.
        assertEquals(1, GalleryConstants.videoAlbums.size());
        assertEquals(Arrays.asList("Movies 1"), shown(list));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Movies 1", "DCIM 1"), shown(list));
    }
}
