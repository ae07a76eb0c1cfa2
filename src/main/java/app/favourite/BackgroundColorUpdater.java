package app.favourite;

import android.animation.ValueAnimator;

import com.dalrevan.gallery.letest.superactivity.superShowPrivateImageActivity;

public class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final com.dalrevan.gallery.letest.superactivity.ImagePagerAdapter controller;

    public BackgroundColorUpdater(com.dalrevan.gallery.letest.superactivity.ImagePagerAdapter controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        controller.activity.mainLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
