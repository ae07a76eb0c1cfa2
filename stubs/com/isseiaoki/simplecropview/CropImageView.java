/*
 * Stand-in for SimpleCropView's com.isseiaoki.simplecropview.CropImageView (not served by any
 * registry), written from what CropActivity calls: crop modes, a custom ratio, quarter turns and
 * getCroppedBitmap. It crops the Bitmap for real. The frame is kept in the turned image's pixels and
 * starts as the largest centred frame of the mode's ratio (the whole image when FREE or FIT_IMAGE);
 * dragging inside it moves it, dragging a corner resizes it (keeping the ratio unless FREE).
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Keeps the crop frame in the turned bitmap's own pixels, maps each touch into those pixels
 * through the same fit scale that drawing uses, and cuts the frame out of the bitmap when asked.
 * Unlike SimpleCropView, it draws only the frame outline and dim overlay, with no corner handles
 * or guide lines, and a turn takes effect at once, with no animation.
 */
public class CropImageView extends ImageView {

    public enum CropMode { FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap image;
    private CropMode mode = CropMode.FREE;
    private int customX = 1, customY = 1;
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale, offsetX, offsetY, lastX, lastY;
    /** 0 to 3: the corner being dragged (top-left, top-right, bottom-right, bottom-left); 4: the frame; -1: none. */
    private int handle = -1;

    public CropImageView(Context context) {
        super(context);
    }

    /**
     * The attributes go only to ImageView, so scv_ attributes set in a layout, such as
     * scv_crop_mode, have no effect here; SimpleCropView reads them, so the mode must be set in
     * code with setCropMode.
     */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        resetFrame();
    }

    public void setCropMode(CropMode cropMode) {
        mode = cropMode;
        resetFrame();
    }

    public void setCustomRatio(int x, int y) {
        customX = x;
        customY = y;
        setCropMode(CropMode.CUSTOM);
    }

    public void rotateImage(RotateDegrees degrees) {
        if (image != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees.degrees);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            resetFrame();
        }
    }

    /** Width over height of the frame, or 0 when it is free. */
    private float ratio() {
        switch (mode) {
            case FIT_IMAGE: return (float) image.getWidth() / image.getHeight();
            case RATIO_4_3: return 4f / 3;
            case RATIO_3_4: return 3f / 4;
            case RATIO_16_9: return 16f / 9;
            case RATIO_9_16: return 9f / 16;
            case CUSTOM: return (float) customX / customY;
            case FREE: return 0;
            default: return 1;
        }
    }

    private void resetFrame() {
        if (image != null) {
            float w = image.getWidth(), h = image.getHeight(), ratio = ratio();
            if (ratio > 0 && w / h > ratio) {
                w = h * ratio;
            } else if (ratio > 0) {
                h = w / ratio;
            }
            frame.set((image.getWidth() - w) / 2, (image.getHeight() - h) / 2, (image.getWidth() + w) / 2, (image.getHeight() + h) / 2);
        }
        invalidate();
    }

    /** The frame cut out of the image; in CIRCLE mode the corners outside the circle are transparent. */
    public Bitmap getCroppedBitmap() {
        if (image == null) {
            return null;
        }
        int left = Math.round(frame.left), top = Math.round(frame.top);
        Bitmap cropped = Bitmap.createBitmap(image, left, top, Math.round(frame.right) - left, Math.round(frame.bottom) - top);
        if (mode == CropMode.CIRCLE) {
            cropped = cropped.copy(Bitmap.Config.ARGB_8888, true);
            int w = cropped.getWidth(), h = cropped.getHeight();
            int[] pixels = new int[w * h];
            cropped.getPixels(pixels, 0, w, 0, 0, w, h);
            float r = Math.min(w, h) / 2f;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float dx = x + 0.5f - w / 2f, dy = y + 0.5f - h / 2f;
                    if (dx * dx + dy * dy > r * r) {
                        pixels[y * w + x] = 0;
                    }
                }
            }
            cropped.setPixels(pixels, 0, w, 0, 0, w, h);
        }
        return cropped;
    }

    private void fit() {
        scale = Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        offsetX = (getWidth() - image.getWidth() * scale) / 2;
        offsetY = (getHeight() - image.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        fit();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(image, 0, 0, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, image.getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, image.getWidth(), image.getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, image.getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 / scale);
        paint.setColor(0xFFFFFFFF);
        if (mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE) {
            canvas.drawOval(frame, paint);
        } else {
            canvas.drawRect(frame, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        fit();
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        float w = image.getWidth(), h = image.getHeight(), reach = 24 * getResources().getDisplayMetrics().density / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = -1;
                float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
                for (int i = 0; i < 4 && handle < 0; i++) {
                    if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                        handle = i;
                    }
                }
                if (handle < 0 && frame.contains(x, y)) {
                    handle = 4;
                }
                lastX = x;
                lastY = y;
                return handle >= 0;
            case MotionEvent.ACTION_MOVE:
                if (handle == 4) {
                    frame.offset(Math.max(-frame.left, Math.min(x - lastX, w - frame.right)),
                            Math.max(-frame.top, Math.min(y - lastY, h - frame.bottom)));
                } else if (handle >= 0) {
                    float anchorX = handle == 0 || handle == 3 ? frame.right : frame.left;
                    float anchorY = handle < 2 ? frame.bottom : frame.top;
                    float signX = handle == 0 || handle == 3 ? -1 : 1, signY = handle < 2 ? -1 : 1;
                    float min = Math.min(reach * 2, Math.min(w, h)), ratio = ratio();
                    float cw = Math.min(Math.max(min, signX * (x - anchorX)), signX > 0 ? w - anchorX : anchorX);
                    float ch = Math.min(Math.max(min, signY * (y - anchorY)), signY > 0 ? h - anchorY : anchorY);
                    if (ratio > 0 && cw / ch > ratio) {
                        cw = ch * ratio;
                    } else if (ratio > 0) {
                        ch = cw / ratio;
                    }
                    frame.set(Math.min(anchorX, anchorX + signX * cw), Math.min(anchorY, anchorY + signY * ch),
                            Math.max(anchorX, anchorX + signX * cw), Math.max(anchorY, anchorY + signY * ch));
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                handle = -1;
                return true;
        }
    }
}
