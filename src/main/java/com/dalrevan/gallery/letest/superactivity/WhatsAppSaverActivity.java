/*
 * Hosts three tabs in a ViewPager linked to a TabLayout: StatusFragment, VideoStatusFragment and
 * DownloadedStatusFragment. onCreate sets up the toolbar with a back arrow, pads the bottom of the
 * pager when a network is active, attaches the adapter, and finally fills
 * DownloadedStatusFragment's shared static downloadedFiles list from the WDownload folder on
 * external storage. That list is cleared and rebuilt on each load, so readers of it see the
 * folder's current contents.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dalrevan.gallery.R;

import gallery.video.model.MediaSelection;
import app.moment.DownloadedStatusFragment;
import app.moment.StatusFragment;
import app.moment.VideoStatusFragment;

import java.io.File;

public class WhatsAppSaverActivity extends AppCompatActivity {
    public Toolbar toolbar;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public WhatsAppSaverActivity.TabPagerAdapter pagerAdapter;


    /**
     * Back returns to the screen that opened this one.
     */
    @Override
    public void onBackPressed() {
        AppUtils.handleBackPressed();
    }

    /**
     * Builds the folder from the external storage root and the app_name string; for example, a
     * root of /storage/emulated/0 and a name of Gallery give
     * /storage/emulated/0/Gallery/WDownload/. The list is cleared first, so it stays empty when
     * storage is not mounted or the folder is missing.
     */
    public void loadDownloadedFiles() {
        DownloadedStatusFragment.downloadedFiles.clear();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String storagePath = Environment.getExternalStorageDirectory().toString();
            String appName = getResources().getString(R.string.app_name);
            File downloadDir = new File(storagePath + "/" + appName + "/WDownload/");
            if (downloadDir.isDirectory()) {
                File files[] = downloadDir.listFiles();
                // null when the folder can't be read, which lists as empty
                if (files == null) files = new File[0];
                // Every entry is added, subfolders included, each wrapped as a MediaSelection with
                // true as its second argument.
                for (int i = 0; i < files.length; i++) {
                    DownloadedStatusFragment.downloadedFiles.add(new MediaSelection(files[i].getAbsolutePath(), true));
                }
            }
        }
    }


    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsappsaver);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.viewPager = findViewById(R.id.viewPager);

        // Leave room at the bottom when online
        if (isNetworkAvailable()) {
            // setPadding takes raw pixels, so a 165 gap is a different physical size on screens of
            // different density.
            this.viewPager.setPadding(0, 0, 0, 165);
        } else {
            this.viewPager.setPadding(0, 0, 0, 0);
        }
        this.viewPager.requestLayout();
        this.pagerAdapter = new WhatsAppSaverActivity.TabPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout = findViewById(R.id.tabs);

        this.tabLayout.setupWithViewPager(this.viewPager);

        loadDownloadedFiles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled like the back key, and the call still goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * An inner class, so each adapter keeps a reference to its activity. Positions 0, 1 and 2 map
     * to matching titles and fragments; any other position gives null for both, and getCount keeps
     * the pager within 0 to 2.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Photos";
            }
            if (position == 1) {
                return "Videos";
            }
            if (position == 2) {
                return "Creation";
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is created on each call, but FragmentPagerAdapter calls this only
            // when it has no fragment for that position yet.
            if (position == 0) {
                return new StatusFragment();
            }
            if (position == 1) {
                return new VideoStatusFragment();
            }
            if (position == 2) {
                return new DownloadedStatusFragment();
            }

            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
