/*
 * Forwards a long press on a place row to PlaceAdapter's static listener with the stored position,
 * then plays long-press haptic feedback.
 */
package app.favourite;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superPlaceItemActivity;

public class PlaceItemLongClickListener implements View.OnLongClickListener {

    public final int position;

    public PlaceItemLongClickListener(superPlaceItemActivity.PlaceAdapter adapter, int pos) {
        position = pos;
    }


    @Override
    public boolean onLongClick(View view) {
        superPlaceItemActivity.PlaceAdapter.listener.onItemLongClick(position);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Returning true consumes the event, so no ordinary click follows the long press.
        return true;
    }
}
