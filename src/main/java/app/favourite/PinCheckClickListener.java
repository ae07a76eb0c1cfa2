/*
 * On a confirm tap, checks the typed text against the stored SecurityAns preference. On an exact
 * match, writes the stored PinLock value into passText.
 */
package app.favourite;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superPrivateActivity;
import app.gallery.AppPrefs;

public class PinCheckClickListener implements View.OnClickListener {
    public final superPrivateActivity activity;

    public PinCheckClickListener(superPrivateActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.doneLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bounce));

        // Read before the comparison, but only displayed when the answer matches.
        final String lockpin = AppPrefs.getString(activity, "PinLock");

        // String.equals is exact and case-sensitive. The input field is cleared in both branches,
        // so each attempt starts empty.
        if (activity.passEditText.getText().toString().equals(AppPrefs.getString(activity, "SecurityAns"))) {
            activity.passText.setText("Your password is :- " + lockpin);
            activity.passEditText.setText("");
        } else {
            activity.passEditText.setText("");

            Toast.makeText(activity, "Enter ", Toast.LENGTH_SHORT).show();
        }

    }
}
