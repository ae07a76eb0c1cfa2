/*
 * Writes a red 160 x 90 PNG under external storage and opens CropActivity on it. The tests then
 * drive it with buttons and raw touch events and press Done. They check that the editor screen is
 * started next and measure the bitmap left in the static CropActivity.croppedBitmap. writePhoto
 * and touch are public static so other tests can reuse them.
 */
package com.dalrevan.gallery.letest.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superEditorActivity;
import com.dalrevan.gallery.letest.superactivity.superEditorActivityTest;

import app.gallery.GalleryConstants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    /**
     * Set in setUp before every test; open passes its path to the activity.
     */
    private File photo;

    /** A 160 x 90 photo; Glide scales it to cover its 900 x 900 target, so the screens get 1600 x 900. */
    public static File writePhoto() throws Exception {
        // Storage is marked mounted before anything is written under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        // DCIM may not exist yet in a fresh Robolectric file system.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Builds one MotionEvent with down time and event time both set to now and meta state 0, then
     * dispatches it straight to the view, so a gesture is a DOWN, MOVE, UP sequence of these
     * calls.
     */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Before
    public void setUp() throws Exception {
        photo = writePhoto();
    }

    private CropActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra(GalleryConstants.imgPathExtra, photo.getPath());
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // The image loads asynchronously. This polls up to 500 times, 20 ms apart (about 10 s),
        // idling the main looper each round so posted results run. It stops once the crop view can
        // return a bitmap.
        for (int i = 0; i < 500 && activity.cropImageView.getCroppedBitmap() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Presses Done and expects CropActivity to finish and start superEditorActivity. The result is
     * read from the static CropActivity.croppedBitmap, not from the intent.
     */
    private Bitmap done(CropActivity activity) {
        activity.findViewById(R.id.buttonDone).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(superEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return CropActivity.croppedBitmap;
    }

    @Test
    public void freeCropOpensTheEditorWithTheCrop() throws Exception {
        CropActivity activity = open();
        View view = activity.cropImageView;
        // The 1600 x 900 image is fitted inside the view and centred. For a 1080 x 1080 view,
        // scale = min(0.675, 1.2) = 0.675, so the image is 1080 x 607.5 with left 0 and top
        // 236.25.
        float scale = Math.min(view.getWidth() / 1600f, view.getHeight() / 900f);
        float left = (view.getWidth() - 1600 * scale) / 2, top = (view.getHeight() - 900 * scale) / 2;
        // Drag the frame's top-left corner a quarter of the way in.
        touch(view, MotionEvent.ACTION_DOWN, left, top);
        // Moving the corner by 400 x 225 image pixels leaves a 1200 x 675 frame (1600 − 400, 900 −
        // 225), the size asserted below.
        touch(view, MotionEvent.ACTION_MOVE, left + 400 * scale, top + 225 * scale);
        touch(view, MotionEvent.ACTION_UP, left + 400 * scale, top + 225 * scale);
        Bitmap crop = done(activity);
        assertEquals(1200, crop.getWidth());
        assertEquals(675, crop.getHeight());
        // The editor opened here is expected to size its GPU view to the 1200 x 675 crop.
        superEditorActivity editor = superEditorActivityTest.openEditor();
        assertEquals(1200, editor.gpuImageView.getLayoutParams().width);
        assertEquals(675, editor.gpuImageView.getLayoutParams().height);
    }

    @Test
    public void ratiosFollowTheTurnedPhoto() throws Exception {
        CropActivity activity = open();
        activity.findViewById(R.id.button3_4).performClick();
        // After turning, the photo is 900 wide and 1600 tall, so a 3:4 frame at full width is 900
        // x 1200.
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap crop = done(activity);
        assertEquals(900, crop.getWidth());
        assertEquals(1200, crop.getHeight());

        activity = open();
        activity.findViewById(R.id.buttonCustom).performClick();
        activity.findViewById(R.id.buttonRotateRight).performClick();
        crop = done(activity);
        assertEquals(900, crop.getWidth());
        // The expected height is not a whole number, so it is checked within 1 pixel.
        assertEquals(643f, crop.getHeight(), 1f);
    }
}
