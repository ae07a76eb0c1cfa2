/*
 * Listens to a ViewPager and keeps its scroll position as a fractional page index, which onDraw
 * turns into the place of a bar along the bottom edge. The tabs are equal-width TextViews built
 * once from the adapter's count and titles when setViewPager runs. The pager therefore needs its
 * adapter before that call, and later adapter changes do not rebuild the tabs.
 */
package com.dalrevan.gallery.letest.similarimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A strip of page titles for a ViewPager: a tap opens the page, and a bar under the titles
 * follows the pages as they slide, in the colour the colorizer gives.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final Paint indicator = new Paint();
    private TabColorizer colorizer;
    /**
     * The current page plus the scroll fraction, such as 1.25 when a quarter of the way from page
     * 1 to page 2.
     */
    private float position;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // As a ViewGroup, LinearLayout skips onDraw by default. This turns drawing on so the bar
        // appears.
        setWillNotDraw(false);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        invalidate();
    }

    public void setViewPager(final ViewPager pager) {
        // Old tabs are removed first, so a second call does not duplicate them.
        removeAllViews();
        pager.addOnPageChangeListener(this);
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the strip.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Places the bar on the page already shown, since no scroll callback has run yet.
        position = pager.getCurrentItem();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            return;
        }
        float width = getWidth() / (float) getChildCount();
        // The colour comes from the nearest page, so it switches halfway through a slide. Without
        // a colorizer, the bar is white.
        indicator.setColor(colorizer != null ? colorizer.getIndicatorColor(Math.round(position)) : Color.WHITE);
        // The bar is one tab wide and 3 dp tall at the bottom. For example, 3 tabs on 900 px at
        // position 1.5 span 450..750.
        canvas.drawRect(position * width, getHeight() - 3 * getResources().getDisplayMetrics().density,
                (position + 1) * width, getHeight(), indicator);
    }

    @Override
    public void onPageScrolled(int page, float offset, int offsetPixels) {
        // Called repeatedly during a slide, so the bar moves with the finger.
        position = page + offset;
        invalidate();
    }

    @Override
    public void onPageSelected(int page) {
        // Snaps to the selected page even before the slide finishes.
        position = page;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
