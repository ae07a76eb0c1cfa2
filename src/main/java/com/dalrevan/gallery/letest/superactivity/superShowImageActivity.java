/*
 * Shows one media list full screen in a ViewPager and acts on the page in view. onCreate picks the
 * list from the "image_type" extra and gives that same list object to GalleryPagerAdapter, so a
 * delete here also removes the item from the shared static list. showPage redraws the title and
 * the favourite toggle from favDb whenever the page changes or an action alters the item, and
 * current() always reads the page the pager shows. Clicks on the floating bar, and the R.id.image
 * and R.id.ivVideo cases, all go through onClick. favDb is opened in onCreate and closed in
 * onDestroy.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.crop.CropActivity;
import com.dalrevan.gallery.letest.superwidget.superHackyViewPager;

import app.ads.AdManager;
import app.favourite.BackgroundColorUpdateListener;
import app.favourite.ShowImageUiHideRunnable;
import app.favourite.ShowImageUiShowRunnable;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.gallery.GalleryDbHelper;
import app.gallery.PhotoStorage;
import app.gallery.ZoomOutPageTransformer;
import app.resources.DialogUtils;
import app.ui.adapter.GalleryPagerAdapter;
import gallery.video.model.SuperCustomMedia;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen pager over the list that "image_type" names: "moment" the timeline's
 * timelineImages, "fav" PhotoStorage.photos, "recent" recentImages. A tap on the photo hides or
 * shows the toolbar and fades the background; the floating bar (operationLayout)
 * offers favourite on/off, share, edit, delete and details for the page shown.
 */
public class superShowImageActivity extends AppCompatActivity implements View.OnClickListener {
    public View toolbar;
    public View operationLayout;
    public View background;
    /**
     * True while the toolbar and bar are shown; onClick uses it to pick the hide or show runnable,
     * and updateVisibility uses it to pick the fade's direction.
     */
    public boolean controlsVisible = true;

    public superHackyViewPager viewPager;
    public GalleryPagerAdapter pagerAdapter;
    public TextView titleView;
    public View favButton, unFavButton;
    public ArrayList<SuperCustomMedia> items;
    public String imageType;
    public GalleryDbHelper favDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_show_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        favDb = new GalleryDbHelper(this);

        imageType = getIntent().getStringExtra("image_type");
        // Any other value, null included, falls through to timelineImages. The field holds a
        // reference to the static list itself, not a copy.
        items = "fav".equals(imageType) ? PhotoStorage.photos
                : "recent".equals(imageType) ? GalleryConstants.recentImages : GalleryConstants.timelineImages;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title view is looked up inside the toolbar, not the whole layout.
        titleView = toolbar.findViewById(R.id.tvTooltitle);
        this.toolbar = toolbar;
        background = findViewById(R.id.main_bg);
        operationLayout = findViewById(R.id.llOperation);
        favButton = findViewById(R.id.ivFav);
        unFavButton = findViewById(R.id.ivUnFav);
        // Only these six bar buttons get listeners here.
        for (int id : new int[]{R.id.ivFav, R.id.ivUnFav, R.id.tvShare, R.id.tvEdit, R.id.tvDelete, R.id.tvDetail}) {
            findViewById(id).setOnClickListener(this);
        }

        viewPager = findViewById(R.id.viewpager);
        // This activity is also the adapter's third argument. No view in this file gets a listener
        // for R.id.image or R.id.ivVideo, although onClick handles both ids.
        pagerAdapter = new GalleryPagerAdapter(this, items, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // This runs before the page listener is added, so the first selection fires no
        // onPageSelected; the explicit showPage call below covers it. A missing position extra
        // opens the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra(GalleryConstants.positionExtra, 0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage();
            }
        });
        showPage();
    }

    /**
     * Title "i OF n" and the favourite state of the page shown.
     */
    public void showPage() {
        // The pager position is zero-based, so the third of 10 items reads "3 OF 10".
        titleView.setText((viewPager.getCurrentItem() + 1) + " OF " + items.size());
        // Exactly one of the two buttons shows. ivFav shows when the item is a favourite, and
        // tapping it removes the favourite; ivUnFav shows otherwise, and tapping it adds one.
        boolean favourite = favDb.isFavorite(current().mediaId);
        favButton.setVisibility(favourite ? View.VISIBLE : View.GONE);
        unFavButton.setVisibility(favourite ? View.GONE : View.VISIBLE);
    }

    public SuperCustomMedia current() {
        // The index comes straight from the pager, so this is the item on screen only while items
        // and the adapter hold the same entries.
        return items.get(viewPager.getCurrentItem());
    }

    /**
     * Fades the background to black as the controls hide and back to white as they show.
     */
    public void updateVisibility() {
        // The endpoints swap with controlsVisible: true animates from black to white, and false
        // from white to black, over 240 ms. Each frame's colour goes to
        // BackgroundColorUpdateListener.
        ValueAnimator fade = ValueAnimator.ofObject(new ArgbEvaluator(),
                controlsVisible ? Color.BLACK : Color.WHITE, controlsVisible ? Color.WHITE : Color.BLACK);
        fade.setDuration(240);
        fade.addUpdateListener(new BackgroundColorUpdateListener(this));
        fade.start();
    }

    public boolean hasNavigationBar(Resources resources) {
        // getIdentifier returns 0 when the system resource does not exist, so id > 0 stops
        // getBoolean from being called with an unknown id. The result is the platform's config
        // flag, not whether a bar is on screen now.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public int getNavigationHeight() {
        return DialogUtils.getNavigationBarHeight(getResources());
    }

    @Override
    public void onClick(View v) {
        // The item is read once per click from the page in view. The delete dialog's confirm
        // button keeps this same item even if the page changes while the dialog is open.
        final SuperCustomMedia media = current();
        switch (v.getId()) {
            case R.id.image:
                // While the controls are shown, the hide runnable runs; while they are hidden, the
                // show runnable runs.
                runOnUiThread(controlsVisible ? new ShowImageUiHideRunnable(this) : new ShowImageUiShowRunnable(this));
                break;
            case R.id.ivVideo:
                // The player pages through the videos of the same list from this one.
                final Intent play = new Intent(this, VideoPlayerActivity.class);
                play.putExtra("medium", media.path);
                play.putExtra("videoPos", viewPager.getCurrentItem());
                // "fav" stays "fav", "recent" becomes "other", and any other type, null included,
                // becomes "moment".
                play.putExtra("videoType", "fav".equals(imageType) ? "fav" : "recent".equals(imageType) ? "other" : "moment");
                // The player starts only from the interstitial's onFinished callback, so it opens
                // after the ad step ends.
                AdManager.getInstance(this).showInterstitial(this, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {
                        startActivity(play);
                    }
                });
                break;
            case R.id.ivFav:
                favDb.removeFavorite(media.mediaId);
                showPage();
                break;
            case R.id.ivUnFav:
                favDb.addFavorite(media);
                showPage();
                break;
            case R.id.tvShare:
                ArrayList<Uri> uris = new ArrayList<>();
                // The authority must match a FileProvider declared for this package, and
                // getUriForFile throws IllegalArgumentException for a path outside that provider's
                // configured roots.
                uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(media.path)));
                FileUtils.shareFiles(this, uris);
                break;
            case R.id.tvEdit:
                // Videos are refused by media type, and every other item goes to CropActivity by
                // its file path.
                if (media.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Toast.makeText(this, "video can not edit", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, CropActivity.class);
                    intent.putExtra(GalleryConstants.imgPathExtra, media.path);
                    startActivity(intent);
                }
                break;
            case R.id.tvDelete:
                // Deletion waits for the confirm button; cancel only dismisses the dialog.
                final Dialog dialog = new Dialog(this, R.style.CustomDialog);
                dialog.setContentView(R.layout.superdialog_delete);
                dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.dismissDialog(dialog);
                    }
                });
                dialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.dismissDialog(dialog);
                        delete(media);
                    }
                });
                dialog.show();
                break;
            case R.id.tvDetail:
                // File.length() returns 0 for a missing file, so the details then show a zero size
                // instead of failing.
                File file = new File(media.path);
                new AlertDialog.Builder(this).setTitle(R.string.viewer_details)
                        .setMessage(getString(R.string.viewer_detail_text, file.getName(), FileUtils.formatSize(file.length()), file.getAbsolutePath()))
                        .setPositiveButton(android.R.string.ok, null).show();
                break;
        }
    }

    /**
     * Deletes the file and its MediaStore row, then its favourite and its page; the screen closes
     * after the last one.
     */
    public void delete(SuperCustomMedia media) {
        // If deleteMedia reports failure, nothing changes: the favourite, the list and the pager
        // stay as they were. On success, the favourite row is dropped, the item leaves the shared
        // list, and the adapter is told before the title is redrawn.
        if (FileUtils.deleteMedia(this, media)) {
            favDb.removeFavorite(media.mediaId);
            items.remove(media);
            pagerAdapter.notifyDataSetChanged();
            Toast.makeText(this, "Delete successful", Toast.LENGTH_SHORT).show();
            // Finishing on an empty list keeps showPage from calling current() when there are no
            // items.
            if (items.isEmpty()) {
                finish();
            } else {
                showPage();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen, and the item is still passed to super afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate.
        favDb.close();
    }
}
