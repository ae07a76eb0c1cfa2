/*
 * Forwards a tap to the static listener of TimeLineFragment.TimeLineAdapter with the position
 * fixed at construction; the adapter argument is not kept.
 */
package app.moment;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    public final int position;

    public PositionClickListener(TimeLineFragment.TimeLineAdapter timeLineAdapter, int position) {
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TimeLineFragment.TimeLineAdapter.listener.onItemClick(position);

    }
}
