package app.favourite;

import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superPlaceItemActivity2;

public class PlaceItemClickListener implements View.OnClickListener {

    public final int position;

    public PlaceItemClickListener(superPlaceItemActivity2.PlaceAdapter adapter, int pos) {
        position = pos;
    }

    @Override
    public void onClick(View view) {
        superPlaceItemActivity2.PlaceAdapter.listener.onItemClick(position);
    }
}
