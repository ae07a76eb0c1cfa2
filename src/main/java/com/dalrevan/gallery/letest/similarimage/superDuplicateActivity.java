/*
 * Builds a two-page ViewPager with a DuplicateFragment and a SimilarPhotosFragment, and links it
 * to the title strip and a page-change listener. Sorting stores the chosen order through
 * GalleryData and recreates the activity. Deselect and rescan each open a confirm dialog. The
 * dialog's yes button is wired to a listener given a navigator, the fragment matching
 * GalleryData.mode and the dialog itself. Selection and list state live in static fields of
 * GalleryData and the two fragments, which this activity reads and changes directly.
 */
package com.dalrevan.gallery.letest.similarimage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrevan.gallery.R;

import java.util.List;

import app.duplicate.DuplicateFragment;
import app.duplicate.DuplicateGroup;
import app.duplicate.DuplicateItem;
import app.duplicate.DuplicateMode;
import app.duplicate.DuplicateNavigator;
import app.duplicate.GalleryData;
import app.duplicate.RescanConfirmListener;
import app.duplicate.RescanYesListener;
import app.duplicate.SelectionCallback;
import app.duplicate.SimilarPhotosFragment;
import app.duplicate.TabColorProvider;
import app.duplicate.TabPageChangeListener;

/**
 * The scan's results: the exact copies on the first page, the similar photos on the second. The
 * toolbar menu orders the photos of each group, deselects the current page, or scans again.
 */
public class superDuplicateActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_duplicate);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The toolbar's built-in title is turned off; the layout has its own titleText view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleText = findViewById(R.id.titleText);
        viewPager = findViewById(R.id.viewPager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, while the
        // other stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 holds exact copies and page 1 similar photos. FragmentPagerAdapter calls
                // this only when the fragment manager has no fragment for that position yet.
                return position == 0 ? new DuplicateFragment() : new SimilarPhotosFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.exact_photos : R.string.similar_photos);
            }
        });
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        SlidingTabLayout tabs = findViewById(R.id.tabs);
        tabs.setCustomTabColorizer(new TabColorProvider(this));
        // The adapter is set above because setViewPager reads its count and titles only once.
        tabs.setViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_duplicate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item maps to an order key handed to GalleryData. Unknown ids fall through to
        // the default handling.
        switch (item.getItemId()) {
            case R.id.sort_date_up:
                return sort("dateUp");
            case R.id.sort_date_down:
                return sort("dateDown");
            case R.id.sort_size_up:
                return sort("sizeUp");
            case R.id.sort_size_down:
                return sort("sizeDown");
            case R.id.deselect_all:
                final Dialog deselect = confirm(R.string.deselect_all, R.string.deselect_all_message);
                // The target page is resolved when the menu item is picked, not when yes is
                // tapped.
                final RescanYesListener yes = new RescanYesListener(new DuplicateNavigator(this, this), currentPage(), deselect);
                // The wrapper runs the shared yes handling first, then clears the checkboxes on
                // the shown list.
                deselect.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yes.onClick(v);
                        showUnmarked();
                    }
                });
                deselect.show();
                return true;
            case R.id.rescan:
                Dialog rescan = confirm(R.string.rescan, R.string.rescan_message);
                // Rescan wires the confirm listener straight to the yes button, with no extra
                // step.
                rescan.findViewById(R.id.dialog_conform_btn_yes).setOnClickListener(
                        new RescanConfirmListener(new DuplicateNavigator(this, this), currentPage(), rescan));
                rescan.show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The pages order the groups' photos when their views are made, so they are made again.
    private boolean sort(String order) {
        GalleryData.setSortOrder(this, order);
        recreate();
        return true;
    }

    private SelectionCallback currentPage() {
        // The page is chosen by GalleryData.mode, not by the pager's current item. The first
        // attached fragment of that class is returned, or null if there is none.
        Class<?> page = GalleryData.mode == DuplicateMode.exact ? DuplicateFragment.class : SimilarPhotosFragment.class;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (SelectionCallback) fragment;
            }
        }
        return null;
    }

    // After "deselect all" the current page's checkboxes are cleared too.
    private void showUnmarked() {
        // Both the group flag and every item flag are cleared in the list matching the mode.
        List<DuplicateGroup> groups = GalleryData.mode == DuplicateMode.exact ? GalleryData.exactGroups : GalleryData.similarGroups;
        for (DuplicateGroup group : groups) {
            group.selected = false;
            for (DuplicateItem item : group.items) {
                item.selected = false;
            }
        }
        RecyclerView list = GalleryData.mode == DuplicateMode.exact ? DuplicateFragment.rvDuplicateList : SimilarPhotosFragment.recyclerView;
        // The refresh is skipped when the list or its adapter is null.
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Builds the confirm dialog but does not show it; the caller sets the yes listener and calls
     * show. The cancel button only dismisses.
     */
    private Dialog confirm(int title, int message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.superdialog_confirm);
        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_message)).setText(message);
        ((Button) dialog.findViewById(R.id.dialog_conform_btn_yes)).setText(R.string.duplicate_yes);
        Button no = dialog.findViewById(R.id.dialog_conform_btn_no);
        no.setText(R.string.cancel);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
