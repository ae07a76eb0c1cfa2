/*
 * Hides the image viewer's controls. It switches the window to sticky immersive mode with both
 * system bars hidden, slides the toolbar up by its own height, pins operationLayout to the
 * bottom-right corner, then sets controlsVisible to false and calls updateVisibility.
 * ShowImageUiShowRunnable reverses these steps.
 */
package app.favourite;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.dalrevan.gallery.letest.superactivity.superShowImageActivity;

public class ShowImageUiHideRunnable implements Runnable {
    public final superShowImageActivity activity;

    public ShowImageUiHideRunnable(superShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void run() {
        // With IMMERSIVE_STICKY, a swipe reveals the bars briefly without clearing these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // A negative translation equal to the toolbar's height moves it fully above the top edge,
        // over 200 ms with an accelerating curve.
        activity.toolbar.animate().translationY(-(activity.toolbar.getHeight())).setInterpolator(new AccelerateInterpolator()).setDuration(200).start();

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Fixed 30 px right and bottom margins, with no navigation bar gap, since the bar is
        // hidden here.
        p.setMargins(0, 0, 30, 30);

        activity.operationLayout.setLayoutParams(p);

        // The listener only logs each system UI visibility change. A new one replaces the old on
        // every run.
        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Log.wtf("mylog", "ui changed: " + visibility);
            }
        });

        // The flag changes before updateVisibility, which runs last.
        activity.controlsVisible = false;

        activity.updateVisibility();
    }
}
