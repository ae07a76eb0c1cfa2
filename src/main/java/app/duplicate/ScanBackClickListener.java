package app.duplicate;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalrevan.gallery.letest.similarimage.superScanningActivity;

public class ScanBackClickListener implements View.OnClickListener
{
    public final superScanningActivity activity;

    public ScanBackClickListener(superScanningActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The back action runs first. The step object is set up and applied to v only afterwards,
        // with an empty listener callback.
        this.activity.onBackPressed();
        YoYo.AnimationComposer duration = YoYo.with(Techniques.BounceIn);
        duration.delay(0L);
        duration.duration(500L);
        YoYo.AnimatorCallback listener = new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animation) {

            }
        };
        duration.onEnd(listener);
        duration.playOn(v);
    }
}
