/*
 * Holds the source bitmap and a rotated copy made on each angle change, plus a crop window kept in
 * rotated-image pixels so it does not depend on the view size. fit() computes the scale and
 * offsets that centre the rotated image in the view. onDraw and onTouchEvent both call it first,
 * so drawing and touch mapping share one transform. Any change of image, angle or ratio rebuilds
 * the window through resetWindow.
 */
package com.dalrevan.gallery.letest.new_cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The ratio crop screen's crop view. It shows the image rotated by its angle and fitted into the
 * view, and keeps a crop window in the rotated image's pixels: the whole image when the ratio is
 * free, else the largest centred window of the ratio. Dragging inside the window moves it, dragging
 * a corner resizes it (keeping a fixed ratio). getCroppedImageAsync cuts the window out of the
 * rotated image and hands it to the listener on the main thread.
 */
public class CropImageView extends View {

    /**
     * FIT_CENTER scales the image up or down to fill one dimension; CENTER_INSIDE does the same
     * but never enlarges it (see fit).
     */
    public enum ScaleType { FIT_CENTER, CENTER_INSIDE }

    /**
     * ON always draws the thirds grid inside the window, ON_TOUCH only while a corner or the
     * window is held, and OFF never.
     */
    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum CropShape { RECTANGLE, OVAL }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /**
     * Carries either the cropped bitmap with a null error, or a null bitmap with the exception
     * that stopped the crop.
     */
    public static class CropResult {
        public final Bitmap bitmap;
        public final Exception error;

        public CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }
    }

    /**
     * rotated is source turned by degrees, or the same object when degrees is 0. It is the bitmap
     * that is drawn and cropped.
     */
    private Bitmap source, rotated;
    private int degrees;
    /**
     * The crop rectangle, in rotated-image pixel coordinates rather than view coordinates.
     */
    private final RectF window = new RectF();
    private boolean fixedRatio, showOverlay = true, touching;
    private int aspectX = 1, aspectY = 1;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private Guidelines guidelines = Guidelines.ON;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnSetImageUriCompleteListener uriListener;
    private OnCropImageCompleteListener cropListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * scale and the offsets map rotated-image pixels to view pixels as set by fit(). lastX and
     * lastY hold the previous touch point in image pixels.
     */
    private float scale, offsetX, offsetY, lastX, lastY;
    /** 0 to 3: the corner being dragged (top-left, top-right, bottom-right, bottom-left); 4: the window; -1: none. */
    private int handle = -1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        // A new image always starts unrotated, which also resets the window to fit it.
        setRotatedDegrees(0);
    }

    /** Turns the image to this angle in degrees, from its unrotated state. */
    public void setRotatedDegrees(int value) {
        // Normalises any int into 0..359, negatives included: -90 gives 270, and 450 gives 90.
        degrees = (value % 360 + 360) % 360;
        rotated = source;
        if (source != null && degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The new bitmap takes the turned image's bounding size, so 90 and 270 swap width and
            // height. The filter flag smooths the resampled pixels.
            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        // The old window is dropped because its coordinates belong to the previous rotated bitmap.
        resetWindow();
    }

    /** Turns the image further by this many degrees. */
    public void rotateImage(int value) {
        setRotatedDegrees(degrees + value);
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedRatio = fixed;
        resetWindow();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        // Setting a ratio always switches fixed-ratio mode on, which recentres the window.
        setFixedAspectRatio(true);
    }

    public void setScaleType(ScaleType type) {
        scaleType = type;
        invalidate();
    }

    public void setGuidelines(Guidelines value) {
        guidelines = value;
        invalidate();
    }

    public void setShowCropOverlay(boolean show) {
        showOverlay = show;
        invalidate();
    }

    /** The window is always shown whole; nothing zooms in on it. */
    public void setAutoZoomEnabled(boolean enabled) {
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        uriListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void getCroppedImageAsync() {
        // Posting to the main looper defers the crop until after the current call returns. The
        // bitmap is then cut on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CropResult result;
                try {
                    if (rotated == null) {
                        throw new IllegalStateException("No image to crop");
                    }
                    // The float window is rounded to whole pixels. For example, left 10.4 and
                    // right 110.6 give x 10 and width 111 - 10 = 101.
                    int left = Math.round(window.left), top = Math.round(window.top);
                    result = new CropResult(Bitmap.createBitmap(rotated, left, top,
                            Math.round(window.right) - left, Math.round(window.bottom) - top), null);
                } catch (Exception e) {
                    result = new CropResult(null, e);
                }
                // With no listener set, the result is dropped.
                if (cropListener != null) {
                    cropListener.onCropImageComplete(CropImageView.this, result);
                }
            }
        });
    }

    /**
     * Picks the largest centred window of the ratio. For a 4000x3000 image at 1:1, w/h is 1.33 >
     * 1, so w becomes 3000 and the window spans 500..3500 by 0..3000. With a free ratio it covers
     * the whole image.
     */
    private void resetWindow() {
        if (rotated != null) {
            float w = rotated.getWidth(), h = rotated.getHeight();
            if (fixedRatio) {
                float ratio = (float) aspectX / aspectY;
                if (w / h > ratio) {
                    w = h * ratio;
                } else {
                    h = w / ratio;
                }
            }
            float left = (rotated.getWidth() - w) / 2, top = (rotated.getHeight() - h) / 2;
            window.set(left, top, left + w, top + h);
        }
        invalidate();
    }

    /**
     * Uses the smaller of the two fits so the whole image shows. A 1080x1920 view and a 4000x3000
     * image give min(0.27, 0.64) = 0.27, and the offsets centre it at x 0 and y (1920 - 810) / 2 =
     * 555. Callers make sure rotated is non-null first.
     */
    private void fit() {
        scale = Math.min((float) getWidth() / rotated.getWidth(), (float) getHeight() / rotated.getHeight());
        if (scaleType == ScaleType.CENTER_INSIDE) {
            scale = Math.min(scale, 1f);
        }
        offsetX = (getWidth() - rotated.getWidth() * scale) / 2;
        offsetY = (getHeight() - rotated.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rotated == null) {
            return;
        }
        fit();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        // Translating and then scaling lets everything below be drawn in image pixels, the same
        // space the window uses.
        canvas.scale(scale, scale);
        canvas.drawBitmap(rotated, 0, 0, paint);
        if (showOverlay) {
            float w = rotated.getWidth(), h = rotated.getHeight();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            // Four rectangles darken the image outside the window: full-width bands above and
            // below, then side bands between them, so no area is shaded twice.
            canvas.drawRect(0, 0, w, window.top, paint);
            canvas.drawRect(0, window.bottom, w, h, paint);
            canvas.drawRect(0, window.top, window.left, window.bottom, paint);
            canvas.drawRect(window.right, window.top, w, window.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            // Dividing by scale keeps the outline 2 view pixels wide after the canvas scaling.
            paint.setStrokeWidth(2 / scale);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(window, paint);
            if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
                // Lines at one and two thirds of the window split it into a 3x3 grid.
                for (int i = 1; i < 3; i++) {
                    float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                    canvas.drawLine(x, window.top, x, window.bottom, paint);
                    canvas.drawLine(window.left, y, window.right, y, paint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image or the overlay hidden, touches are left to other handlers.
        if (rotated == null || !showOverlay) {
            return false;
        }
        fit();
        // The finger is mapped back into image pixels with the inverse of the fit transform.
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        // reach is 24 dp converted to image pixels, so the corner grab zone keeps the same
        // on-screen size at any scale.
        float w = rotated.getWidth(), h = rotated.getHeight(), reach = 24 * getResources().getDisplayMetrics().density / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = -1;
                float[][] corners = {{window.left, window.top}, {window.right, window.top}, {window.right, window.bottom}, {window.left, window.bottom}};
                // Corners are tested in order and the first within reach wins. Only when none is
                // hit does a press inside the window move it. A press elsewhere returns false, so
                // the rest of that gesture is not delivered here.
                for (int i = 0; i < 4 && handle < 0; i++) {
                    if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                        handle = i;
                    }
                }
                if (handle < 0 && window.contains(x, y)) {
                    handle = 4;
                }
                touching = handle >= 0;
                lastX = x;
                lastY = y;
                invalidate();
                return touching;
            case MotionEvent.ACTION_MOVE:
                if (handle == 4) {
                    // The shift is clamped so the window stays inside the image. With left 50,
                    // right 900, w 1000 and a drag of -80, it moves by only -50.
                    window.offset(Math.max(-window.left, Math.min(x - lastX, w - window.right)),
                            Math.max(-window.top, Math.min(y - lastY, h - window.bottom)));
                } else if (handle >= 0) {
                    // The opposite corner stays; the dragged one follows the finger inside the image.
                    float anchorX = handle == 0 || handle == 3 ? window.right : window.left;
                    float anchorY = handle < 2 ? window.bottom : window.top;
                    float signX = handle == 0 || handle == 3 ? -1 : 1, signY = handle < 2 ? -1 : 1;
                    // Keeps the window at least twice the reach on each side, but never larger
                    // than the image's shorter side.
                    float min = Math.min(reach * 2, Math.min(w, h));
                    // Width is the finger's distance from the anchor, raised to min and capped by
                    // the room between the anchor and the image edge on the dragged side. Height
                    // follows the same rule.
                    float cw = Math.min(Math.max(min, signX * (x - anchorX)), signX > 0 ? w - anchorX : anchorX);
                    float ch = Math.min(Math.max(min, signY * (y - anchorY)), signY > 0 ? h - anchorY : anchorY);
                    // With a fixed ratio, the longer side is cut down to match, so the window only
                    // shrinks to fit the ratio and stays inside the image.
                    if (fixedRatio) {
                        float ratio = (float) aspectX / aspectY;
                        if (cw / ch > ratio) {
                            cw = ch * ratio;
                        } else {
                            ch = cw / ratio;
                        }
                    }
                    // The window is rebuilt from the anchor and the new size, with min and max
                    // putting the dragged corner on the correct side of the anchor.
                    window.set(Math.min(anchorX, anchorX + signX * cw), Math.min(anchorY, anchorY + signY * ch),
                            Math.max(anchorX, anchorX + signX * cw), Math.max(anchorY, anchorY + signY * ch));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel or any other action ends the drag, which also hides ON_TOUCH
                // guidelines.
                handle = -1;
                touching = false;
                invalidate();
                return true;
        }
    }
}
