/*
 * On press, remembers the touch x and the current value. Each move then derives a new value from
 * the total drag distance, clamps it, redraws and reports it. onDraw places the ticks relative to
 * the value, so the current value always sits under the fixed centre mark.
 */
package com.dalrevan.gallery.letest.cropper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.place.listener.PlaceChangeListener;

/**
 * A horizontal ruler that picks a whole number from 0 to 360 (starting at 0) by dragging it
 * sideways: one step of the ruler per unit. Each change is reported as onUpdate(old, new).
 */
public class ActualNumberPicker extends View {
    private static final int MIN = 0, MAX = 360;
    /**
     * startValue and startX are captured at ACTION_DOWN. Each move is measured from them, not from
     * the previous move, so rounding does not build up over a drag.
     */
    private int value = MIN, startValue;
    private float startX;
    private PlaceChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ActualNumberPicker(Context context) {
        super(context);
    }

    public ActualNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PlaceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * One unit of value is 4 dp of drag and of tick spacing, which is 8 px at density 2.
     */
    private float step() {
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startValue = value;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Dragging to the left brings higher numbers under the centre mark.
            int next = Math.max(MIN, Math.min(MAX, startValue + Math.round((startX - event.getX()) / step())));
            // At density 2, a press at x 500 with value 10 then a move to x 420 gives 10 +
            // round(80 / 8) = 20, so the listener gets onUpdate(10, 20). A move to x 600 instead
            // gives 10 + round(-12.5) = -2, which is clamped to 0. Moves that land on the same
            // value stay silent.
            if (next != value) {
                int old = value;
                value = next;
                invalidate();
                if (listener != null) {
                    listener.onUpdate(old, next);
                }
            }
        }
        // Every event is consumed, including the down, so the view receives the whole drag.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f, step = step(), height = getHeight();
        paint.setColor(0xFF9E9E9E);
        paint.setStrokeWidth(step / 4);
        // All 361 values are walked, but only ticks whose x falls inside the view are drawn.
        // Multiples of 10 reach from the bottom up to 40% of the height, and the others only up to
        // 70%.
        for (int i = MIN; i <= MAX; i++) {
            float x = centre + (i - value) * step;
            if (x >= 0 && x <= getWidth()) {
                canvas.drawLine(x, height, x, height * (i % 10 == 0 ? 0.4f : 0.7f), paint);
            }
        }
        // The centre mark and the value text are drawn last in the accent colour, on top of the
        // ticks.
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(centre, height, centre, height * 0.3f, paint);
        paint.setTextSize(height * 0.3f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(value + "°", centre, height * 0.28f, paint);
    }
}
