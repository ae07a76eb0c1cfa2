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
        // The back action runs first. The bounce is set up and played on v only afterwards,
        // with an empty listener callback.
        this.activity.onBackPressed();
        YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn);
        composer.delay(0L);
        composer.duration(500L);
        YoYo.AnimatorCallback listener = new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animation) {

            }
        };
        composer.onEnd(listener);
        composer.playOn(v);
    }
}
