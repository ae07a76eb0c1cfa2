package app.favourite;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.resources.DialogUtils;
import com.dalrevan.gallery.letest.superactivity.superShowPrivateImageActivity;

public class PrivateImageUiShowRunnable implements Runnable {
    public final superShowPrivateImageActivity.ImagePagerAdapter callback;

    public PrivateImageUiShowRunnable(superShowPrivateImageActivity.ImagePagerAdapter t) {
        callback = t;
    }

    @Override
    public void run() {
        callback.activity.toolbar.animate().translationY(DialogUtils.getNavigationBarHeight(callback.activity.getResources())).setInterpolator(new DecelerateInterpolator()).setDuration(240).start();
        callback.activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        callback.activity.darkBackground = true;
        callback.animateBackground();
    }
}
