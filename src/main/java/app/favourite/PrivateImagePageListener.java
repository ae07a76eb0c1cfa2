/*
 * Keeps the private image viewer's currentPosition and title in step with the ViewPager as pages
 * are selected. Scroll callbacks do nothing.
 */
package app.favourite;

import androidx.viewpager.widget.ViewPager;

import app.gallery.GalleryConstants;
import com.dalrevan.gallery.letest.superactivity.superShowPrivateImageActivity;

public class PrivateImagePageListener implements ViewPager.OnPageChangeListener {

    public final superShowPrivateImageActivity.LoadImagesTask task;

    public PrivateImagePageListener(superShowPrivateImageActivity.LoadImagesTask t) {
        task = t;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int newPosition) {
        task.activity.currentPosition = newPosition;
        // The title is one-based and counted against the shared privateMedia list. For example,
        // selecting index 2 of 10 items shows "3 OF 10".
        task.activity.titleView.setText((newPosition + 1) + " OF " + GalleryConstants.privateMedia.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
