/*
 * Lays the adapter's views side by side in one LinearLayout inside a horizontal scroll view. An
 * observer registered on the adapter rebuilds the whole row on every change or invalidation.
 */
package com.dalrevan.gallery.letest.superwidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the views its adapter gives, laid out again when the adapter's
 * data changes.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The observer is unregistered from the previous adapter first, so that adapter's
            // later changes no longer rebuild this row.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        // Every view is discarded and recreated from position 0 each time, and null is passed as
        // the convertView, so views are never reused. With a null adapter, the row is simply left
        // empty.
        row.removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
