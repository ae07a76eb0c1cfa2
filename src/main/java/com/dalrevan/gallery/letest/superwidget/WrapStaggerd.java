package com.dalrevan.gallery.letest.superwidget;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A StaggeredGridLayoutManager for the timeline, whose lists a background task refills: a layout
 * pass that meets a list changed under it is skipped instead of crashing.
 */
public class WrapStaggerd extends StaggeredGridLayoutManager {

    public WrapStaggerd(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("WrapStaggerd", "list changed during layout", e);
        }
    }
}
