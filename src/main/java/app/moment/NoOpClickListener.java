/*
 * Click listener whose constructor discards its copy task and whose onClick does nothing.
 */
package app.moment;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(TimeLineFragment.CopyTask copyTask) {
        
    }

    @Override
    public void onClick(View view) {

    }
}
