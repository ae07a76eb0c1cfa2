/*
 * Back button handler for the PIN setup screen; a click hands off to the activity's onBackPressed.
 */
package app.ui.lock;

import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superpinlock.superSetLockSuperPinActivity;

public class SetPinBackClickListener implements View.OnClickListener{
    public final superSetLockSuperPinActivity activity;

    public SetPinBackClickListener(
            superSetLockSuperPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
