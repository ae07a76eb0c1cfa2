/*
 * Opposite of the hide listener: it shows the forgot-password panel, hides the lock layout and its
 * link, and enables the answer field for typing.
 */
package app.ui.lock;

import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superpinlock.superSuperPinLockScreenActivity;

public class PinLockShowPasswordListener implements View.OnClickListener{

    public final superSuperPinLockScreenActivity activity;

    public PinLockShowPasswordListener(superSuperPinLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forgotPassLayout.setVisibility(View.VISIBLE);
        activity.lockLayout.setVisibility(View.GONE);
        activity.forgotPassText.setVisibility(View.GONE);
        activity.enableEditText(activity.inputManager, activity.answerField);
    }
}
