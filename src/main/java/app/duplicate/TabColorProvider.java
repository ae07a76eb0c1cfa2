/*
 * Gives the sliding tab strip its indicator color: the same tab_strip_color resource for every
 * tab, whatever its position.
 */
package app.duplicate;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.similarimage.SlidingTabLayout;
import com.dalrevan.gallery.letest.similarimage.superDuplicateActivity;

public class TabColorProvider implements SlidingTabLayout.TabColorizer {
    public final superDuplicateActivity activity;

    @Override
    public int getIndicatorColor(int position) {
        return this.activity.getResources().getColor(R.color.tab_strip_color);
    }

    public TabColorProvider(superDuplicateActivity activity) {
        this.activity = activity;
    }
}
