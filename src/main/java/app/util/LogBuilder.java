package app.util;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Small builders: a StringBuilder to chain log text on, and the pixel sampler of the image
 * hashing.
 */
public class LogBuilder {

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static void addPixel(Bitmap bitmap, int x, int y, List<Integer> out) {
        out.add(bitmap.getPixel(x, y));
    }
}
