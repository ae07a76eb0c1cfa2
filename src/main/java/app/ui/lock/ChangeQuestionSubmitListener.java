/*
 * Submit handler for the change-security-question screen: an empty answer shows a toast, and any
 * other answer makes the activity save the question.
 */
package app.ui.lock;

import android.view.View;
import android.widget.Toast;

import com.dalrevan.gallery.letest.superactivity.superpinlock.superChangeQuestionActivity;

public class ChangeQuestionSubmitListener implements View.OnClickListener{

    public final superChangeQuestionActivity activity;

    public ChangeQuestionSubmitListener(
            superChangeQuestionActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String answer = activity.answerField.getText().toString();
        // Only the empty string is rejected, so an answer made of spaces alone is saved.
        if (answer.equals("")) {
            Toast.makeText(activity.activity,"Please write your answer", Toast.LENGTH_SHORT).show();
        } else {
            activity.saveSecurityQuestion();
        }

    }
}
