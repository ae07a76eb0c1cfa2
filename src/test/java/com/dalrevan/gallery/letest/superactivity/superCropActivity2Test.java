/*
 * Robolectric test of the second crop screen, opened on a photo written by CropActivityTest.
 * open() waits for the screen's background load, and done() presses done, checks the screen
 * finished with RESULT_OK, and returns the static GalleryConstants.croppedBitmap it left. The test
 * checks the output size after a ratio plus rotate and after a ruler drag.
 */
package com.dalrevan.gallery.letest.superactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.crop.CropActivityTest;

import app.gallery.GalleryConstants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class superCropActivity2Test {

    private superCropActivity2 open(File photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), superCropActivity2.class)
                .putExtra(GalleryConstants.imgPathExtra, photo.getPath());
        superCropActivity2 activity = Robolectric.buildActivity(superCropActivity2.class, intent).setup().get();
        // At most 500 rounds of 20 ms, about 10 seconds; the sleep gives the loader time and
        // idling delivers what it posted to the main thread, ending early once resultBitmap is
        // set.
        for (int i = 0; i < 500 && activity.resultBitmap == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private Bitmap done(superCropActivity2 activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return GalleryConstants.croppedBitmap;
    }

    @Test
    public void ratioRotateAndAngleChangeTheCrop() throws Exception {
        File photo = CropActivityTest.writePhoto();
        superCropActivity2 activity = open(photo);
        RecyclerView ratios = activity.findViewById(R.id.recyclerViewCrop);
        ratios.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The chosen ratio is kept as a string holding the position.
        assertEquals("3", activity.selectedPosition);
        activity.findViewById(R.id.llRotate1).performClick();
        Bitmap crop = done(activity);
        assertEquals(900, crop.getWidth());
        // 900 by 1125 is a 4:5 shape, since 900 / 1125 = 0.8.
        assertEquals(1125, crop.getHeight());

        // Dragging the angle ruler 90 steps to the left turns the photo to 90 degrees.
        activity = open(photo);
        View ruler = activity.findViewById(R.id.actualNumber);
        // One ruler step is 4 dp in pixels; at density 1 that is 4 px, so 90 steps drag 360 px
        // leftward from the right edge.
        float step = 4 * ruler.getResources().getDisplayMetrics().density;
        CropActivityTest.touch(ruler, MotionEvent.ACTION_DOWN, ruler.getWidth() - 1, 10);
        CropActivityTest.touch(ruler, MotionEvent.ACTION_MOVE, ruler.getWidth() - 1 - 90 * step, 10);
        crop = done(activity);
        assertEquals(900, crop.getWidth());
        assertEquals(1600, crop.getHeight());
    }
}
