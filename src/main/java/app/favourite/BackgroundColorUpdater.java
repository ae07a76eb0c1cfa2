package app.favourite;

import android.animation.ValueAnimator;

import com.dalrevan.gallery.letest.superactivity.superShowPrivateImageActivity;

public class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final superShowPrivateImageActivity.ImagePagerAdapter controller;

    public BackgroundColorUpdater(superShowPrivateImageActivity.ImagePagerAdapter controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        controller.activity.mainLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
