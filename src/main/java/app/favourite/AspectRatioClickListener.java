/*
 * Handles a tap on one aspect-ratio entry of the crop screen. It bounces the entry's border,
 * stores the tapped index as the activity's selectedPosition (as a String), rebinds the list and
 * then configures cropImageView: index 0 unlocks the crop frame, and any other index locks it to
 * that entry's ratio.
 */
package app.favourite;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superCropActivity2;

public class AspectRatioClickListener implements View.OnClickListener {
    public final int index;
    public final superCropActivity2.RatioAdapter adapter;
    public final superCropActivity2.RatioAdapter.RatioViewHolder holder;

    public AspectRatioClickListener(superCropActivity2.RatioAdapter adapter, superCropActivity2.RatioAdapter.RatioViewHolder vh, int index) {
        this.index = index;
        this.adapter = adapter;
        holder = vh;
    }

    @Override
    public void onClick(View v) {
        holder.borderLayout.startAnimation(AnimationUtils.loadAnimation(adapter.activity.getApplicationContext(), R.anim.bounce));
        adapter.activity.selectedPosition = String.valueOf(index);
        // This rebinds every row, not only the tapped one, so rows can redraw against the new
        // selectedPosition.
        adapter.notifyDataSetChanged();
        if (index == 0) {
            adapter.activity.cropImageView.setFixedAspectRatio(false);
        } else {
            adapter.activity.cropImageView.setFixedAspectRatio(true);
            // The ratio values come from adapter.ratios at the same index, so that list must have
            // an entry for every non-zero index the adapter shows.
            adapter.activity.cropImageView.setAspectRatio(adapter.ratios.get(index).aspectX, adapter.ratios.get(index).aspectY);
        }
    }
}
