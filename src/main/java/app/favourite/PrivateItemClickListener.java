/*
 * Opens the tapped private file in superShowPrivateImageActivity, passing its mediaId and grid
 * position, once an interstitial ad flow finishes. The Intent is built at once and started later
 * from the ad callback.
 */
package app.favourite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ads.AdManager;
import app.gallery.GalleryConstants;
import com.dalrevan.gallery.letest.superactivity.superPrivateActivity;
import com.dalrevan.gallery.letest.superactivity.superShowPrivateImageActivity;

public class PrivateItemClickListener implements AdapterView.OnItemClickListener {
    public final superPrivateActivity.LoadPrivateTask task;

    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        final Intent i = new Intent(task.activity, superShowPrivateImageActivity.class);
        // position indexes privateFiles directly, so the grid and that list must keep the same
        // order.
        i.putExtra(GalleryConstants.mediaIdExtra, task.activity.privateFiles.get(position).mediaId);
        i.putExtra("pos", position);

        AdManager.getInstance(task.activity).showInterstitial(task.activity, new AdManager.InterstitialCallback() {
            @Override
            public void onFinished() {
                task.activity.startActivity(i);
            }
        });
    }

    public PrivateItemClickListener(superPrivateActivity.LoadPrivateTask t) {
        task = t;
    }
}
