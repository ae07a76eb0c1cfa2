/*
 * Animator update listener that paints each animated colour value onto the viewer activity's main
 * layout, which it reaches through the pager adapter.
 */
package app.favourite;

import android.animation.ValueAnimator;

import com.dalrevan.gallery.letest.superactivity.superShowPrivateImageActivity;

public class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final superShowPrivateImageActivity.ImagePagerAdapter adapter;

    public BackgroundColorUpdater(superShowPrivateImageActivity.ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator has to produce Integer colour values, or this cast throws.
        adapter.activity.mainLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
