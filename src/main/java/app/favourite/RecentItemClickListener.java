/*
 * Opens superShowImageActivity at the tapped position of the recent grid, tagged with image_type
 * "recent", once an interstitial ad flow finishes.
 */
package app.favourite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ads.AdManager;
import app.gallery.GalleryConstants;
import com.dalrevan.gallery.letest.superactivity.superRecentActivity;
import com.dalrevan.gallery.letest.superactivity.superShowImageActivity;

public class RecentItemClickListener implements AdapterView.OnItemClickListener {
    public final superRecentActivity.RecentCallback callback;

    public RecentItemClickListener(superRecentActivity.RecentCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        final Intent i = new Intent(callback.activity, superShowImageActivity.class);
        // Only the grid position and the "recent" tag are passed; no media id identifies the file.
        i.putExtra(GalleryConstants.positionExtra, position);
        i.putExtra("image_type", "recent");

        // The Intent is final so the callback can start it later, only when the ad flow reports it
        // has finished.
        AdManager.getInstance(callback.activity).showInterstitial(callback.activity, new AdManager.InterstitialCallback() {
            @Override
            public void onFinished() {
                callback.activity.startActivity(i);
            }
        });
    }
}
