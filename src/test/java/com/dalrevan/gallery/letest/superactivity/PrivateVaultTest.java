/*
 * Robolectric tests of the private vault, its full-screen viewer and its slide show. Each test
 * seeds hidden media through hide(), which writes a blank PNG under DCIM and registers it with
 * GalleryDbHelper, then opens the vault through unlockedVault(), which types the PIN stored in
 * setUp. openViewer() builds on that by clicking a grid cell and starting whatever the vault asked
 * to start. AsyncTasks run inline and the main looper is drained by hand, so queued work has
 * finished before the assertions read files, rows or views. Each screen opened through start() is
 * torn down after the test, and PrintHelper is shadowed so a print is only recorded.
 */
package com.dalrevan.gallery.letest.superactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.print.PrintHelper;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superpinlock.PinLockTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.gallery.AppPrefs;
import app.gallery.GalleryConstants;
import app.gallery.GalleryDbHelper;
import app.place.db.PlaceDao;
import app.gallery.TestDevice;
import gallery.video.model.SuperCustomMedia;

/**
 * Robolectric only applies a shadow to a library class such as PrintHelper when its package is
 * listed as instrumented; framework classes need no such entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivateVaultTest.ShadowPrintHelper.class, instrumentedPackages = "androidx.print")
public class PrivateVaultTest {

    /** Records what is handed to PrintHelper instead of starting the system's print dialog. */
    @Implements(PrintHelper.class)
    public static class ShadowPrintHelper {
        /**
         * Static and never reset, so both keep the last print of any earlier test; only
         * viewerSharesSetsAsAndPrints reads them, right after printing itself.
         */
        static String job;
        static Bitmap bitmap;

        /**
         * Replaces the real printBitmap entirely, so no print framework code runs in the JVM.
         */
        @Implementation
        protected void printBitmap(String jobName, Bitmap picture) {
            job = jobName;
            bitmap = picture;
        }
    }

    /**
     * DCIM folder on the shadow external storage; every hidden copy and every recorded original
     * path lives here.
     */
    private File dir;
    /**
     * Original paths in the order hide() was called, so get(0) always belongs to the first hidden
     * item; JUnit makes a new test instance per test, so the list starts empty each time.
     */
    private final List<File> originals = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestDevice.mountStorage();
        // AsyncTask background work now runs on the calling thread; what it posts back to the main
        // looper still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // ImageIO.write needs the folder to exist; the result is ignored because the folder may
        // already be there from another test.
        dir.mkdirs();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A slide delay of 3 is the 3000 ms the slide show test waits for; the PIN, question and
        // answer are the ones the PIN test types and expects.
        AppPrefs.setValue(context, "GridColumn", "3");
        AppPrefs.setValue(context, "SlideTimeDelay", "3");
        AppPrefs.setValue(context, "PinLock", "1234");
        AppPrefs.setValue(context, "SecurityQue", "Colour?");
        AppPrefs.setValue(context, "SecurityAns", "blue");
        // The list is static and outlives a test, so it is emptied to keep one test's items out of
        // another's counts.
        GalleryConstants.privateMedia.clear();
    }

    /** Writes a hidden copy (no extension, as the timeline hides) and records it; the original is gone. */
    private File hide(int id, int type, String name, int width, int height) throws Exception {
        File original = new File(dir, name);
        // The name depends only on id, so ids must differ within a test or one copy overwrites
        // another.
        File copy = new File(dir, "HIDDEN" + id);
        // A blank RGB image of the given size; viewerRenamesAndShowsDetails later reads 30 and 20
        // back from it.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", copy);
        GalleryDbHelper db = new GalleryDbHelper(RuntimeEnvironment.getApplication());
        // Type 1 is a photo and 3 a video, as vaultListsTheHiddenItems shows; the third value
        // grows with id, and only the copy's file is written, never the original path.
        db.addHidden(new SuperCustomMedia(id, type, 1000L * id, "", "b", "DCIM", original.getPath()), copy.getPath());
        // Closed before any screen opens, so the activity under test reads the rows through its
        // own helper.
        db.close();
        originals.add(original);
        return copy;
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, including the results posted by the
        // inline AsyncTasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Started screens; each test closes its own, so a screen left open cannot lay out another test's list. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        // Runs each screen through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> screen : started) screen.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the returned activity is already showing its
        // layout.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        return screen.get();
    }

    private superPrivateActivity unlockedVault() {
        superPrivateActivity vault = start(superPrivateActivity.class, null);
        // Types the PIN from setUp, then drains the looper so anything posted by unlocking has run
        // before the grid is read.
        PinLockTest.type(vault, "1234");
        idle();
        return vault;
    }

    /** A visible row of the places list for the photo, which a restore must leave visible. */
    private static PlaceDao addPlace(File photo) {
        // Left open and returned so placeType can query through the same DAO after the screen has
        // acted.
        PlaceDao places = new PlaceDao(RuntimeEnvironment.getApplication());
        places.open();
        ContentValues row = new ContentValues();
        row.put("id", "7");
        row.put("path", photo.getPath());
        row.put("type", "image");
        // Inserted straight through the DAO's database handle with id 7, the original's path and
        // type "image"; restore tests assert the type is still "image" afterwards.
        places.db.insert("place_media", null, row);
        return places;
    }

    private static String placeType(PlaceDao places, File photo) {
        Cursor place = places.queryByPath(photo.getPath());
        // The moveToFirst result is not checked, so the assertion relies on the row still
        // existing.
        place.moveToFirst();
        return place.getString(place.getColumnIndex("type"));
    }

    private static int hiddenRows() {
        // A fresh helper on every call, so the count reflects what is on disk rather than any
        // cached list.
        return new GalleryDbHelper(RuntimeEnvironment.getApplication()).getHidden().size();
    }

    private superShowPrivateImageActivity openViewer(int position) {
        superPrivateActivity vault = unlockedVault();
        GridView grid = vault.findViewById(R.id.gvPrivate);
        // The click makes the vault request the viewer; Robolectric does not start activities
        // itself, so the requested intent is taken and started by hand.
        grid.performItemClick(null, position, position);
        Intent opened = shadowOf(vault).getNextStartedActivity();
        superShowPrivateImageActivity viewer = start(superShowPrivateImageActivity.class, opened);
        idle();
        return viewer;
    }

    @Test
    public void vaultOpensOnlyOnTheRightPinAndRevealsItOnTheRightAnswer() {
        superPrivateActivity vault = start(superPrivateActivity.class, null);
        // Before any PIN only the pin panel shows and the private list stays hidden.
        assertTrue(PinLockTest.shown(vault, R.id.rlPin));
        assertFalse(PinLockTest.shown(vault, R.id.rlPrivate));
        PinLockTest.type(vault, "1111");
        // Two wrong PINs are not enough to offer the forgot link; the third one is.
        PinLockTest.type(vault, "2222");
        assertFalse(PinLockTest.shown(vault, R.id.tvForgotpass));
        PinLockTest.type(vault, "3333");
        assertTrue(PinLockTest.shown(vault, R.id.tvForgotpass));
        assertFalse(PinLockTest.shown(vault, R.id.rlPrivate));

        vault.findViewById(R.id.tvForgotpass).performClick();
        assertEquals("Colour?", PinLockTest.text(vault, R.id.edtQue));
        // A wrong answer leaves the password text empty, while the stored answer reveals the PIN
        // in the message.
        vault.passEditText.setText("red");
        vault.findViewById(R.id.llDone).performClick();
        assertEquals("", PinLockTest.text(vault, R.id.txtPass));
        vault.passEditText.setText("blue");
        vault.findViewById(R.id.llDone).performClick();
        assertEquals("Your password is :- 1234", PinLockTest.text(vault, R.id.txtPass));
        vault.findViewById(R.id.btnBack).performClick();
        // Back from the question screen returns to the lock layout, where the right PIN still
        // works.
        assertTrue(PinLockTest.shown(vault, R.id.layoutLock));

        PinLockTest.type(vault, "1234");
        assertFalse(PinLockTest.shown(vault, R.id.rlPin));
        assertTrue(PinLockTest.shown(vault, R.id.rlPrivate));
        // With nothing hidden, unlocking shows the empty-list placeholder.
        assertTrue(PinLockTest.shown(vault, R.id.rlNoMedia));
        vault.onBackPressed();
        assertTrue(vault.isFinishing());
    }

    @Test
    public void vaultListsTheHiddenItems() throws Exception {
        hide(1, 1, "a.png", 4, 4);
        hide(2, 3, "b.mp4", 4, 4);
        superPrivateActivity vault = unlockedVault();
        GridView grid = vault.findViewById(R.id.gvPrivate);
        // Position 0 is the video, hidden second with id 2, so the grid lists the later item
        // first; position 1 is the photo, whose play icon is gone.
        assertEquals(2, grid.getAdapter().getCount());
        View video = grid.getAdapter().getView(0, null, grid);
        assertTrue(video.findViewById(R.id.imgVideo).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.imgVideo).getVisibility());
    }

    @Test
    public void multiSelectSelectsAllAndRestoresThem() throws Exception {
        hide(1, 1, "a.png", 4, 4);
        hide(2, 1, "b.png", 4, 4);
        // Place row for a.png, whose restore must leave that row's type unchanged.
        PlaceDao places = addPlace(originals.get(0));

        superPrivateActivity vault = unlockedVault();
        GridView grid = vault.findViewById(R.id.gvPrivate);
        // Checking one cell is what starts the action mode read next; menu_select then checks
        // both, giving 2.
        grid.setItemChecked(0, true);
        ActionMode mode = vault.actionMode;
        assertNotNull(mode);
        mode.getMenu().performIdentifierAction(R.id.menu_select, 0);
        assertEquals(2, grid.getCheckedItemCount());
        mode.getMenu().performIdentifierAction(R.id.menu_public, 0);
        idle();

        // Restoring writes each original path back and passes it to the media scanner.
        for (File original : originals) {
            assertTrue(original.exists());
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(original.getAbsolutePath()));
        }
        assertEquals(0, hiddenRows());
        // Both the database rows and the screen's in-memory list are emptied by the restore.
        assertEquals(0, vault.privateFiles.size());
        assertEquals("Remove from private", ShadowToast.getTextOfLatestToast());
        assertEquals("image", placeType(places, originals.get(0)));
    }

    @Test
    public void multiSelectDeletesTheSelected() throws Exception {
        File first = hide(1, 1, "a.png", 4, 4);
        File second = hide(2, 1, "b.png", 4, 4);
        superPrivateActivity vault = unlockedVault();
        GridView grid = vault.findViewById(R.id.gvPrivate);
        // With the later item first, position 1 is a.png (id 1), so the first copy is deleted and
        // the second kept.
        grid.setItemChecked(1, true);
        vault.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation counts only the checked items, here 1.
        assertEquals("Are you sure to delete 1 files?", ((TextView) dialog.findViewById(R.id.txtWarning)).getText().toString());
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        idle();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, hiddenRows());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void multiSelectClosesItsProgressWhenAnItemFails() throws Exception {
        hide(1, 1, "a.png", 4, 4);
        superPrivateActivity vault = unlockedVault();
        GridView grid = vault.findViewById(R.id.gvPrivate);
        // Clearing the only item's newPath gives the failing case this test is named for, in both
        // the restore and the delete below.
        vault.privateFiles.get(0).newPath = null;
        grid.setItemChecked(0, true);
        vault.actionMode.getMenu().performIdentifierAction(R.id.menu_public, 0);
        idle();
        // Even when the item fails, the latest dialog must be closed once the queued work has run.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new selection starts the action mode again for the delete path.
        grid.setItemChecked(0, true);
        vault.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void viewerPagesThroughTheHiddenItems() throws Exception {
        hide(1, 1, "a.png", 4, 4);
        hide(2, 1, "b.png", 4, 4);
        superShowPrivateImageActivity viewer = openViewer(1);
        // The title counts from 1, so the cell at position 1 of two reads "2 OF 2".
        assertEquals("2 OF 2", PinLockTest.text(viewer, R.id.tvTooltitle));
        viewer.viewPager.setCurrentItem(0);
        assertEquals("1 OF 2", PinLockTest.text(viewer, R.id.tvTooltitle));
        viewer.viewPager.getChildAt(0).findViewById(R.id.photoView).performClick();
        // The tap clears darkBackground at once, while the black background is only set after 300
        // ms of looper time.
        assertFalse(viewer.darkBackground);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Color.BLACK, ((ColorDrawable) viewer.mainLayout.getBackground()).getColor());
    }

    @Test
    public void viewerRestoresAnItemToTheGallery() throws Exception {
        File copy = hide(1, 1, "a.png", 4, 4);
        hide(2, 1, "b.png", 4, 4);
        PlaceDao places = addPlace(originals.get(0));
        // Position 1 is a.png, the item whose copy and place row are checked below.
        superShowPrivateImageActivity viewer = openViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.lock);
        idle();
        assertEquals("image", placeType(places, originals.get(0)));
        assertTrue(originals.get(0).exists());
        assertFalse(copy.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(originals.get(0).getAbsolutePath()));
        // Only the restored item leaves the database and the static list; b.png stays hidden.
        assertEquals(1, hiddenRows());
        assertEquals(1, GalleryConstants.privateMedia.size());
    }

    @Test
    public void viewerDeletesAnItem() throws Exception {
        File copy = hide(1, 1, "a.png", 4, 4);
        superShowPrivateImageActivity viewer = openViewer(0);
        shadowOf(viewer).clickMenuItem(R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        // The delete confirmation acts without any idle, and the viewer closes after it.
        assertFalse(copy.exists());
        assertEquals(0, hiddenRows());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerRenamesAndShowsDetails() throws Exception {
        File copy = hide(1, 1, "a.png", 30, 20);
        superShowPrivateImageActivity viewer = openViewer(0);
        shadowOf(viewer).clickMenuItem(R.id.menu_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.txtRename);
        // The rename field offers the name without its extension.
        assertEquals("a", name.getText().toString());
        name.setText("beach");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        String renamed = new File(dir, "beach.png").getAbsolutePath();
        assertEquals(renamed, GalleryConstants.privateMedia.get(0).path);
        // The new name keeps the original's extension and replaces the recorded original path in
        // both the static list and the database.
        assertEquals(renamed, new GalleryDbHelper(viewer).getHidden().get(0).path);

        shadowOf(viewer).clickMenuItem(R.id.menu_detail);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("beach.png", ((TextView) dialog.findViewById(R.id.tvTitleFinal)).getText().toString());
        assertEquals("30", ((TextView) dialog.findViewById(R.id.tvWidthAns)).getText().toString());
        assertEquals("20", ((TextView) dialog.findViewById(R.id.tvHeightAns)).getText().toString());
        // The details dialog gives the hidden copy's path, where the 30 by 20 file actually is,
        // while the title uses the renamed name.
        assertEquals(copy.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.tvPathAns)).getText().toString());
        assertFalse(((TextView) dialog.findViewById(R.id.tvTimeAns)).getText().toString().isEmpty());
    }

    @Test
    public void viewerSharesSetsAsAndPrints() throws Exception {
        hide(1, 1, "a.png", 30, 20);
        superShowPrivateImageActivity viewer = openViewer(0);
        shadowOf(viewer).clickMenuItem(R.id.menu_share);
        // Share and set-as each start a chooser, so the real intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dalrevan.gallery.provider", stream.getAuthority());
        // The stream goes out through the app's content provider with a read grant, and set-as
        // reuses the same URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        shadowOf(viewer).clickMenuItem(R.id.menu_setas);
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(stream, attach.getData());

        shadowOf(viewer).clickMenuItem(R.id.menu_print);
        // The print job is named after the file without its extension and gets the full 30 pixel
        // wide bitmap.
        assertEquals("a", ShadowPrintHelper.job);
        assertEquals(30, ShadowPrintHelper.bitmap.getWidth());
    }

    @Test
    public void viewerPlaysAHiddenVideo() throws Exception {
        File copy = hide(1, 3, "clip.mp4", 4, 4);
        superShowPrivateImageActivity viewer = openViewer(0);
        View play = viewer.viewPager.getChildAt(0).findViewById(R.id.imgVideo);
        assertEquals(View.VISIBLE, play.getVisibility());
        // The player gets the hidden copy's path, not the original's.
        play.performClick();
        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SingalVideoPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals(copy.getPath(), started.getStringExtra("video_path"));
    }

    @Test
    public void slideShowAdvancesAfterTheSetDelay() throws Exception {
        hide(1, 1, "a.png", 4, 4);
        hide(2, 1, "b.png", 4, 4);
        hide(3, 1, "c.png", 4, 4);
        superShowPrivateImageActivity viewer = openViewer(1);
        shadowOf(viewer).clickMenuItem(R.id.menu_slide);
        Intent slides = shadowOf(viewer).getNextStartedActivity();
        superSlideShowPrivateActivity show = start(superSlideShowPrivateActivity.class, slides);
        // The slide show starts at the item the viewer showed, here position 1.
        assertEquals(1, show.position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(1, show.position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The 3 second delay from setUp moves 1 to 2 only once all 3000 ms have passed, not at
        // 2900.
        assertEquals(2, show.position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // With three items the next step wraps from 2 back to 0.
        assertEquals(0, show.position);
    }
}
