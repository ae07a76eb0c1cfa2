/*
 * Reverses PrivateModeOnClickListener. After bouncing the back button, it hides the
 * forgot-password layout, shows the lock layout and its link text again, and disables input on the
 * password field.
 */
package app.favourite;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superPrivateActivity;

public class PrivateModeRestoreListener implements View.OnClickListener {
    public final superPrivateActivity activity;

    public PrivateModeRestoreListener(superPrivateActivity act) {
        this.activity = act;
    }


    @Override
    public void onClick(View view) {
        activity.backButton.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bounce));
        // These are the same three views PrivateModeOnClickListener changes, each with its
        // visibility flipped.
        activity.forgotPassLayout.setVisibility(RelativeLayout.GONE);
        activity.lockLayout.setVisibility(RelativeLayout.VISIBLE);
        activity.forgotPassText.setVisibility(RelativeLayout.VISIBLE);
        activity.disableInput(activity.inputMethodManager, activity.passEditText);
    }
}
