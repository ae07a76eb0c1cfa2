/*
 * Runnable that hides the image viewer's chrome: it slides the toolbar off the top, switches the
 * window to sticky immersive full screen, then clears the activity's dark-background flag and asks
 * the adapter to animate the background.
 */
package app.favourite;

import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.dalrevan.gallery.letest.superactivity.superShowPrivateImageActivity;

public class ToolbarHider implements Runnable {
    public final superShowPrivateImageActivity.ImagePagerAdapter adapter;

    public ToolbarHider(superShowPrivateImageActivity.ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Translating by minus the toolbar's own height places it just above the top edge; a
        // 56-pixel toolbar ends at translationY -56.
        adapter.activity.toolbar.animate()
                .translationY(-adapter.activity.toolbar.getHeight())
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(200)
                .start();

        adapter.activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        Log.wtf("mylog", "ui changed: " + visibility);
                    }
                });
        // immersive full screen: status and navigation bars hidden
        adapter.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The flag is set before animateBackground runs, so that call already sees it as false.
        adapter.activity.darkBackground = false;
        adapter.animateBackground();
    }
}
