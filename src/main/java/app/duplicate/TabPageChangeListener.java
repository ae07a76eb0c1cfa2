/*
 * Keeps the duplicate screen in step with its ViewPager. On page selection and during scrolling it
 * sets the activity's title and the static GalleryData.mode, which the adapters and rescan
 * listeners read to pick the exact or similar selection lists. Both callbacks run the same code
 * for pages 0 and 1, and any other position changes nothing. Errors while setting the title are
 * printed and dropped. The title is set first, so a failure there leaves the mode unchanged.
 */
package app.duplicate;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;

import androidx.viewpager.widget.ViewPager;

import com.dalrevan.gallery.letest.similarimage.superDuplicateActivity;

/**
 * Keeps the title text and GalleryData.mode in step with the ViewPager page: page 0 is exact,
 * page 1 is similar.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final superDuplicateActivity activity;

    @Override
    public void onPageSelected(int position) {
        this.activity.viewPager.setCurrentItem(position);
        // Positions other than 0 and 1 leave the title and mode as they are.
        if (position == 0) {
            try {
                // The title is set before the mode; if setText throws, the catch skips the mode
                // change.
                this.activity.titleText.setText("Exact Photos");
                GalleryData.mode = DuplicateMode.exact;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e2) {
                e2.printStackTrace();
            } catch (ActivityNotFoundException e3) {
                e3.printStackTrace();
            } catch (Resources.NotFoundException e4) {
                e4.printStackTrace();
            } catch (NullPointerException e5) {
                e5.printStackTrace();
            } catch (StackOverflowError e6) {
                e6.printStackTrace();
            }
        } else if (position == 1) {
            try {
                this.activity.titleText.setText("Similar Photos");
                GalleryData.mode = 1;
            } catch (OutOfMemoryError e7) {
                e7.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e8) {
                e8.printStackTrace();
            } catch (ActivityNotFoundException e9) {
                e9.printStackTrace();
            } catch (Resources.NotFoundException e10) {
                e10.printStackTrace();
            } catch (NullPointerException e11) {
                e11.printStackTrace();
            } catch (StackOverflowError e12) {
                e12.printStackTrace();
            }
        }
    }

    /**
     * Runs while the page scrolls, with the current left page index, and sets the same title and
     * mode as onPageSelected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager passes the index of the leftmost visible page and calls this many times per
        // swipe. Swiping from page 1 back toward page 0 therefore sets exact mode as soon as page
        // 0 comes into view, before the swipe ends. Swiping from 0 toward 1 keeps exact mode until
        // page 1 alone is shown.
        if (position == 0) {
            try {
                this.activity.titleText.setText("Exact Photos");
                GalleryData.mode = DuplicateMode.exact;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e2) {
                e2.printStackTrace();
            } catch (ActivityNotFoundException e3) {
                e3.printStackTrace();
            } catch (Resources.NotFoundException e4) {
                e4.printStackTrace();
            } catch (NullPointerException e5) {
                e5.printStackTrace();
            } catch (StackOverflowError e6) {
                e6.printStackTrace();
            }
        } else if (position == 1) {
            try {
                this.activity.titleText.setText("Similar Photos");
                GalleryData.mode = 1;
            } catch (OutOfMemoryError e7) {
                e7.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e8) {
                e8.printStackTrace();
            } catch (ActivityNotFoundException e9) {
                e9.printStackTrace();
            } catch (Resources.NotFoundException e10) {
                e10.printStackTrace();
            } catch (NullPointerException e11) {
                e11.printStackTrace();
            } catch (StackOverflowError e12) {
                e12.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public TabPageChangeListener(superDuplicateActivity activity) {
        this.activity = activity;
    }
}
