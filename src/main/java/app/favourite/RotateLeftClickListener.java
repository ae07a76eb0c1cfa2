/*
 * On tap, bounces the flip layout, replaces the activity's resultBitmap with the output of
 * mirrorBitmap and shows that bitmap in cropImageView.
 */
package app.favourite;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superCropActivity2;

public class RotateLeftClickListener implements View.OnClickListener
{
    public final superCropActivity2 activity;

    public RotateLeftClickListener(superCropActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.flipLayout.startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.bounce));
        // The output is written back to resultBitmap, so each tap works on the previous tap's
        // result, not on the original image.
        this.activity.resultBitmap = this.activity.mirrorBitmap(this.activity.resultBitmap);
        this.activity.cropImageView.setImageBitmap(this.activity.resultBitmap);
    }
}
