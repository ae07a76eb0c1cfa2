/*
 * Passes every touch event on the view to a GestureDetector. The detector's listener sorts the
 * events into a horizontal fling either way or a single tap, then calls the matching empty hook.
 * onTouch returns the detector's answer, so the view keeps the touch stream whenever the detector
 * claims it.
 */
package app.ui.swipe;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches on a view into three gestures: a fling right, a fling left and a single tap.
 * Subclasses override the ones they handle.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;
    private final GestureDetector detector;

    public SwipeTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouch consume ACTION_DOWN, so the view goes on receiving
                // the rest of the gesture. Without it, neither taps nor flings would be detected.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The down event parameter is nullable, and the fling is ignored when it is
                // missing.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // A fling counts only if it is more horizontal than vertical, moves over 100 px
                // sideways and is faster than 100 px/s horizontally. For example, dx -150, dy 40
                // and velocityX -800 pass and call onSwipeLeft, while dx 90 fails on distance.
                if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY()) || Math.abs(dx) <= SWIPE_DISTANCE || Math.abs(velocityX) <= SWIPE_VELOCITY) {
                    return false;
                }
                if (dx > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onTap() {
    }
}
