package com.dalrevan.gallery.letest.superactivity;

import android.graphics.Bitmap;
import android.graphics.Color;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Replaces only GPUImage's GL render of a picture (a wait for the GL thread, an EGL pixel buffer and
 * a native read-back, none of which the JVM has): it records the filter GPUImage holds and hands back
 * a rendered picture of the same size, solid green, so a test can tell it from the unfiltered one.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    public static GPUImageFilter renderedFilter;

    @RealObject
    private GPUImage real;

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        renderedFilter = ReflectionHelpers.getField(real, "filter");
        Bitmap rendered = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        rendered.eraseColor(Color.GREEN);
        return rendered;
    }
}
