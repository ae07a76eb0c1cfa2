/*
 * Click listener that ignores the copy task it is given and does nothing on click.
 */
package app.moment;

import android.view.View;

public class DummyClickListener implements View.OnClickListener {
    public DummyClickListener(TimeLineFragment.CopyTask copyTask) {

    }

    @Override
    public void onClick(View view) {

    }
}
