package com.dalrevan.gallery.letest.similarimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that is as tall as all its rows, for a group's photos inside a scrolling list. */
public class ExpandedGridView extends GridView {

    public ExpandedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
