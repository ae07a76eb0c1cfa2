/*
 * Applies each animated colour value from a ValueAnimator to the background view of a
 * superShowImageActivity.
 */
package app.favourite;

import android.animation.ValueAnimator;

import com.dalrevan.gallery.letest.superactivity.superShowImageActivity;

public class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final superShowImageActivity activity;

    public BackgroundColorUpdateListener(superShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be an Integer colour, or the cast throws ClassCastException.
        activity.background.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());

    }

}
