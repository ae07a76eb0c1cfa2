/*
 * Robolectric tests of the photo editor, with GPUImage classes instrumented and ShadowGPUImage
 * installed. setUp mounts storage, points FileUtils at a Gallery folder, leaves a 160 x 90 red
 * bitmap in CropActivity.croppedBitmap and opens the editor, which shows that picture. Helpers
 * open a tool from the control bar with a real touch pair, press a panel's Apply or Cancel by
 * content description, and pick a filter. Tests check what Apply, Cancel and back leave in
 * savedValues, savedFilter and the sliders, what done writes to disk, and how a crop result
 * replaces the picture.
 */
package com.dalrevan.gallery.letest.superactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.crop.CropActivity;

import app.gallery.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class superEditorActivityTest {
    private superEditorActivity activity;
    private File outputDir;

    /** GPUImage asks the device for OpenGL ES 2; the crop screen leaves a 160 x 90 picture. */
    public static superEditorActivity openEditor() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = new ConfigurationInfo();
        // The high 16 bits hold the major version and the low 16 the minor, so 0x20000 is 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf(manager).setDeviceConfigurationInfo(info);
        // No intent is passed; the picture comes from CropActivity.croppedBitmap, which must be
        // set before this call.
        return Robolectric.buildActivity(superEditorActivity.class).setup().get();
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        outputDir = new File(Environment.getExternalStorageDirectory(), "Gallery");
        // Saved edits go to this folder, which the save and back tests list.
        FileUtils.init(outputDir.getPath());
        Bitmap crop = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        crop.eraseColor(Color.RED);
        CropActivity.croppedBitmap = crop;
        activity = openEditor();
    }

    private void tapTool(int position) {
        RecyclerView bar = activity.controlRecycler;
        // Scrolling first makes sure the item has a view holder; a down then an up 10 ms later at
        // its centre goes through the bar's own touch handling instead of a click on the item.
        bar.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = bar.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(ViewGroup panel, String description) {
        ArrayList<View> found = new ArrayList<>();
        // The first view whose content description matches is clicked; when none matches, get(0)
        // throws.
        panel.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    private void pickFilter(int position) {
        // Scroll and idle so the holder exists before its item is clicked.
        activity.filterRecycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        activity.filterRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<GPUImageFilter> chain(GPUImageFilter filter) {
        // Only valid once the shown filter is a group; a single filter fails the cast.
        return ((GPUImageFilterGroup) filter).getFilters();
    }

    @Test
    public void filterAndSlidersEditThePicture() {
        // The image view's width follows the 160-pixel-wide picture.
        assertEquals(160, activity.gpuImageView.getLayoutParams().width);
        tapTool(0);
        assertEquals(View.VISIBLE, activity.filterLayout.getVisibility());
        pickFilter(4);
        // Picking shows the filter at once; Apply then hides the panel and stores index 4 as
        // savedFilter.
        assertTrue(activity.gpuImageView.getFilter() instanceof GPUImageGrayscaleFilter);
        press(activity.filterLayout, "Apply");
        assertEquals(View.GONE, activity.filterLayout.getVisibility());
        assertEquals(4, activity.savedFilter);

        int[] progress = {80, 60, 50, 25, 25};
        ViewGroup[] panels = {activity.brightnessLayout, activity.contrastLayout, activity.blurLayout, activity.saturationLayout, activity.hueLayout};
        android.widget.SeekBar[] bars = {activity.brightnessSeekbar, activity.contrastSeekbar, activity.blurSeekbar, activity.saturationSeekbar, activity.hueSeekbar};
        // Tools 1 to 5 open brightness, contrast, blur, saturation and hue in order, matching
        // savedValues 0 to 4.
        for (int i = 0; i < 5; i++) {
            tapTool(i + 1);
            assertEquals(View.VISIBLE, panels[i].getVisibility());
            bars[i].setProgress(progress[i]);
            press(panels[i], "Apply");
            assertEquals(View.GONE, panels[i].getVisibility());
        }
        // Applied values for those slider settings: brightness 80 gives 0.3, contrast 60 gives
        // 1.36, blur 50 gives 0.5, saturation 25 gives 0.5, hue 25 gives 90.
        float[] expected = {0.3f, 1.36f, 0.5f, 0.5f, 90f};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], activity.savedValues[i], 0.001f);
        }
        // The shown filter is a group: the picked filter first, then the five adjustments in panel
        // order.
        List<GPUImageFilter> filters = chain(activity.gpuImageView.getFilter());
        assertTrue(filters.get(0) instanceof GPUImageGrayscaleFilter);
        assertTrue(filters.get(1) instanceof GPUImageBrightnessFilter);
        assertTrue(filters.get(2) instanceof GPUImageContrastFilter);
        assertTrue(filters.get(3) instanceof GPUImageGaussianBlurFilter);
        assertTrue(filters.get(4) instanceof GPUImageSaturationFilter);
        assertTrue(filters.get(5) instanceof GPUImageHueFilter);
    }

    @Test
    public void cancelAndBackDropThePanelsChange() {
        tapTool(4);
        activity.saturationSeekbar.setProgress(100);
        press(activity.saturationLayout, "Cancel");
        // Cancel keeps the earlier saturation of 1 and moves the slider back to 50.
        assertEquals(1f, activity.savedValues[3], 0.001f);
        assertEquals(50, activity.saturationSeekbar.getProgress());
        tapTool(0);
        pickFilter(6);
        // Filter 6 is cancelled and filter 9 is dropped by back, which closes the panel without
        // leaving the screen; neither reaches savedFilter.
        press(activity.filterLayout, "Cancel");
        tapTool(0);
        pickFilter(9);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.filterLayout.getVisibility());
        assertFalse(activity.isFinishing());
        tapTool(2);
        // Contrast at 80 is applied, giving the 1.68 checked below.
        activity.contrastSeekbar.setProgress(80);
        press(activity.contrastLayout, "Apply");
        // A panel saved untouched keeps its value; the filters dropped above stay out.
        tapTool(1);
        press(activity.brightnessLayout, "Apply");
        assertEquals(0f, activity.savedValues[0], 0.001f);
        assertEquals(50, activity.brightnessSeekbar.getProgress());
        assertEquals(1.68f, activity.savedValues[1], 0.001f);
        assertEquals(0, activity.savedFilter);
    }

    @Test
    public void doneSavesTheFilteredPictureIntoTheGallery() throws Exception {
        tapTool(0);
        pickFilter(4);
        press(activity.filterLayout, "Apply");
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        // The save is waited for in up to 500 rounds of 20 ms, idling the main looper each round
        // until the screen finishes.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // The filter handed to rendering starts with the grayscale pick.
        assertTrue(chain(ShadowGPUImage.renderedFilter).get(0) instanceof GPUImageGrayscaleFilter);
        File[] saved = outputDir.listFiles();
        assertEquals(1, saved.length);
        // One JPEG named IMG_, eight digits, an underscore and six digits, also passed to the
        // media scanner.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(160, written.getWidth());
        assertEquals(90, written.getHeight());
        int pixel = written.getPixel(80, 45);
        // The input was all red, so a strongly green, weakly red centre pixel shows the file holds
        // the rendered output.
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void backLeavesWithoutSaving() {
        activity.brightnessSeekbar.setProgress(90);
        // Back with an unapplied slider finishes the screen, clears the static picture and writes
        // nothing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(CropActivity.croppedBitmap);
        assertFalse(outputDir.exists() && outputDir.list().length > 0);
    }

    @Test
    public void cancelKeepsTheAppliedValues() {
        tapTool(1);
        activity.brightnessSeekbar.setProgress(80);
        press(activity.brightnessLayout, "Apply");
        tapTool(2);
        // Cancel on an untouched panel keeps contrast at 1.
        press(activity.contrastLayout, "Cancel");
        assertEquals(1f, activity.savedValues[1], 0.0001f);
        // A slider left for another panel without Apply is not applied by a later Cancel.
        tapTool(1);
        // Moving brightness to 20 and switching to contrast without Apply, then back and Cancel,
        // leaves brightness at its applied 0.3 and its slider at 80.
        activity.brightnessSeekbar.setProgress(20);
        tapTool(2);
        activity.onBackPressed();
        tapTool(1);
        press(activity.brightnessLayout, "Cancel");
        assertEquals(0.3f, activity.savedValues[0], 0.001f);
        assertEquals(80, activity.brightnessSeekbar.getProgress());
    }

    @Test
    public void cropResultReplacesThePicture() throws Exception {
        // A 40 x 30 PNG in the cache is passed as the crop result.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 69 with the picture's file URI under the output-URI extra key.
        activity.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(png)));
        // The crop screen's 160 x 90 picture gives way to the decoded result.
        Bitmap shown = ReflectionHelpers.getField(activity.gpuImageView.getGPUImage(), "currentBitmap");
        // currentBitmap is private to GPUImage and is read by reflection.
        assertNotSame(CropActivity.croppedBitmap, shown);
        assertTrue(shown.getWidth() != 160);
    }
}
