/*
 * Forwards a long press with its stored position to the adapter's static listener, then plays
 * long-press haptic feedback.
 */
package app.moment;

import android.view.HapticFeedbackConstants;
import android.view.View;

public class PositionLongClickListener implements View.OnLongClickListener {
    public final int position;

    public PositionLongClickListener(TimeLineFragment.TimeLineAdapter timeLineAdapter, int position) {
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        TimeLineFragment.TimeLineAdapter.listener.onItemLongClick(position);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
