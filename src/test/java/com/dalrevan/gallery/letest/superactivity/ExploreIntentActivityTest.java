/*
 * Opens ExploreIntentActivity the way another app would: by VIEW or SEND with a content URI, by a
 * file URI, by a content URI with no path, or with an empty intent. The tests check that the image
 * shows and that delete, share and edit act on the backing file. ViewerTest's static helpers
 * supply the context, the media row, path lookups, and starting and closing screens.
 * ShadowUriImageView is installed for every test.
 */
package com.dalrevan.gallery.letest.superactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.crop.CropActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.gallery.GalleryConstants;

/**
 * An image opened from another app, by VIEW or SEND, and its file actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUriImageView.class)
public class ExploreIntentActivityTest {
    /**
     * Content URI of the media row added in setUp; ViewerTest.path(row) maps it to the file on
     * disk.
     */
    private Uri row;
    private File file;

    /**
     * Runs after every test, paired with the ViewerTest.start calls made through open.
     */
    @After
    public void closeScreens() {
        ViewerTest.closeStarted();
    }

    @Before
    public void setUp() throws Exception {
        // Reuses ViewerTest's own setUp so that the static helpers used below work from the same
        // prepared state.
        new ViewerTest().setUp();
        row = ViewerTest.add("shared.jpg", 9);
        file = new File(ViewerTest.path(row));
    }

    private static ExploreIntentActivity open(Intent intent) {
        // setClass only fixes the target, so the caller's action, data, type and extras reach the
        // activity unchanged.
        return ViewerTest.start(ExploreIntentActivity.class, intent.setClass(ViewerTest.context, ExploreIntentActivity.class));
    }

    private static boolean shows(ExploreIntentActivity activity) {
        // True once the image view holds a drawable.
        return ((ImageView) activity.findViewById(R.id.ivImage)).getDrawable() != null;
    }

    @Test
    public void viewShowsTheImageAndDeleteRemovesIt() {
        ExploreIntentActivity activity = open(new Intent(Intent.ACTION_VIEW, row));
        assertTrue(shows(activity));
        assertEquals(file, activity.imageFile);
        activity.findViewById(R.id.llDelete).performClick();
        // Delete asks for confirmation first. Clicking the dialog's confirm button and idling the
        // main looper lets the removal finish before the file, the row and the finishing state are
        // checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogConfirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(file.exists());
        assertNull(ViewerTest.path(row));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendShowsTheStreamAndSharesAndEditsIt() {
        ExploreIntentActivity activity = open(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, row));
        assertTrue(shows(activity));
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The shared URI is a content URI whose path ends in the file's name, not a file URI.
        Uri shared = ViewerTest.sharedUri(activity);
        assertEquals("content", shared.getScheme());
        assertTrue(shared.getPath().endsWith(file.getName()));
        activity.findViewById(R.id.llEdit).performClick();
        // Edit hands CropActivity the absolute path of the resolved file.
        Intent edit = ViewerTest.next(activity);
        assertEquals(CropActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), edit.getStringExtra(GalleryConstants.imgPathExtra));
    }

    @Test
    public void fileUrisResolveAndUrisWithoutAPathLeaveTheFileActionsOff() {
        assertEquals(file, open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "image/jpeg")).imageFile);
        // This content URI has no row behind it, so no file is resolved. Delete then opens no
        // dialog.
        ExploreIntentActivity noPath = open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://nowhere/1"), "image/png"));
        assertNull(noPath.imageFile);
        noPath.findViewById(R.id.llDelete).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // An intent with no action or data still builds the image view, without failing.
        assertNotNull(open(new Intent()).imageView);
    }
}
