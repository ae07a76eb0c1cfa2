/*
 * Scales each page by one minus its distance from the centre, e.g. 0.5 at positions -0.5 and 0.5,
 * and centres the scale on the page. Within one page, alpha is two minus the scale, e.g. 1.5 at
 * 0.5; pages farther away get alpha 0.
 */
package app.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        float scaleFactor;
        float alphaFactor;
        if (position < 0.0f) {
            scaleFactor = position + 1.0f;
        } else {
            scaleFactor = Math.abs(1.0f - position);
        }
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        if (position < -1.0f || position > 1.0f) {
            alphaFactor = 0.0f;
        } else {
            alphaFactor = (1.0f - (scaleFactor - 1.0f)) * 1.0f;
        }
        view.setAlpha(alphaFactor);
    }
}
