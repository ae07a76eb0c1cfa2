/*
 * Submit handler for the PIN setup screen: an empty security answer shows a toast, and any other
 * answer lets the activity finish the setup.
 */
package app.ui.lock;

import android.view.View;
import android.widget.Toast;

import com.dalrevan.gallery.letest.superactivity.superpinlock.superSetLockSuperPinActivity;

public class SetPinSubmitClickListener implements View.OnClickListener{

    public final superSetLockSuperPinActivity activity;

    public SetPinSubmitClickListener(
            superSetLockSuperPinActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String answer = activity.answerField.getText().toString();
        // Only the empty string is rejected here, so whitespace passes on to finishSetup.
        if (answer.equals("")) {
            Toast.makeText(activity.activity,"Please write your answer", Toast.LENGTH_SHORT).show();
        } else {
            activity.finishSetup();
        }

    }
}
