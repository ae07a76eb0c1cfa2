package com.gallery.media.core.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change effects of the full-screen viewers.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    public enum Type {
        /**
         * The page on the left slides away as usual; the page on the right stays in place,
         * fading out and shrinking to three quarters as it is uncovered.
         */
        DEPTH
    }

    private final Type type;

    public PageTransformer(Type type) {
        this.type = type;
    }

    @Override
    public void transformPage(View page, float position) {
        if (type != Type.DEPTH) {
            return;
        }
        if (position <= 0 || position > 1) {
            page.setAlpha(position < -1 || position > 1 ? 0f : 1f);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            float scale = 0.75f + 0.25f * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
