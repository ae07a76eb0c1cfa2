/*
 * Brings back the private image viewer's controls. It slides the toolbar into place, lays content
 * out behind the system bars, sets darkBackground and asks the adapter to animate the background.
 */
package app.favourite;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.resources.DialogUtils;
import com.dalrevan.gallery.letest.superactivity.superShowPrivateImageActivity;

public class PrivateImageUiShowRunnable implements Runnable {
    public final superShowPrivateImageActivity.ImagePagerAdapter adapter;

    public PrivateImageUiShowRunnable(superShowPrivateImageActivity.ImagePagerAdapter t) {
        adapter = t;
    }

    @Override
    public void run() {
        // Moves the toolbar to a Y offset equal to the navigation bar height over 240 ms, using a
        // decelerating curve.
        adapter.activity.toolbar.animate().translationY(DialogUtils.getNavigationBarHeight(adapter.activity.getResources())).setInterpolator(new DecelerateInterpolator()).setDuration(240).start();
        adapter.activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        adapter.activity.darkBackground = true;
        adapter.animateBackground();
    }
}
