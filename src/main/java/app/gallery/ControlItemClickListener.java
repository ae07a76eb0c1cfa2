/*
 * Every touch passes through here while RecyclerView decides whether to intercept. The gesture
 * detector flags a tap, and the row under it is reported. Interception is always declined, so
 * scrolling and the row's own views work as usual.
 */
package app.gallery;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.item.ItemActionListener;

/**
 * Turns a single tap on a row of a RecyclerView into a call of the listener with the row's view
 * and adapter position.
 */
public class ControlItemClickListener implements RecyclerView.OnItemTouchListener {
    public final ItemActionListener listener;
    public final GestureDetector detector;

    public ControlItemClickListener(Context context, ItemActionListener listener) {
        this.listener = listener;
        // Returning true here makes detector.onTouchEvent return true on the up event of a single
        // tap.
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only events over a row, because the && skips it otherwise.
        if (child != null && detector.onTouchEvent(e)) {
            listener.onToolbarItemClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
