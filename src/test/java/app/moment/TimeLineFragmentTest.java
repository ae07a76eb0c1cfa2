/*
 * Drives TimeLineFragment, the Moment tab, inside an AppCompatActivity that also holds both album
 * tabs, over four MediaStore rows backed by real files. The timeline shows a header per day
 * followed by that day's items. A tap opens the viewer, and a long press starts a static action
 * mode whose menu deletes, copies or moves, shares, or hides the selection. Helpers turn the
 * laid-out views into text and flat item indices, and map GalleryConstants.timelineImages back to
 * the test's file names. A strip of favourites appears once a start date is saved and some
 * favourites were modified since then.
 */
package app.moment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superRecentActivity;
import com.dalrevan.gallery.letest.superactivity.superShowImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.gallery.AppPrefs;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.gallery.GalleryDbHelper;
import gallery.video.model.AlbumInfo;
import app.gallery.TestDevice;
import gallery.video.model.CustomMediaPrivate;

/**
 * The Moment tab over MediaStore rows and files made by each test, newest first:
 * v.mp4 (10 Mar 2021), a.jpg and b.jpg (09 Mar 2021, Camera), t.jpg (01 Jan 2020, Trips).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLineFragmentTest {
    /**
     * One day in milliseconds, 24 * 60 * 60 * 1000. a.jpg is taken one day before v.mp4 and b.jpg
     * a minute earlier still, so a and b share a day header, with a first.
     */
    private static final long DAY = 86_400_000L;
    private static final long MAR_10_2021 = 1_615_377_600_000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tests can pause and resume the activity to make the fragment reload.
     */
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    private TimeLineFragment fragment;
    /** Each test name's real path: the fake MediaStore adds a suffix to the file name. */
    private static final Map<String, File> files = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        TestDevice.mountStorage();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // actionMode is static and would otherwise survive from a test that ended mid-selection.
        TimeLineFragment.actionMode = null;
        // Points the gallery folder into this test's storage; new albums such as Holiday are made
        // inside it.
        FileUtils.init(Environment.getExternalStorageDirectory() + "/Gallery");
        add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "v.mp4", MAR_10_2021);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "a.jpg", MAR_10_2021 - DAY);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "b.jpg", MAR_10_2021 - DAY - 60_000);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Trips", "t.jpg", 1_577_880_000_000L);
        // The main screen keeps all three tabs alive: the file tasks notify the album tabs.
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity and inflates its views.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        fragment = new TimeLineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .add(new AlbumFragment(), "folder").add(new VideoAlbumFragment(), "videos").commitNow();
        idle();
    }

    private void add(Uri table, String folder, String name, long taken) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("relative_path", folder + "/");
        values.put("datetaken", taken);
        // The fake MediaStore chooses the file path, so the path is read back from the new row,
        // recorded under the plain name, and then a file is written there with the name as its
        // content.
        File file = new File(path(context.getContentResolver().insert(table, values)));
        files.put(name, file);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
    }

    private String path(Uri row) {
        try (Cursor cursor = context.getContentResolver().query(row, new String[]{"_data"}, null, null, null)) {
            // Returns null when the row is not found.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private int rows(Uri table) {
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{"_id"}, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Headers as their text, items as "v" (video badge) or "p", in screen order. */
    private List<String> shown() {
        RecyclerView list = fragment.recyclerView;
        // The list is 2000 pixels tall so that all four items and three headers are laid out as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView header = item.findViewById(R.id.txtHeader);
            shown.add(header != null ? header.getText().toString()
                    : item.findViewById(R.id.imgVideo).getVisibility() == View.VISIBLE ? "v" : "p");
        }
        return shown;
    }

    /** The image of the timeline item at flat index i (headers skipped). */
    private View item(int i) {
        shown();
        RecyclerView list = fragment.recyclerView;
        for (int c = 0; c < list.getChildCount(); c++) {
            View image = list.getChildAt(c).findViewById(R.id.ivSplash);
            // Only item views carry ivSplash, and i counts down on each one, so item(2) skips v
            // and a and returns b.
            if (image != null && i-- == 0) {
                return image;
            }
        }
        return null;
    }

    /** Long-presses the items, then picks the action from the selection menu. */
    private void select(int action, int... items) {
        for (int i : items) {
            item(i).performLongClick();
        }
        // The action mode's title is the selection count and is checked first; the callback is
        // then called directly with the chosen menu item.
        assertEquals(String.valueOf(items.length), TimeLineFragment.actionMode.getTitle().toString());
        fragment.actionModeCallback.onActionItemClicked(TimeLineFragment.actionMode, TimeLineFragment.actionMode.getMenu().findItem(action));
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < GalleryConstants.timelineImages.size(); i++) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Lists test names in timelineImages order; a path that matches no test file, such
                // as a copy a test made, is skipped.
                if (file.getValue().getPath().equals(GalleryConstants.timelineImages.get(i).path)) names.add(file.getKey());
            }
        }
        return names;
    }

    @Test
    public void showsMediaUnderDateHeadersAndOpensTheTappedPhoto() {
        // Newest first, with headers shown as their text: the video alone under its day, a and b
        // together under theirs, and t on a day of its own.
        assertEquals(Arrays.asList("10 Mar 2021", "v", "09 Mar 2021", "p", "p", "01 Jan 2020", "p"), shown());
        assertEquals(Arrays.asList("v.mp4", "a.jpg", "b.jpg", "t.jpg"), names());

        item(2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(superShowImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("moment", opened.getStringExtra("image_type"));
        // The position is b's index in timelineImages, with headers not counted.
        assertEquals(2, opened.getIntExtra(GalleryConstants.positionExtra, -1));
        assertEquals(files.get("b.jpg").getPath(), GalleryConstants.timelineImages.get(2).path);

        // While selecting, a tap toggles instead of opening; the last one off ends the selection.
        item(1).performLongClick();
        // While selecting, tapping t adds it to the selection instead of opening the viewer.
        item(3).performClick();
        assertEquals("2", TimeLineFragment.actionMode.getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        item(3).performClick();
        item(1).performClick();
        assertNull(TimeLineFragment.actionMode);
    }

    @Test
    public void recentStripShowsFavouritesSinceTheStartDateAndOpensTheRecentScreen() {
        // The strip stays hidden while no start date is saved and there are no favourites.
        assertEquals(View.GONE, fragment.recentCard.getVisibility());
        // The start date comes before any test file was written, so both favourites, a and b,
        // count as recent.
        AppPrefs.saveDate(context, new Date(1_577_880_000_000L));
        GalleryDbHelper db = new GalleryDbHelper(context);
        db.addFavorite(GalleryConstants.timelineImages.get(1));
        db.addFavorite(GalleryConstants.timelineImages.get(2));
        controller.pause().resume();
        idle();

        assertEquals(View.VISIBLE, fragment.recentCard.getVisibility());
        assertEquals(2, fragment.recentList.getAdapter().getCount());
        // A tap is sent to the strip as a down touch event followed by an up.
        fragment.recentList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fragment.recentList.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(superRecentActivity.class.getName(), opened.getComponent().getClassName());
        superRecentActivity recent = Robolectric.buildActivity(superRecentActivity.class, opened).setup().get();
        assertEquals(2, recent.gridView.getAdapter().getCount());
    }

    @Test
    public void recentStripKeepsTheHourOfAnAfternoonStartDate() {
        Calendar day = Calendar.getInstance();
        day.set(2021, Calendar.MARCH, 9, 15, 0, 0);
        // The start keeps its hour, 15:00. a.jpg, modified at 10:00 that day, is earlier and left
        // out, while b.jpg at 16:00 is kept.
        AppPrefs.saveDate(context, day.getTime());
        day.set(Calendar.HOUR_OF_DAY, 10);
        files.get("a.jpg").setLastModified(day.getTimeInMillis()); // before the start: left out
        day.set(Calendar.HOUR_OF_DAY, 16);
        files.get("b.jpg").setLastModified(day.getTimeInMillis());
        GalleryDbHelper db = new GalleryDbHelper(context);
        db.addFavorite(GalleryConstants.timelineImages.get(1));
        db.addFavorite(GalleryConstants.timelineImages.get(2));
        controller.pause().resume();
        idle();
        assertEquals(1, fragment.recentList.getAdapter().getCount());
        assertEquals(files.get("b.jpg").getPath(), GalleryConstants.recentStripImages.get(0).path);
    }

    @Test
    public void deleteAfterConfirmRemovesFilesAndRows() {
        // Selects a and t, at flat indices 1 and 3, and asks to delete them; the action mode ends
        // as the confirm dialog opens.
        select(R.id.menu_delete, 1, 3);
        assertNull(TimeLineFragment.actionMode);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete 2 files?", ((TextView) confirm.findViewById(R.id.txtWarning)).getText().toString());
        click(confirm, R.id.txtDialogConfirm);

        assertFalse(files.get("a.jpg").exists());
        assertFalse(files.get("t.jpg").exists());
        assertTrue(files.get("b.jpg").exists());
        // There were 4 rows (v, a, b, t); deleting a and t leaves v and b.
        assertEquals(2, rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)); // the fake MediaStore: every table sees every row
        assertEquals("Delete successful", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("v.mp4", "b.jpg"), names());
        // t was the only item on its day, so that day's header goes with it.
        assertEquals(Arrays.asList("10 Mar 2021", "v", "09 Mar 2021", "p"), shown());
    }

    @Test
    public void addToCopiesIntoAnAlbumAndMovesIntoANewOne() {
        // Copies a. The dialog's grid lists photoAlbums, so the Trips album is found by comparing
        // each album's folderPath with t's folder.
        select(R.id.menu_Addto, 1);
        Dialog folders = ShadowDialog.getLatestDialog();
        assertEquals("Copy To", ((TextView) folders.findViewById(R.id.tvCopyTitle)).getText().toString());
        GridView grid = folders.findViewById(R.id.lvFolder);
        int trips = -1;
        for (int i = 0; i < GalleryConstants.photoAlbums.size(); i++) {
            AlbumInfo album = GalleryConstants.photoAlbums.get(i);
            if (album.folderPath.equals(files.get("t.jpg").getParent())) trips = i;
        }
        grid.performItemClick(grid.getAdapter().getView(trips, null, grid), trips, trips);
        // After an album is chosen, a second dialog offers copy or move. Copy leaves a in place
        // and puts a file of the same name in Trips.
        click(ShadowDialog.getLatestDialog(), R.id.tvCopy);
        assertTrue(new File(files.get("t.jpg").getParent(), files.get("a.jpg").getName()).exists());
        assertTrue(files.get("a.jpg").exists());

        select(R.id.menu_Addto, 2);
        click(ShadowDialog.getLatestDialog(), R.id.tvCreateNew);
        Dialog create = ShadowDialog.getLatestDialog();
        EditText name = create.findViewById(R.id.txtNewAlbum);
        // Confirming with an empty name sets an error on the field and keeps the dialog open.
        click(create, R.id.txtDialogConfirm);
        assertNotNull(name.getError());
        assertTrue(create.isShowing());
        name.setText("Holiday");
        click(create, R.id.txtDialogConfirm);
        // Move puts b in the new Holiday folder under the gallery folder and removes it from its
        // old place and from the timeline.
        click(ShadowDialog.getLatestDialog(), R.id.tvMove);
        assertTrue(new File(FileUtils.getGalleryDir() + "/Holiday", files.get("b.jpg").getName()).exists());
        assertFalse(files.get("b.jpg").exists());
        assertEquals("Move successful", ShadowToast.getTextOfLatestToast());
        assertFalse(names().contains("b.jpg"));
    }

    @Test
    public void shareSendsContentUrisOfTheSelection() {
        select(R.id.menu_share, 0, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser that wraps the actual send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            assertEquals("content", uri.getScheme());
            // Each file is shared as a content URI from the app's FileProvider, not as a file
            // path.
            assertEquals("com.dalrevan.gallery.provider", uri.getAuthority());
        }
        // The URIs come in the order v.mp4, then b.jpg.
        assertTrue(uris.get(0).getPath().endsWith(files.get("v.mp4").getName()));
        assertTrue(uris.get(1).getPath().endsWith(files.get("b.jpg").getName()));
    }

    @Test
    public void makePrivateRenamesToAHiddenCopy() {
        String original = GalleryConstants.timelineImages.get(1).path;
        select(R.id.menu_private, 1);
        // a.jpg is renamed away rather than copied: its original path no longer exists, and the
        // hidden row keeps that path for restoring.
        assertFalse(new File(original).exists());
        ArrayList<CustomMediaPrivate> hidden = new GalleryDbHelper(context).getHidden();
        assertEquals(1, hidden.size());
        assertEquals(original, hidden.get(0).path);
        File copy = new File(hidden.get(0).newPath);
        assertTrue(copy.exists());
        assertEquals(new File(original).getParent(), copy.getParent());
        // The hidden copy stays in the same folder under a 30-character name made of capital
        // letters and digits.
        assertTrue(copy.getName().matches("[A-Z0-9]{30}"));
        assertEquals("Added to private", ShadowToast.getTextOfLatestToast());
        // a leaves the timeline while the other files keep their order.
        assertEquals(Arrays.asList("v.mp4", "b.jpg", "t.jpg"), names());
    }
}
