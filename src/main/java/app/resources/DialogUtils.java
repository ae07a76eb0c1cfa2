/*
 * Holds static helpers used by several screens: closing a dialog without failing, reading the
 * navigation bar height from system resources, and building the photo editor's colour filters. The
 * filter builder turns a position in the editor's filter list into GPUImage filters, chaining
 * several of them through a filter group when a look needs more than one adjustment.
 */
package app.resources;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import java.util.Arrays;

/**
 * Dialog and window helpers shared by the screens.
 */
public class DialogUtils {

    /**
     * Dismisses the dialog if it is showing; a task may finish after its screen is gone, so
     * errors are ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public static int getNavigationBarHeight(Resources resources) {
        // Looks up the framework dimension by name; getIdentifier returns 0 when the device has no
        // such resource, and this method then returns 0. It reads the resource value and does not
        // check whether the bar is on screen.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * A new instance of the editor's filter at the given place of its list: 0 Original, then
     * Tropic, Valencia, Nashville, B&W, Lomo, Autumn, Fresh, Elegance, Time, Dark, Retro, Twilight,
     * Inkwell, Rise, Myth, Soft, Sweet and Forest, each built from GPUImage's own filters.
     */
    public static GPUImageFilter createFilter(Context context, int position) {
        // Each call builds new filter objects, so two views never share one filter. A position
        // outside 1 to 18, including 0, gets the plain GPUImageFilter, which draws the image
        // unchanged.
        switch (position) {
            // Saturation 1.0 leaves colours as they are, so 1.5 makes them stronger; GPUImage's
            // white balance is neutral at 5000, so 5600 warms the image.
            case 1: return group(new GPUImageSaturationFilter(1.5f), new GPUImageWhiteBalanceFilter(5600f, 0f));
            case 2: return group(new GPUImageSepiaToneFilter(0.3f), new GPUImageExposureFilter(0.1f), new GPUImageContrastFilter(1.1f));
            // The RGB filter scales red, green and blue separately: here red is raised to 1.1 and
            // blue lowered to 0.8, which gives a warm cast before the contrast step.
            case 3: return group(new GPUImageRGBFilter(1.1f, 0.95f, 0.8f), new GPUImageContrastFilter(1.15f));
            // Positions 4 and 9 need only one filter, so they skip the group.
            case 4: return new GPUImageGrayscaleFilter();
            case 5: return group(new GPUImageContrastFilter(1.5f), new GPUImageSaturationFilter(1.3f));
            case 6: return group(new GPUImageRGBFilter(1.1f, 0.9f, 0.7f), new GPUImageSaturationFilter(0.9f));
            case 7: return group(new GPUImageVibranceFilter(0.6f), new GPUImageBrightnessFilter(0.05f));
            case 8: return group(new GPUImageSaturationFilter(0.7f), new GPUImageContrastFilter(1.1f));
            case 9: return new GPUImageSepiaToneFilter(1.0f);
            case 10: return group(new GPUImageBrightnessFilter(-0.15f), new GPUImageContrastFilter(1.2f));
            case 11: return group(new GPUImageSepiaToneFilter(0.6f), new GPUImageContrastFilter(0.9f));
            case 12: return group(new GPUImageRGBFilter(0.85f, 0.9f, 1.15f), new GPUImageBrightnessFilter(-0.05f));
            // Order matters here: the grayscale is taken first and then stretched by contrast 1.5,
            // giving a harder black and white than position 4.
            case 13: return group(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.5f));
            case 14: return group(new GPUImageExposureFilter(0.2f), new GPUImageWhiteBalanceFilter(5800f, 0f));
            case 15: return group(new GPUImageRGBFilter(0.9f, 1.05f, 1.1f), new GPUImageSaturationFilter(1.2f));
            case 16: return group(new GPUImageContrastFilter(0.8f), new GPUImageBrightnessFilter(0.05f));
            case 17: return group(new GPUImageRGBFilter(1.1f, 0.95f, 1.05f), new GPUImageSaturationFilter(1.1f));
            case 18: return group(new GPUImageRGBFilter(0.85f, 1.1f, 0.85f), new GPUImageContrastFilter(1.1f));
            default: return new GPUImageFilter();
        }
    }

    private static GPUImageFilter group(GPUImageFilter... filters) {
        // The group runs its filters in argument order, and each one works on the result of the
        // one before.
        return new GPUImageFilterGroup(Arrays.asList(filters));
    }
}
