/*
 * Forwards a tap on a place list row to the listener held statically by PlaceAdapter, passing the
 * row position fixed when this object was built.
 */
package app.favourite;

import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superPlaceItemActivity;

public class PlaceItemClickListener implements View.OnClickListener {

    public final int position;

    public PlaceItemClickListener(superPlaceItemActivity.PlaceAdapter adapter, int pos) {
        position = pos;
    }

    @Override
    public void onClick(View view) {
        superPlaceItemActivity.PlaceAdapter.listener.onItemClick(position);
    }
}
