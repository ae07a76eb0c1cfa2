/*
 * Shows the image viewer's controls again, reversing ShowImageUiHideRunnable. It drops the
 * hide-bar flags so both system bars return while content stays laid out beneath them, slides the
 * toolbar back, and places operationLayout at the bottom-right corner, clear of any navigation
 * bar. It then sets controlsVisible to true and calls updateVisibility.
 */
package app.favourite;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import app.resources.DialogUtils;
import com.dalrevan.gallery.letest.superactivity.superShowImageActivity;

public class ShowImageUiShowRunnable implements Runnable {
    public final superShowImageActivity activity;


    public ShowImageUiShowRunnable(superShowImageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void run() {
        // Only the layout flags remain, so the bars are visible but content still extends under
        // them.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The toolbar's Y offset is the navigation bar height that DialogUtils returns, animated
        // over 240 ms with a decelerating curve.
        activity.toolbar.animate().translationY(DialogUtils.getNavigationBarHeight(activity.getResources())).setInterpolator(new DecelerateInterpolator()).setDuration(240).start();
        // The bottom margin depends on whether a navigation bar exists. For example, a 48 px bar
        // gives 48 + 30 = 78 px; without a bar it stays at 30 px, keeping the buttons above the
        // bar.
        if (activity.hasNavigationBar(activity.getResources())) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            p.setMargins(0, 0, 30, activity.getNavigationHeight() + 30);

            activity.operationLayout.setLayoutParams(p);
        } else {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p.setMargins(0, 0, 30, 30);
            activity.operationLayout.setLayoutParams(p);

        }

        // The flag is set just before the final updateVisibility call.
        activity.controlsVisible = true;

        activity.updateVisibility();
    }
}
