/*
 * Handles taps on the editor toolbar, where ids 0 to 5 open the filter, brightness, contrast,
 * blur, saturation and hue panels in that order. Each tap bounces the tapped view, stores id plus
 * one in panelMode, slides the matching layout up and passes setLayoutVisibilities a single
 * visible flag in that panel's slot. For the five adjustment panels, the seekbar's current
 * progress is first copied into savedProgress and lastProgress. An interstitial is then requested
 * with a callback that does nothing, so the panel is already on screen whatever the ad does. Any
 * other id falls through the switch and is ignored.
 */
package app.favourite;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superEditorActivity;
import app.ads.AdManager;
import app.gallery.GalleryConstants;
import app.gallery.item.ItemActionListener;

public class EditorToolbarListener implements ItemActionListener {
    public final superEditorActivity activity;

    public EditorToolbarListener(superEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * panelMode is always id + 1, so 0 means no panel was opened here, and id 3 gives panelMode 4,
     * the blur panel.
     */
    @Override
    public void onToolbarItemClick(View v, int id) {

        switch (id) {
            // Filter panel, panelMode 1. Unlike the other five cases, no seekbar progress is
            // captured.
            case 0:
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                activity.panelMode = 1;
                activity.filterLayout.startAnimation(activity.slideUpAnim);
                // The visible flag sits in the first of six slots, and each later case moves it
                // one slot right, so exactly one panel layout shows at a time.
                activity.setLayoutVisibilities(GalleryConstants.visible, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone);

                // The finish callback is empty because nothing waits on the ad; the panel was
                // already set up above.
                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {

                    }
                });
                break;

            case 1:
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                activity.panelMode = 2;
                // Both values start from the bar's current position. For example, a brightness bar
                // at 50 sets savedProgress and lastProgress to 50, so the panel begins where the
                // bar already is.
                activity.savedProgress = activity.brightnessSeekbar.getProgress();
                activity.lastProgress = activity.savedProgress;
                activity.brightnessLayout.startAnimation(activity.slideUpAnim);
                activity.setLayoutVisibilities(GalleryConstants.gone, GalleryConstants.visible, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone);

                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {

                    }
                });
                break;

            case 2:
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                // Contrast panel, panelMode 3. It takes the same progress snapshot as brightness,
                // read from contrastSeekbar.
                activity.panelMode = 3;
                activity.savedProgress = activity.contrastSeekbar.getProgress();
                activity.lastProgress = activity.savedProgress;
                activity.contrastLayout.startAnimation(activity.slideUpAnim);
                activity.setLayoutVisibilities(GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.visible, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone);

                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {

                    }
                });
                break;

            case 3:
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                // Blur panel, panelMode 4. The snapshot comes from blurSeekbar before the layout
                // slides in.
                activity.panelMode = 4;
                activity.savedProgress = activity.blurSeekbar.getProgress();
                activity.lastProgress = activity.savedProgress;
                activity.blurLayout.startAnimation(activity.slideUpAnim);
                activity.setLayoutVisibilities(GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.visible, GalleryConstants.gone, GalleryConstants.gone);

                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {

                    }
                });
                break;

            case 4:
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                // Saturation panel, panelMode 5. The snapshot comes from saturationSeekbar.
                activity.panelMode = 5;
                activity.savedProgress = activity.saturationSeekbar.getProgress();
                activity.lastProgress = activity.savedProgress;
                activity.saturationLayout.startAnimation(activity.slideUpAnim);
                activity.setLayoutVisibilities(GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.visible, GalleryConstants.gone);

                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {

                    }
                });
                break;

            case 5:
                v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce));
                // Hue panel, panelMode 6, the last slot. The snapshot comes from hueSeekbar.
                activity.panelMode = 6;
                activity.savedProgress = activity.hueSeekbar.getProgress();
                activity.lastProgress = activity.savedProgress;
                activity.hueLayout.startAnimation(activity.slideUpAnim);
                activity.setLayoutVisibilities(GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.gone, GalleryConstants.visible);

                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {

                    }
                });
                break;
        }
    }
}
