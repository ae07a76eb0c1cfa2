/*
 * Draws a thumb over the list after the list itself, placed by the scroll offset relative to the
 * scrollable range. A press near the right edge is taken from the children in
 * onInterceptTouchEvent, which sets the dragging flag. onTouchEvent then turns each move into a
 * jump to the item at the same fraction of the adapter, until the finger lifts or the gesture is
 * cancelled.
 */
package com.dalrevan.gallery.letest.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a fast-scroll thumb on its right edge: the thumb shows the scroll position,
 * and dragging along that edge jumps to the same share of the list.
 */
public class FastScrollRecyclerView extends RecyclerView {
    private final Paint thumbPaint = new Paint();
    /**
     * The thumb is 8 dp wide and six times as tall, so 24 by 144 px at density 3.
     */
    private final int thumbWidth = (int) (8 * getResources().getDisplayMetrics().density);
    private final int thumbHeight = thumbWidth * 6;
    private boolean dragging;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbPaint.setColor(0x99000000);
    }

    /**
     * How far the content can scroll. It is zero or less when everything fits, which hides the
     * thumb and disables the edge grab.
     */
    private int scrollRange() {
        return computeVerticalScrollRange() - computeVerticalScrollExtent();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (scrollRange() > 0) {
            // Offset over range runs from 0 at the top to 1 at the bottom, and the thumb travels
            // the view height minus its own height. For example, height 1000, thumb 144 and offset
            // 300 of range 600 put its top at 856 * 0.5 = 428.
            float top = (getHeight() - thumbHeight) * (float) computeVerticalScrollOffset() / scrollRange();
            canvas.drawRect(getWidth() - thumbWidth, top, getWidth(), top + thumbHeight, thumbPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The grab zone spans three thumb widths from the right edge, wider than the drawn thumb.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && scrollRange() > 0 && e.getX() > getWidth() - 3 * thumbWidth) {
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Outside a thumb drag, normal scrolling and flinging are left to RecyclerView.
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        } else if (getAdapter() != null && getLayoutManager() != null && getAdapter().getItemCount() > 0) {
            // The finger's y over the view height, clamped to 0..1, picks the item. For example, y
            // 250 in a 1000 px view with 41 items scrolls to round(0.25 * 40) = 10.
            float share = Math.max(0f, Math.min(1f, e.getY() / getHeight()));
            getLayoutManager().scrollToPosition(Math.round(share * (getAdapter().getItemCount() - 1)));
            invalidate();
        }
        return true;
    }
}
