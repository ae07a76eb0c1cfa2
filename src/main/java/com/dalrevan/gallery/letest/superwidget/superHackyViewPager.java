package com.dalrevan.gallery.letest.superwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for zoomable pages: a multi-touch gesture that the pager cannot follow is left to
 * the page instead of crashing.
 */
public class superHackyViewPager extends ViewPager {

    public superHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
