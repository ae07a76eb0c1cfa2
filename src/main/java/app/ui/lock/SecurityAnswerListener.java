/*
 * Checks the typed security answer against the one stored in AppPrefs and, on an exact,
 * case-sensitive match, shows the stored PIN in the activity's text view.
 */
package app.ui.lock;

import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superpinlock.superSuperPinLockScreenActivity;

import app.gallery.AppPrefs;

public class SecurityAnswerListener implements View.OnClickListener{

    public final superSuperPinLockScreenActivity activity;

    public SecurityAnswerListener(superSuperPinLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String passwordInPreference = AppPrefs.getString(activity.activity, "PinLock");
        String answerInPreference = AppPrefs.getString(activity.activity, "SecurityAns");

        if (activity.answerField.getText().toString().equals(answerInPreference)) {
            activity.passText.setText("Your password is :- " + passwordInPreference);
        }
        // The field is cleared whether or not the answer matched.
        activity.answerField.setText("");
    }
}
