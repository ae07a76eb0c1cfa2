/*
 * On tap, bounces the rotate layout and turns the crop view's image by 90 degrees.
 */
package app.favourite;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superCropActivity2;

public class RotateRightClickListener implements View.OnClickListener
{
    public final superCropActivity2 activity;

    public RotateRightClickListener(superCropActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.rotateLayout.startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.bounce));
        // The rotation is applied inside cropImageView only; unlike the mirror listener,
        // resultBitmap is not changed here.
        this.activity.cropImageView.rotateImage(90);
    }
}
