/*
 * Stand-in for DotProgressBar (com.github.silvestrpredko:dot-progress-bar, not served): a view
 * that shows a row of three dots while something loads, without animation.
 */
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotProgressBar(Context context) {
        this(context, null);
    }

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.6f;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(getWidth() * (2 * i + 1) / 6f, getHeight() / 2f, radius, paint);
        }
    }
}
