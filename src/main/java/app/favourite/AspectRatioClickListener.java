package app.favourite;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superCropActivity2;

/**
 * Applies the ratio picked at a fixed list index to the crop view.
 */
public class AspectRatioClickListener implements View.OnClickListener {
    public final int index;
    public final superCropActivity2.RatioAdapter host;
    public final superCropActivity2.RatioAdapter.RatioViewHolder item;

    public AspectRatioClickListener(superCropActivity2.RatioAdapter adapter, superCropActivity2.RatioAdapter.RatioViewHolder vh, int index) {
        this.index = index;
        host = adapter;
        item = vh;
    }

    @Override
    public void onClick(View v) {
        item.borderLayout.startAnimation(AnimationUtils.loadAnimation(host.activity.getApplicationContext(), R.anim.bounce));
        // Stored as a String, not an int.
        host.activity.selectedPosition = String.valueOf(index);
        host.notifyDataSetChanged();
        // Index 0 frees the aspect ratio. Every other index reads ratios.get(index), so ratios
        // must hold an entry at each index a holder is bound to.
        if (index == 0) {
            host.activity.cropImageView.setFixedAspectRatio(false);
        } else {
            host.activity.cropImageView.setFixedAspectRatio(true);
            host.activity.cropImageView.setAspectRatio(host.ratios.get(index).aspectX, host.ratios.get(index).aspectY);
        }
    }
}
