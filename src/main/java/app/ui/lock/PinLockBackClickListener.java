/*
 * Back button handler for the PIN lock screen; it passes the click to the activity's
 * onBackPressed.
 */
package app.ui.lock;

import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superpinlock.superSuperPinLockScreenActivity;

public class PinLockBackClickListener implements View.OnClickListener{
    public final superSuperPinLockScreenActivity activity;

    public PinLockBackClickListener(superSuperPinLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
