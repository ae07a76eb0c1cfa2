/*
 * Robolectric tests that drive the photo viewer, the two video players and the favourites and
 * recent screens against MediaStore rows inserted fresh for each test. setUp runs AsyncTasks
 * inline, empties the shared static lists, inserts four rows with their files, scans media and
 * copies the result into the timeline list, so the viewer's pages line up with all by index.
 * Screens are started through start(), which records each controller so the @After method can
 * close them. Outcomes are read from the shadow's queue of started intents, from the latest
 * dialog, from files on disk and from the favourites table through GalleryDbHelper.
 */
package com.dalrevan.gallery.letest.superactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.crop.CropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.gallery.GalleryDbHelper;
import app.gallery.PhotoStorage;
import app.gallery.TestDevice;
import gallery.video.model.SuperCustomMedia;

/**
 * The photo viewer, the favourites and recent screens and the list player, over MediaStore rows
 * made by each test (newest first: a.mp4, b.jpg, c.jpg, d.mp4).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * Static so the static helpers add and path can reach the content resolver; it is reassigned
     * in every setUp.
     */
    static Context context;
    /**
     * A reference to the shared static list, not a copy, so it shows whatever the scan in setUp
     * puts there; tests index it as 0 a.mp4, 1 b.jpg, 2 c.jpg, 3 d.mp4.
     */
    private final ArrayList<SuperCustomMedia> all = GalleryConstants.allImages;
    private GalleryDbHelper db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestDevice.mountStorage();
        // With a direct executor, AsyncTask work runs on the calling thread at once, so lists
        // loaded in the background are ready when start() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These lists are static and outlive a test, so they are emptied before new rows are
        // inserted.
        for (ArrayList<?> list : new ArrayList<?>[]{GalleryConstants.timelineImages, GalleryConstants.favoriteImages, GalleryConstants.allPhotos, PhotoStorage.photos}) {
            list.clear();
        }
        String[] names = {"a.mp4", "b.jpg", "c.jpg", "d.mp4"};
        for (int i = 0; i < names.length; i++) {
            // Date taken falls with the index: a.mp4 gets 4, b.jpg 3, c.jpg 2 and d.mp4 1, which
            // makes a.mp4 the newest.
            add(names[i], 4 - i);
        }
        FileUtils.scanMedia(context);
        // The viewer in "moment" mode pages through this list, so copying all in the same order
        // keeps viewer positions equal to indexes into all.
        GalleryConstants.timelineImages.addAll(all);
        db = new GalleryDbHelper(context);
    }

    /** A MediaStore row and its file (a small red picture for a photo). */
    static Uri add(String name, long taken) throws Exception {
        // Names ending in .mp4 go to the video table and all others to the images table; the
        // provider assigns the _data path that the file is then written to.
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("relative_path", "DCIM/");
        values.put("datetaken", taken);
        Uri row = context.getContentResolver().insert(name.endsWith(".mp4")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file = new File(path(row));
        // The provider's path may point into a folder that does not exist yet, and
        // FileOutputStream fails without its parent.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The same 8 x 8 red JPEG bytes are written for .mp4 rows too; only the table the row
        // lands in differs.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return row;
    }

    static String path(Uri row) {
        // Reads the _data column of the single row; a null cursor or an empty result gives null.
        try (Cursor cursor = context.getContentResolver().query(row, new String[]{"_data"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Screens started by a test; they are closed after it, so none of them lays out over the next test's lists. */
    static final ArrayList<ActivityController<?>> started = new ArrayList<>();

    /**
     * setup() takes the activity through create, start and resume; idling the main looper
     * afterwards runs work the screen posted while starting, so assertions see a settled screen.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void closeScreens() {
        closeStarted();
    }

    /**
     * Closing destroys each recorded screen; clearing the list keeps the next test from closing
     * them a second time.
     */
    static void closeStarted() {
        for (ActivityController<?> controller : started) {
            controller.close();
        }
        started.clear();
    }

    static Intent next(Activity activity) {
        // Each call removes one intent from the shadow's queue and returns null when none is left,
        // so consecutive calls see consecutive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    static Uri sharedUri(Activity activity) {
        // The share is expected as a chooser whose EXTRA_INTENT holds the send intent; the first
        // stream URI in it is returned.
        Intent send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        return send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
    }

    /**
     * The position extra picks the first page and "image_type" picks which list the viewer pages
     * through.
     */
    private superShowImageActivity viewer(String type, int position) {
        return start(superShowImageActivity.class, new Intent(context, superShowImageActivity.class)
                .putExtra(GalleryConstants.positionExtra, position).putExtra("image_type", type));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void viewerOpensAtThePositionAndPagesOn() {
        superShowImageActivity viewer = viewer("moment", 1);
        // Titles count from one: position 1 of four items reads "2 OF 4".
        assertEquals("2 OF 4", text(viewer, R.id.tvTooltitle));
        // Pages are tagged with their position; page 1 is b.jpg, a photo, so its video icon stays
        // hidden.
        assertEquals(View.GONE, viewer.viewPager.findViewWithTag(1).findViewById(R.id.ivVideo).getVisibility());
        viewer.viewPager.setCurrentItem(2);
        assertEquals("3 OF 4", text(viewer, R.id.tvTooltitle));
        assertEquals(all.get(2), viewer.current());
    }

    @Test
    public void tapHidesAndShowsTheControls() {
        superShowImageActivity viewer = viewer("moment", 1);
        View photo = viewer.viewPager.findViewWithTag(1).findViewById(R.id.image);
        photo.performClick();
        // The click's effect is checked only after the looper clock moves 500 ms, letting delayed
        // work posted by the click run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(viewer.controlsVisible);
        // Hidden controls pair with a black background and shown controls with a white one.
        assertEquals(Color.BLACK, ((ColorDrawable) viewer.background.getBackground()).getColor());
        photo.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(viewer.controlsVisible);
        assertEquals(Color.WHITE, ((ColorDrawable) viewer.background.getBackground()).getColor());
    }

    @Test
    public void favouriteToggleFollowsTheTable() {
        superShowImageActivity viewer = viewer("moment", 1);
        int id = all.get(1).mediaId;
        // b.jpg starts as no favourite, so the unfavourite button is the one showing; each click
        // writes the table and swaps which button is visible.
        viewer.unFavButton.performClick();
        assertTrue(db.isFavorite(id));
        assertEquals(View.VISIBLE, viewer.favButton.getVisibility());
        assertEquals(View.GONE, viewer.unFavButton.getVisibility());
        viewer.favButton.performClick();
        assertFalse(db.isFavorite(id));
        assertEquals(View.VISIBLE, viewer.unFavButton.getVisibility());
    }

    @Test
    public void shareSendsTheContentUriAndEditOpensTheCrop() {
        superShowImageActivity viewer = viewer("moment", 1);
        viewer.findViewById(R.id.tvShare).performClick();
        Uri shared = sharedUri(viewer);
        assertEquals("content", shared.getScheme());
        // The content URI's path ends with the file's name, tying it to b.jpg.
        assertTrue(shared.getPath().endsWith(new File(all.get(1).path).getName()));
        viewer.findViewById(R.id.tvEdit).performClick();
        // sharedUri already took the share intent off the queue, so this call sees the crop
        // intent.
        Intent edit = next(viewer);
        assertEquals(CropActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(all.get(1).path, edit.getStringExtra(GalleryConstants.imgPathExtra));
    }

    @Test
    public void deleteRemovesTheFileItsRowAndItsPage() {
        superShowImageActivity viewer = viewer("moment", 1);
        SuperCustomMedia shown = viewer.current();
        // Marking the photo a favourite first lets the test check that deleting also drops its
        // favourite row.
        db.addFavorite(shown);
        viewer.findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        assertFalse(new File(shown.path).exists());
        // Of the two photos, b.jpg is gone, so reloading leaves only c.jpg in allPhotos.
        FileUtils.loadPhotos(context);
        assertEquals(1, GalleryConstants.allPhotos.size());
        assertFalse(db.isFavorite(shown.mediaId));
        // Four pages become three and the viewer stays at position 1, which reads "2 OF 3".
        assertEquals("2 OF 3", text(viewer, R.id.tvTooltitle));
    }

    @Test
    public void detailsShowNameSizeAndPath() {
        superShowImageActivity viewer = viewer("moment", 2);
        viewer.findViewById(R.id.tvDetail).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        File file = new File(all.get(2).path);
        assertTrue(message, message.contains("Name: " + file.getName()));
        // Size is compared through FileUtils.formatSize, so the test does not fix a size format
        // itself.
        assertTrue(message, message.contains("Size: " + FileUtils.formatSize(file.length())));
        assertTrue(message, message.contains("Path: " + file.getAbsolutePath()));
    }

    @Test
    public void thePlayerStepsThroughTheVideosOnly() {
        // Position 0 is a.mp4, so its page shows the video icon that starts the player.
        superShowImageActivity viewer = viewer("moment", 0);
        viewer.viewPager.findViewWithTag(0).findViewById(R.id.ivVideo).performClick();
        Intent play = next(viewer);
        assertEquals("moment", play.getStringExtra("videoType"));
        VideoPlayerActivity player = start(VideoPlayerActivity.class, play);
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(all.get(0).path, shadowOf(video).getVideoPath());
        assertEquals(new File(all.get(0).path).getName(), text(player, R.id.tvVideoTitle));
        // Next and previous skip the photos and wrap: from a.mp4 next gives d.mp4, next again
        // wraps to a.mp4, and previous wraps back to d.mp4.
        player.findViewById(R.id.tvNext).performClick();
        assertEquals(all.get(3).path, shadowOf(video).getVideoPath());
        player.findViewById(R.id.tvNext).performClick();
        assertEquals(all.get(0).path, shadowOf(video).getVideoPath());
        player.findViewById(R.id.tvPrevious).performClick();
        assertEquals(all.get(3).path, shadowOf(video).getVideoPath());
        // The favourite goes to the video now playing, d.mp4, not the one the player opened with.
        player.findViewById(R.id.ivUnFav).performClick();
        assertTrue(db.isFavorite(all.get(3).mediaId));
    }

    @Test
    public void thePlainPlayerPlaysAndFavourites() {
        // Started directly with the path of d.mp4 and its position 3 rather than from the viewer.
        VideoViewActivity player = start(VideoViewActivity.class, new Intent(context, VideoViewActivity.class)
                .putExtra("medium", all.get(3).path).putExtra("videoPos", 3).putExtra("videoType", "moment"));
        assertEquals(all.get(3).path, shadowOf(player.videoView).getVideoURIString());
        // START means playback was started while the screen set up.
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        player.unFavButton.performClick();
        assertTrue(db.isFavorite(all.get(3).mediaId));
        assertEquals(View.VISIBLE, player.favButton.getVisibility());
    }

    private FavouriteActivity favourites() {
        // a.mp4 and c.jpg become favourites before the screen loads its grid.
        db.addFavorite(all.get(0));
        db.addFavorite(all.get(2));
        return start(FavouriteActivity.class, new Intent(context, FavouriteActivity.class));
    }

    @Test
    public void favouritesListAndOpenInTheViewerOrThePlayer() {
        FavouriteActivity activity = favourites();
        GridView grid = FavouriteActivity.gridView;
        assertEquals(2, grid.getCount());
        // The grid holds c.jpg at position 0, which opens the viewer in "fav" mode, and a.mp4 at
        // position 1, which opens the list player.
        grid.performItemClick(null, 0, 0);
        Intent open = next(activity);
        assertEquals("fav", open.getStringExtra("image_type"));
        superShowImageActivity viewer = start(superShowImageActivity.class, open);
        // The viewer counts only the two favourites, and the shown page is marked as one.
        assertEquals("1 OF 2", text(viewer, R.id.tvTooltitle));
        assertEquals(View.VISIBLE, viewer.favButton.getVisibility());
        grid.performItemClick(null, 1, 1);
        Intent play = next(activity);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(all.get(0).path, play.getStringExtra("medium"));
        assertEquals("fav", play.getStringExtra("videoType"));
    }

    @Test
    public void favouritesMultiSelectUnfavourites() {
        FavouriteActivity activity = favourites();
        // Checking an item starts the action mode; position 1 is a.mp4.
        FavouriteActivity.gridView.setItemChecked(1, true);
        assertEquals(1, FavouriteActivity.adapter.checkedPositions.size());
        activity.actionMode.getMenu().performIdentifierAction(R.id.icon_unfav, 0);
        shadowOf(getMainLooper()).idle();
        // Running the unfavourite action ends the action mode and drops a.mp4 from the table and
        // the grid while c.jpg stays.
        assertNull(activity.actionMode);
        assertFalse(db.isFavorite(all.get(0).mediaId));
        assertTrue(db.isFavorite(all.get(2).mediaId));
        assertEquals(1, FavouriteActivity.gridView.getCount());
        // Unfavouriting leaves the file on disk.
        assertTrue(new File(all.get(0).path).exists());
    }

    private superRecentActivity recent(int... checked) {
        // b.jpg and c.jpg become favourites and both lists are reloaded before the screen starts;
        // the given positions are then checked to open the action mode.
        db.addFavorite(all.get(1));
        db.addFavorite(all.get(2));
        FileUtils.loadFavorites(context);
        FileUtils.loadRecentImages();
        superRecentActivity activity = start(superRecentActivity.class, new Intent(context, superRecentActivity.class));
        for (int position : checked) {
            activity.gridView.setItemChecked(position, true);
        }
        return activity;
    }

    /**
     * Runs an item of the open action mode and idles so its effects, including closing the mode,
     * land before assertions.
     */
    private static void action(superRecentActivity activity, int id) {
        activity.actionMode.getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void recentListsAndOpensInRecentMode() {
        superRecentActivity activity = recent();
        assertEquals(2, activity.gridView.getCount());
        // The recent grid holds c.jpg at 0 and b.jpg at 1; tapping 1 opens the viewer on b.jpg in
        // "recent" mode.
        activity.gridView.performItemClick(null, 1, 1);
        Intent open = next(activity);
        assertEquals("recent", open.getStringExtra("image_type"));
        assertEquals(1, open.getIntExtra(GalleryConstants.positionExtra, -1));
        assertEquals(all.get(1).path, start(superShowImageActivity.class, open).current().path);
    }

    @Test
    public void recentMultiSelectMakesPrivate() {
        superRecentActivity activity = recent(0);
        // Position 0 is c.jpg; the entry is read before the action because the list changes
        // afterwards.
        SuperCustomMedia media = GalleryConstants.recentImages.get(0);
        action(activity, R.id.menu_private);
        assertNull(activity.actionMode);
        // Making private removes the file, adds one hidden row, shrinks the grid to one and drops
        // the favourite.
        assertFalse(new File(media.path).exists());
        ArrayList<?> hidden = db.getHidden();
        assertEquals(1, hidden.size());
        assertEquals(1, activity.gridView.getCount());
        assertFalse(db.isFavorite(media.mediaId));
    }

    @Test
    public void recentSelectAllThenDeleteAfterConfirm() {
        superRecentActivity activity = recent(0);
        // Select all checks both items, so the warning counts 2 files.
        action(activity, R.id.menu_select);
        assertEquals(2, activity.gridView.getCheckedItemCount());
        action(activity, R.id.menu_delete);
        TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.txtWarning);
        assertEquals("Are you sure to delete 2 files?", warning.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        // Idle so the confirmed deletion finishes before the grid is counted.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, activity.gridView.getCount());
        assertFalse(new File(all.get(1).path).exists());
        assertFalse(new File(all.get(2).path).exists());
        // With every item deleted the empty view shows.
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void recentMultiSelectShares() {
        superRecentActivity activity = recent(0, 1);
        action(activity, R.id.menu_share);
        assertNull(activity.actionMode);
        // Both items are shared in grid order, c.jpg first; sharing removes nothing from the grid.
        Intent send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith(new File(all.get(2).path).getName()));
        assertEquals(2, activity.gridView.getCount());
    }
}
