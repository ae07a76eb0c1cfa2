package com.dalrevan.gallery.letest.superwidget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A GridLayoutManager for grids that background tasks refill: a layout pass that meets a list
 * changed under it is skipped instead of crashing, and the next notify lays it out again.
 */
public class CustomGridlayoutManager extends GridLayoutManager {

    public CustomGridlayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("CustomGridlayout", "list changed during layout", e);
        }
    }
}
