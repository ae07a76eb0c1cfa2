/*
 * Leaves the forgot-password view by hiding that panel, showing the lock layout and the
 * forgot-password link again, and disabling the answer field through the activity's input manager.
 */
package app.ui.lock;

import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superpinlock.superSuperPinLockScreenActivity;

public class PinLockHidePasswordListener implements View.OnClickListener{

    public final superSuperPinLockScreenActivity activity;

    public PinLockHidePasswordListener(superSuperPinLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.forgotPassLayout.setVisibility(View.GONE);
        activity.lockLayout.setVisibility(View.VISIBLE);
        activity.forgotPassText.setVisibility(View.VISIBLE);
        activity.disableEditText(activity.inputManager, activity.answerField);
    }
}
