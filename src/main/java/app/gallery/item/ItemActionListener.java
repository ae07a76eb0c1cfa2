package app.gallery.item;

import android.view.View;

/**
 * Receives a tap on an item of a tool bar list, with its position.
 */
public interface ItemActionListener {
    void onToolbarItemClick(View view, int position);
}
