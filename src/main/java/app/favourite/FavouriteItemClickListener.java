/*
 * Opens a tapped favourite in its viewer. The media type of the entry in the static
 * PhotoStorage.photos list picks the branch: images go to superShowImageActivity and videos to
 * VideoPlayerActivity. In both branches the Intent is built first and started only inside the
 * onFinished callback of an AdManager interstitial.
 */
package app.favourite;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.dalrevan.gallery.letest.superactivity.FavouriteActivity;
import com.dalrevan.gallery.letest.superactivity.VideoPlayerActivity;
import com.dalrevan.gallery.letest.superactivity.superShowImageActivity;

import app.ads.AdManager;
import app.gallery.GalleryConstants;
import app.gallery.PhotoStorage;

public class FavouriteItemClickListener implements AdapterView.OnItemClickListener {
    public final FavouriteActivity.FavouriteHost host;

    public FavouriteItemClickListener(FavouriteActivity.FavouriteHost fh) {
        host = fh;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The grid position is used directly as an index into the static PhotoStorage.photos list,
        // so that list must hold the same items in the same order as the grid. Media types other
        // than image and video match no case, and the tap does nothing.
        int mediaType = PhotoStorage.photos.get(position).mediaType;
        switch (mediaType) {
            // image
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE: {
                final Intent imageIntent = new Intent(host.activity, superShowImageActivity.class);
                // The image viewer gets only the position and the "fav" type; the video branch
                // also passes the file path.
                imageIntent.putExtra(GalleryConstants.positionExtra, position);
                imageIntent.putExtra("image_type", "fav");
                // imageIntent is final so the anonymous callback can capture it; the activity
                // starts only when the interstitial flow reports it has finished.
                AdManager.getInstance(host.activity).showInterstitial(host.activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {
                        host.activity.startActivity(imageIntent);
                    }
                });
                break;
            }
            // video
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO: {
                final Intent intent = new Intent(host.activity, VideoPlayerActivity.class);
                // The path is read again from PhotoStorage.photos at the tapped position and sent
                // along with that position.
                intent.putExtra("medium", PhotoStorage.photos.get(position).path);
                intent.putExtra("videoPos", position);
                intent.putExtra("videoType", "fav");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                AdManager.getInstance(host.activity).showInterstitial(host.activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {
                        host.activity.startActivity(intent);
                    }
                });
                break;
            }
        }
    }
}
