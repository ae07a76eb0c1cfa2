/*
 * Edits a cropped picture with one colour filter and five GPU adjustments, then saves it as a
 * JPEG. Edits live in two copies: selectedFilter and workingValues drive the open panel's preview,
 * while savedFilter and savedValues hold the committed state. saveLayout copies working into saved
 * and closeLayout copies saved into working; both end in hidePanel, which resets the sliders,
 * rebuilds the filter chain from the saved copy and clears panelMode. onCreate needs
 * CropActivity.croppedBitmap to be set, and crop results 69 and 258 swap the picture under the
 * saved chain. The done item closes the panel and starts SaveImageTask, which captures the image,
 * writes it and reports the outcome.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.crop.CropActivity;
import com.dalrevan.gallery.letest.superwidget.CustomLinearlayoutManager;

import app.resources.DialogUtils;
import app.favourite.EditorToolbarListener;
import app.ui.adapter.FilterAdapter;
import gallery.video.model.IndexedTitle;
import gallery.video.model.IdTitle;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.gallery.ControlItemClickListener;
import app.ui.adapter.ControlAdapter;
import app.favourite.EditorFinishCallback;
import app.ads.AdManager;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * One instance serves as FilterAdapter's listener for filter picks and as the SeekBar listener for
 * all five adjustment sliders.
 */
public class superEditorActivity extends AppCompatActivity implements FilterAdapter.OnFilterSelectedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Context handed to adapters, animations and DialogUtils.createFilter; it is simply this
     * activity.
     */
    public Activity activity = this;
    /**
     * Filter index picked in the filter panel but not yet committed. onFilterSelected sets it and
     * closeLayout resets it to savedFilter.
     */
    public int selectedFilter = 0;
    /**
     * Committed filter index and the first stage of every filter chain built here. It starts at 0
     * and only saveLayout changes it.
     */
    public int savedFilter = 0;
    /**
     * Live adjustment values written by the sliders, indexed 0 brightness, 1 contrast, 2 blur, 3
     * saturation, 4 hue, which is also the order they are stacked in each GPUImageFilterGroup.
     */
    public float[] workingValues = new float[5];
    /**
     * Committed copy with the same indexing. hidePanel and both crop results build their chains
     * from it, and so does the view that SaveImageTask captures.
     */
    public float[] savedValues = new float[5];
    /**
     * Open panel: 0 for none, 1 for the filter list and 2 to 6 for the adjustments, following
     * hidePanel's cases. hidePanel resets it to 0, and onBackPressed treats any other value as an
     * open panel.
     */
    public int panelMode = 0;
    public GPUImageView gpuImageView;
    public RecyclerView filterRecycler, controlRecycler;
    public LinearLayout filterLayout, brightnessLayout, contrastLayout, blurLayout, saturationLayout, hueLayout;
    public Animation slideUpAnim, slideDownAnim;
    public SeekBar brightnessSeekbar, contrastSeekbar, blurSeekbar, saturationSeekbar, hueSeekbar;
    public TextView brightnessText, contrastText, blurText, saturationText, hueText;
    public FilterAdapter filterAdapter;
    /**
     * Scratch range shared by onProgressChanged and hidePanel. Each case overwrites both before
     * use, so they carry no meaning between calls.
     */
    public float maxValue, minValue;
    /**
     * lastProgress is the slider position from the latest onProgressChanged. saveLayout copies it
     * into savedProgress, and hidePanel then recomputes savedProgress from savedValues for cases 2
     * to 6.
     */
    public int savedProgress, lastProgress;

    public superEditorActivity() {
    }

    /**
     * Sets all six panel layouts in one call, each taking a View visibility constant, in the same
     * order as the control list.
     */
    public void setLayoutVisibilities(int filterVisibility, int brightnessVisibility, int contrastVisibility, int blurVisibility, int saturationVisibility, int hueVisibility) {
        filterLayout.setVisibility(filterVisibility);
        brightnessLayout.setVisibility(brightnessVisibility);
        contrastLayout.setVisibility(contrastVisibility);
        blurLayout.setVisibility(blurVisibility);
        saturationLayout.setVisibility(saturationVisibility);
        hueLayout.setVisibility(hueVisibility);
    }

    /**
     * Two crop paths return here: request 69 through a Uri extra and request 258 through
     * GalleryConstants.croppedBitmap. Either way the new picture is shown under the committed
     * chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 69 && resultCode == RESULT_OK) {
            // Request 69 returns its result as a Uri under the uCrop output key. Any exception
            // while reading it through MediaStore leaves bitmap null, so the current image stays.
            Uri uri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            Bitmap bitmap = null;
            if (uri != null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } catch (Exception e) {
                }
            }
            if (bitmap != null) {
                // The old image is deleted before the new one is set. The chain is rebuilt from
                // savedValues, so committed edits survive the crop while uncommitted slider values
                // do not.
                this.gpuImageView.getGPUImage().deleteImage();
                this.gpuImageView.setImage(bitmap);
                LinkedList<GPUImageFilter> filters = new LinkedList<>();
                filters.add(DialogUtils.createFilter(this.activity, this.savedFilter));
                filters.add(new GPUImageBrightnessFilter(this.savedValues[0]));
                filters.add(new GPUImageContrastFilter(this.savedValues[1]));
                filters.add(new GPUImageGaussianBlurFilter(this.savedValues[2]));
                filters.add(new GPUImageSaturationFilter(this.savedValues[3]));
                filters.add(new GPUImageHueFilter(this.savedValues[4]));
                this.gpuImageView.setFilter(new GPUImageFilterGroup(filters));
            }
        } else if (resultCode == 96) {
            Throwable error = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
        }
        if (resultCode == RESULT_OK) {
            // Request 258 brings its bitmap through GalleryConstants.croppedBitmap rather than
            // the intent, and a null bitmap leaves the image unchanged.
            if (requestCode == 258 && GalleryConstants.croppedBitmap != null) {
                // Same rebuild as for request 69: the saved filter first, then the five
                // adjustments in index order.
                this.gpuImageView.getGPUImage().deleteImage();
                this.gpuImageView.setImage(GalleryConstants.croppedBitmap);
                LinkedList<GPUImageFilter> filters = new LinkedList<>();
                filters.add(DialogUtils.createFilter(this.activity, this.savedFilter));
                filters.add(new GPUImageBrightnessFilter(this.savedValues[0]));
                filters.add(new GPUImageContrastFilter(this.savedValues[1]));
                filters.add(new GPUImageGaussianBlurFilter(this.savedValues[2]));
                filters.add(new GPUImageSaturationFilter(this.savedValues[3]));
                filters.add(new GPUImageHueFilter(this.savedValues[4]));
                this.gpuImageView.setFilter(new GPUImageFilterGroup(filters));
            }
            // super is reached only when resultCode is RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // An open panel is closed without committing, through closeLayout, and the back press
        // stops there. The editor clears the cache and finishes only when no panel is open.
        if (this.panelMode != 0) {
            closeLayout(null);
            return;
        }
        AppUtils.clearCache();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.superactivity_editor);
        // Keeps the display on while editing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText("Editor");
        this.gpuImageView = findViewById(R.id.gpuImageView);
        this.controlRecycler = findViewById(R.id.rvControl);
        this.controlRecycler.setLayoutManager(new CustomLinearlayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        // Control entries run Filter, Brightness, Contrast, Blur, Saturation, Hue, the same order
        // as hidePanel's cases 1 to 6.
        ArrayList<IndexedTitle> controlItems = new ArrayList<>();
        controlItems.clear();
        controlItems.add(new IndexedTitle(R.drawable.icon_effect, "Filter"));
        controlItems.add(new IndexedTitle(R.drawable.icon_brightness, "Brightness"));
        controlItems.add(new IndexedTitle(R.drawable.icon_contrast, "Contrast"));
        controlItems.add(new IndexedTitle(R.drawable.icon_blur, "Blur"));
        controlItems.add(new IndexedTitle(R.drawable.icon_saturation, "Saturation"));
        controlItems.add(new IndexedTitle(R.drawable.icon_hue, "Hue"));
        this.controlRecycler.setAdapter(new ControlAdapter(this.activity, controlItems));
        this.filterLayout = findViewById(R.id.filterLayout);
        this.brightnessLayout = findViewById(R.id.brightnessLayout);
        this.contrastLayout = findViewById(R.id.contrastLayout);
        this.blurLayout = findViewById(R.id.blurLayout);
        this.saturationLayout = findViewById(R.id.saturationLayout);
        this.hueLayout = findViewById(R.id.hueLayout);
        this.slideUpAnim = AnimationUtils.loadAnimation(this.activity, R.anim.slide_up);
        this.slideDownAnim = AnimationUtils.loadAnimation(this.activity, R.anim.slide_down);
        this.filterRecycler = findViewById(R.id.recyclerViewFilter);
        this.filterRecycler.setLayoutManager(new CustomLinearlayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        // The order of these 19 entries matters. onFilterSelected passes a position straight to
        // DialogUtils.createFilter as the filter index, and savedFilter starts at 0, which is the
        // first entry, Original.
        ArrayList<IdTitle> filterItems = new ArrayList<>();
        filterItems.add(new IdTitle(R.drawable.filter_thumb_1, "Original"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_2, "Tropic"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_3, "Valencia"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_4, "Nashville"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_5, "B&W"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_6, "Lomo"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_7, "Autumn"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_8, "Fresh"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_9, "Elegance"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_11, "Time"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_13, "Dark"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_14, "Retro"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_15, "Twilight"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_16, "Inkwell"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_17, "Rise"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_18, "Myth"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_19, "Soft"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_20, "Sweet"));
        filterItems.add(new IdTitle(R.drawable.filter_thumb_21, "Forest"));
        this.filterAdapter = new FilterAdapter(this.activity, filterItems);
        this.filterRecycler.setAdapter(this.filterAdapter);
        this.brightnessText = findViewById(R.id.txtBrightness);
        this.contrastText = findViewById(R.id.txtContrast);
        this.blurText = findViewById(R.id.txtVignette);
        this.saturationText = findViewById(R.id.txtSaturation);
        this.hueText = findViewById(R.id.txtSharp);
        this.brightnessSeekbar = findViewById(R.id.brightnessSeekbar);
        this.contrastSeekbar = findViewById(R.id.contrastSeekbar);
        this.blurSeekbar = findViewById(R.id.blurSeekbar);
        this.saturationSeekbar = findViewById(R.id.saturationSeekbar);
        this.hueSeekbar = findViewById(R.id.hueSeekbar);
        // All five sliders share this activity as listener, and onProgressChanged tells them apart
        // by view id.
        this.brightnessSeekbar.setOnSeekBarChangeListener(this);
        this.contrastSeekbar.setOnSeekBarChangeListener(this);
        this.blurSeekbar.setOnSeekBarChangeListener(this);
        this.saturationSeekbar.setOnSeekBarChangeListener(this);
        this.hueSeekbar.setOnSeekBarChangeListener(this);
        this.controlRecycler.addOnItemTouchListener(new ControlItemClickListener(this.activity, new EditorToolbarListener(this)));
        // Neutral values: brightness, contrast, blur, saturation, hue
        this.workingValues[0] = 0.0f;
        this.savedValues[0] = 0.0f;
        this.workingValues[1] = 1.0f;
        this.savedValues[1] = 1.0f;
        this.workingValues[2] = 0.0f;
        this.savedValues[2] = 0.0f;
        this.workingValues[3] = 1.0f;
        this.savedValues[3] = 1.0f;
        this.workingValues[4] = 0.0f;
        this.savedValues[4] = 0.0f;
        // CropActivity.croppedBitmap must already hold a bitmap, because a null here throws on getWidth.
        Bitmap bitmap = CropActivity.croppedBitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The view is sized to the bitmap's pixel width and height, and CENTER_IN_PARENT centres
        // it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.gpuImageView.setLayoutParams(layoutParams);
        this.gpuImageView.setImage(bitmap);
        LinearLayout linearLayout = findViewById(R.id.llAdview);
    }

    @Override
    public void onFilterSelected(int position) {
        // Previews the picked filter on its own, without the five adjustments. It is recorded only
        // as selectedFilter and becomes savedFilter only when saveLayout runs.
        this.gpuImageView.setFilter(DialogUtils.createFilter(this.activity, position));
        this.selectedFilter = position;
    }

    public void closeLayout(View view) {
        // Discards uncommitted edits. All five working values return to their saved copies,
        // whichever panel was open, and then the filter selection resets and the panel is hidden.
        int index = 0;
        while (true) {
            float[] values = this.workingValues;
            if (index >= values.length) {
                break;
            }
            values[index] = this.savedValues[index];
            index++;
        }
        this.selectedFilter = this.savedFilter;
        hidePanel(this.panelMode);
    }

    /**
     * Hides the given adjustment panel and re-applies the saved filter and values.
     */
    @SuppressLint({"WrongConstant"})
    public final void hidePanel(int panel) {
        // Each adjustment case keeps its saved value and takes savedProgress back from it with the
        // inverse of onProgressChanged's mapping, then moves the slider back to that position. Case 1
        // only restores the adapter's selection.
        switch (panel) {
            case 1:
                // Moves the adapter's highlight back to the committed filter, since selectedFilter
                // may point elsewhere.
                this.filterAdapter.selectFilter(this.savedFilter);
                this.filterLayout.startAnimation(this.slideDownAnim);
                this.filterLayout.setVisibility(GalleryConstants.gone);
                break;
            case 2:
                this.minValue = -0.5f;
                this.maxValue = 0.5f;
                // For example, brightness 0.0 gives (0.0 + 0.5) × 100 / 1.0 = savedProgress 50.
                this.savedProgress = Math.round(((this.savedValues[0] - this.minValue) * 100.0f) / (this.maxValue - this.minValue));
                this.brightnessText.setText(String.valueOf(this.savedProgress));
                this.brightnessLayout.startAnimation(this.slideDownAnim);
                this.brightnessLayout.setVisibility(GalleryConstants.gone);
                // When the value changes, setProgress makes SeekBar call onProgressChanged, which
                // rewrites workingValues and the preview. The chain built after the switch then
                // replaces that preview.
                this.brightnessSeekbar.setProgress(this.savedProgress);
                break;
            case 3:
                this.minValue = 0.4f;
                this.maxValue = 2.0f;
                // For example, contrast 1.2 gives (1.2 − 0.4) × 100 / 1.6 = savedProgress 50.
                this.savedProgress = Math.round(((this.savedValues[1] - this.minValue) * 100.0f) / (this.maxValue - this.minValue));
                // Neutral contrast 1.0 gives (1.0 − 0.4) × 100 / 1.6 = 37.5, which rounds to 38.
                // Mapped back, 38 × 1.6 / 100 + 0.4 = 1.008, so a round trip through the slider
                // can shift a value slightly.
                this.contrastText.setText(String.valueOf(this.savedProgress));
                this.contrastLayout.startAnimation(this.slideDownAnim);
                this.contrastLayout.setVisibility(GalleryConstants.gone);
                this.contrastSeekbar.setProgress(this.savedProgress);
                break;
            case 4:
                this.minValue = 0.0f;
                this.maxValue = 1.0f;
                // Blur maps one to one, so a saved 0.35 gives progress 35.
                this.savedProgress = Math.round(((this.savedValues[2] - this.minValue) * 100.0f) / (this.maxValue - this.minValue));
                this.blurText.setText(String.valueOf(this.savedProgress));
                this.blurLayout.startAnimation(this.slideDownAnim);
                this.blurLayout.setVisibility(GalleryConstants.gone);
                this.blurSeekbar.setProgress(this.savedProgress);
                break;
            case 5:
                this.minValue = 0.0f;
                this.maxValue = 2.0f;
                // Neutral saturation 1.0 gives 1.0 × 100 / 2.0 = progress 50, the middle of the
                // slider.
                this.savedProgress = Math.round(((this.savedValues[3] - this.minValue) * 100.0f) / (this.maxValue - this.minValue));
                this.saturationText.setText(String.valueOf(this.savedProgress));
                this.saturationLayout.startAnimation(this.slideDownAnim);
                this.saturationLayout.setVisibility(GalleryConstants.gone);
                this.saturationSeekbar.setProgress(this.savedProgress);
                break;
            case 6:
                this.minValue = 0.0f;
                this.maxValue = 360.0f;
                // For example, hue 90 gives 90 × 100 / 360 = savedProgress 25.
                this.savedProgress = Math.round(((this.savedValues[4] - this.minValue) * 100.0f) / (this.maxValue - this.minValue));
                this.hueText.setText(String.valueOf(this.savedProgress));
                this.hueLayout.startAnimation(this.slideDownAnim);
                this.hueLayout.setVisibility(GalleryConstants.gone);
                this.hueSeekbar.setProgress(this.savedProgress);
                break;
        }
        // The chain is rebuilt from the saved copy after the switch, so the view ends up showing
        // the committed state whatever was previewed. A panel value with no case, such as 0, skips
        // the switch but still gets this rebuild.
        LinkedList<GPUImageFilter> filters = new LinkedList<>();
        filters.add(DialogUtils.createFilter(this.activity, this.savedFilter));
        filters.add(new GPUImageBrightnessFilter(this.savedValues[0]));
        filters.add(new GPUImageContrastFilter(this.savedValues[1]));
        filters.add(new GPUImageGaussianBlurFilter(this.savedValues[2]));
        filters.add(new GPUImageSaturationFilter(this.savedValues[3]));
        filters.add(new GPUImageHueFilter(this.savedValues[4]));
        this.gpuImageView.setFilter(new GPUImageFilterGroup(filters));
        // Reset last, so onBackPressed and the done item see no open panel afterwards.
        this.panelMode = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime for a collection, and nothing here depends on one
        // running.
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home acts exactly like back, so an open panel closes before the editor can finish.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_done) {
            // hidePanel runs first so that the view shows the committed chain, which
            // SaveImageTask's onPreExecute then captures. Values held only in workingValues are
            // not saved.
            hidePanel(this.panelMode);
            new SaveImageTask().execute();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Maps the 0..100 slider progress onto the range of the matching adjustment and previews it.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView textView;
        // Each case sets the range and then computes value = progress × (max − min) / 100 + min.
        // For example, contrast progress 50 gives 50 × 1.6 / 100 + 0.4 = 1.2, and brightness
        // progress 50 gives 0.0.
        switch (seekBar.getId()) {
            case R.id.blurSeekbar:
                this.minValue = 0.0f;
                this.maxValue = 1.0f;
                this.workingValues[2] = ((((float) progress) * (this.maxValue - this.minValue)) / 100.0f) + this.minValue;
                textView = this.blurText;
                break;
            case R.id.brightnessSeekbar:
                this.minValue = -0.5f;
                this.maxValue = 0.5f;
                this.workingValues[0] = ((((float) progress) * (this.maxValue - this.minValue)) / 100.0f) + this.minValue;
                textView = this.brightnessText;
                break;
            case R.id.contrastSeekbar:
                this.minValue = 0.4f;
                this.maxValue = 2.0f;
                this.workingValues[1] = ((((float) progress) * (this.maxValue - this.minValue)) / 100.0f) + this.minValue;
                textView = this.contrastText;
                break;
            case R.id.hueSeekbar:
                this.minValue = 0.0f;
                this.maxValue = 360.0f;
                this.workingValues[4] = ((((float) progress) * (this.maxValue - this.minValue)) / 100.0f) + this.minValue;
                textView = this.hueText;
                break;
            case R.id.saturationSeekbar:
                this.minValue = 0.0f;
                this.maxValue = 2.0f;
                this.workingValues[3] = ((((float) progress) * (this.maxValue - this.minValue)) / 100.0f) + this.minValue;
                textView = this.saturationText;
                break;
            // A seek bar with any other id changes no value, but the preview below is still
            // rebuilt.
            default:
                textView = null;
                break;
        }
        if (textView != null) {
            // The label shows the raw progress from 0 to 100, not the mapped value.
            textView.setText(String.valueOf(progress));
        }
        // The preview stacks the committed filter, not selectedFilter, with all five working
        // values, in the fixed order filter, brightness, contrast, blur, saturation, hue.
        LinkedList<GPUImageFilter> filters = new LinkedList<>();
        filters.add(DialogUtils.createFilter(this.activity, this.savedFilter));
        filters.add(new GPUImageBrightnessFilter(this.workingValues[0]));
        filters.add(new GPUImageContrastFilter(this.workingValues[1]));
        filters.add(new GPUImageGaussianBlurFilter(this.workingValues[2]));
        filters.add(new GPUImageSaturationFilter(this.workingValues[3]));
        filters.add(new GPUImageHueFilter(this.workingValues[4]));
        this.gpuImageView.setFilter(new GPUImageFilterGroup(filters));
        // Kept so that saveLayout can copy it into savedProgress.
        this.lastProgress = progress;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void saveLayout(View view) {
        // Commits the open panel: the filter choice and all five working values become the saved
        // copy, and then hidePanel hides the panel and rebuilds the chain from them.
        this.savedProgress = this.lastProgress;
        this.savedFilter = this.selectedFilter;
        int index = 0;
        while (true) {
            float[] values = this.workingValues;
            if (index < values.length) {
                this.savedValues[index] = values[index];
                index++;
            } else {
                hidePanel(this.panelMode);
                return;
            }
        }
    }

    /**
     * Runs as an AsyncTask so the JPEG write stays off the main thread. As an inner class it
     * reaches gpuImageView and the outer activity directly.
     */
    public class SaveImageTask extends AsyncTask<Void, Integer, Void> {
        public final Activity activity = superEditorActivity.this;
        public Bitmap bitmap;
        public Dialog dialog;
        public File savedFile;

        SaveImageTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            this.dialog = new Dialog(activity, R.style.CustomDialog);
            this.dialog.setContentView(R.layout.superdialog_progress);
            this.dialog.setCancelable(false);
            this.dialog.show();
            // The filtered bitmap is taken here, on the main thread before doInBackground, so the
            // background step only compresses and writes it.
            this.bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                File outputDirectory = FileUtils.getOutputDirectory();
                // The file name is IMG_ followed by the date and the 24-hour time to the second.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // Two saves within the same second get the same name, and FileOutputStream then
                // replaces the earlier file.
                this.savedFile = new File(outputDirectory, "IMG_" + timeStamp + ".jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(this.savedFile);
                // JPEG at quality 100, the highest setting compress accepts.
                this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                FileUtils.scanFile(activity, this.savedFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A null savedFile is the failure signal that onPostExecute checks.
                this.savedFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                this.savedFile = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Drops the reference to the full-size bitmap once it has been written.
            this.bitmap = null;
            DialogUtils.dismissDialog(this.dialog);
            // A failed write keeps the editor open, so the picture is not lost.
            if (this.savedFile == null) {
                Toast.makeText(superEditorActivity.this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only a successful save reaches this line, which hands AdManager an
            // EditorFinishCallback built around this task.
            AdManager.getInstance(superEditorActivity.this).showInterstitial(superEditorActivity.this, new EditorFinishCallback(this));
        }
    }
}
