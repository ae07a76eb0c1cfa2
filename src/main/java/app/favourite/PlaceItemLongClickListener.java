package app.favourite;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superPlaceItemActivity2;

public class PlaceItemLongClickListener implements View.OnLongClickListener {

    public final int position;

    public PlaceItemLongClickListener(superPlaceItemActivity2.PlaceAdapter adapter, int pos) {
        position = pos;
    }


    @Override
    public boolean onLongClick(View view) {
        superPlaceItemActivity2.PlaceAdapter.listener.onItemLongClick(position);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return true;
    }
}
