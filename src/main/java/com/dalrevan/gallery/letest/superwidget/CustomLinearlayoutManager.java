package com.dalrevan.gallery.letest.superwidget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager for lists that background tasks refill: a layout pass that meets a
 * list changed under it is skipped instead of crashing, and the next notify lays it out again.
 */
public class CustomLinearlayoutManager extends LinearLayoutManager {

    public CustomLinearlayoutManager(Context context) {
        super(context);
    }

    public CustomLinearlayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("CustomLinearlayout", "list changed during layout", e);
        }
    }
}
