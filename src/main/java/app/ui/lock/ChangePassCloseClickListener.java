/*
 * Close button handler for the change-password screen; like the back button, it only calls the
 * activity's onBackPressed.
 */
package app.ui.lock;

import android.view.View;

import com.dalrevan.gallery.letest.superactivity.superpinlock.superChangePassActivity;

public class ChangePassCloseClickListener implements View.OnClickListener{

    public final superChangePassActivity activity;

    public ChangePassCloseClickListener(
            superChangePassActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();

    }
}
