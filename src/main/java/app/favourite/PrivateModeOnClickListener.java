/*
 * Switches the private screen from the lock layout to the forgot-password layout and hides the
 * forgotPassText link. It then enables input on the password field through the activity's helper.
 */
package app.favourite;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalrevan.gallery.letest.superactivity.superPrivateActivity;

public class PrivateModeOnClickListener implements View.OnClickListener {
    public final superPrivateActivity activity;

    public PrivateModeOnClickListener(superPrivateActivity act) {
        this.activity = act;
    }


    @Override
    public void onClick(View view) {
        activity.forgotPassLayout.setVisibility(RelativeLayout.VISIBLE);
        activity.lockLayout.setVisibility(RelativeLayout.GONE);
        activity.forgotPassText.setVisibility(RelativeLayout.GONE);
        activity.enableInput(activity.inputMethodManager, activity.passEditText);

    }
}
