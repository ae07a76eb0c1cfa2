package com.dalrevan.gallery.letest.superactivity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

/**
 * Replaces only ImageView's decode of a file or content URI (ImageDecoder over a file descriptor,
 * which Robolectric's legacy graphics cannot do): it decodes the file the URI names, the way the
 * provider would serve it, or shows nothing when the URI names no file.
 */
@Implements(ImageView.class)
public class ShadowUriImageView extends ShadowView {
    @RealObject
    private ImageView real;

    @Implementation
    protected Drawable getDrawableFromUri(Uri uri) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : ViewerTest.path(uri);
        return path == null ? null : new BitmapDrawable(real.getResources(), BitmapFactory.decodeFile(path));
    }
}
