package app.favourite;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.dalrevan.gallery.letest.superactivity.superShowPrivateImageActivity;

public class ToolbarHider implements Runnable {
    public final superShowPrivateImageActivity.ImagePagerAdapter controller;

    public ToolbarHider(superShowPrivateImageActivity.ImagePagerAdapter controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.activity.toolbar.animate()
                .translationY(-controller.activity.toolbar.getHeight())
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(200)
                .start();

        controller.activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        Log.wtf("mylog", "ui changed: " + visibility);
                    }
                });
        // immersive full screen: status and navigation bars hidden
        controller.activity.getWindow().getDecorView().setSystemUiVisibility(7942);
        controller.activity.darkBackground = false;
        controller.animateBackground();
    }
}
