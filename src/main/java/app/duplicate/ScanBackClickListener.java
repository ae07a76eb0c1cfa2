package app.duplicate;

import android.animation.Animator;
import android.view.View;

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
        d.r.a.a_2.b_2 duration = d.r.a.a_2.a(d.r.a.d_2.BounceIn);
        duration.d = 0L;
        duration.c = 500L;
        d.r.a.a_2.c_2 listener = new d.r.a.a_2.c_2() {
            @Override
            public void a(Animator animation) {

            }
        };
        duration.a.add(new d.r.a.b_2(duration, listener));
        duration.a(v);
    }
}
