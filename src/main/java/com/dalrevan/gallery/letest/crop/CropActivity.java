/*
 * Lets the user crop one image file before it moves on to the editing screen. onCreate binds the
 * crop view and the option buttons, then loads the file named by the launching Intent through
 * Glide into the crop view. A single click listener either switches the crop frame's mode or
 * rotation, or, on Done, crops the image, stores it in the static croppedBitmap and opens
 * superEditorActivity. Each option picked dims all options through resetButtonColors and then
 * darkens the chosen icon and label pair.
 */
package com.dalrevan.gallery.letest.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superEditorActivity;
import com.isseiaoki.simplecropview.CropImageView;

import app.gallery.GalleryConstants;

import common.util.view.color.LogBuilder;

import java.io.File;

public class CropActivity extends AppCompatActivity {

    /**
     * Static so the result outlives this activity after finish(). The Intent started on Done
     * carries no extras, so this field is the only way the crop leaves the screen. It is written
     * only on Done, so a value from an earlier crop stays until then.
     */
    public static Bitmap croppedBitmap;
    public CropImageView cropImageView;
    /**
     * Built in onCreate from the path passed in the launching Intent.
     */
    public File imageFile;

    /**
     * Icon and label pairs, one per crop option. resetButtonColors sets all of them to black_dull,
     * and a click sets only the chosen pair to black.
     */
    public ImageView backButton, ratio169Icon, ratio34Icon, ratio43Icon, ratio916Icon,
            circleIcon, customIcon, freeIcon, squareIcon, fitImageIcon;
    public TextView ratio169Label, ratio34Label, ratio43Label, ratio916Label, circleLabel, customLabel;
    public TextView freeLabel, squareLabel, fitImageLabel;

    public ImageView circleSquareIcon;
    public TextView circleSquareLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout; a missing one gives a null view and
        // a NullPointerException on first use.
        setContentView(R.layout.activity_crop1);

        backButton = (ImageView) findViewById(R.id.back2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without touching croppedBitmap, the same as the back key.
                finish();
            }
        });

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // clickListener is a field initializer, so it already exists during construction, before
        // onCreate runs, and is non-null here.
        findViewById(R.id.buttonDone).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);

        findViewById(R.id.buttonFitImage).setOnClickListener(clickListener);
        findViewById(R.id.button1_1).setOnClickListener(clickListener);
        findViewById(R.id.button3_4).setOnClickListener(clickListener);
        findViewById(R.id.button4_3).setOnClickListener(clickListener);
        findViewById(R.id.button9_16).setOnClickListener(clickListener);
        findViewById(R.id.button16_9).setOnClickListener(clickListener);
        findViewById(R.id.buttonFree).setOnClickListener(clickListener);
        // These rotate buttons were already given the same listener above; setting it again
        // replaces it with itself, so a tap still runs once.
        findViewById(R.id.buttonRotateLeft).setOnClickListener(clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(clickListener);
        findViewById(R.id.buttonCustom).setOnClickListener(clickListener);
        findViewById(R.id.buttonCircle).setOnClickListener(clickListener);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(clickListener);


        // Bound after the listeners are set. This is fine because clicks are not dispatched until
        // onCreate returns, and resetButtonColors needs all of these views non-null.
        freeLabel = (TextView) findViewById(R.id.tv_free);
        freeIcon = (ImageView) findViewById(R.id.iv_free);

        squareLabel = (TextView) findViewById(R.id.tv_one11);
        squareIcon = (ImageView) findViewById(R.id.iv_one11);

        fitImageLabel = (TextView) findViewById(R.id.tv_fitImage);
        fitImageIcon = (ImageView) findViewById(R.id.iv_fitImage);

        ratio34Label = (TextView) findViewById(R.id.tv_34);
        ratio34Icon = (ImageView) findViewById(R.id.iv_34);

        ratio43Label = (TextView) findViewById(R.id.tv_43);
        ratio43Icon = (ImageView) findViewById(R.id.iv_43);

        ratio916Label = (TextView) findViewById(R.id.tv_916);
        ratio916Icon = (ImageView) findViewById(R.id.iv_916);

        ratio169Label = (TextView) findViewById(R.id.tv_169);
        ratio169Icon = (ImageView) findViewById(R.id.iv_169);

        customLabel = (TextView) findViewById(R.id.tv_custom);
        customIcon = (ImageView) findViewById(R.id.iv_custom);

        circleLabel = (TextView) findViewById(R.id.tv_circle);
        circleIcon = (ImageView) findViewById(R.id.iv_circle);

        circleSquareLabel = (TextView) findViewById(R.id.tv_squrecircle);
        circleSquareIcon = (ImageView) findViewById(R.id.iv_squrecircle);


        // The crop view starts in free mode until the user picks another option.
        cropImageView.setCropMode(CropImageView.CropMode.FREE);

        DisplayMetrics outMetrics = new DisplayMetrics ();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);

        // Requires the Intent to carry the path extra; a missing extras bundle or a null path
        // throws here and the screen never opens.
        imageFile = new File(getIntent().getExtras().getString(GalleryConstants.imgPathExtra));
        // Loading is asynchronous: the crop view is empty until onResourceReady runs. The target
        // asks Glide for a bitmap sized for 900 by 900 pixels, not the file's full resolution.
        Glide.with(this)
                .asBitmap()
                .load(imageFile)
                .into(new SimpleTarget<Bitmap>(900, 900) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Replaces the view's image but keeps whatever crop mode the user has
                        // already chosen.
                        cropImageView.setImageBitmap(resource);

                    }
                });

    }

    /**
     * Dispatches on the clicked view's id. Every mode branch resets all highlights first and then
     * darkens its own pair, so exactly one option looks selected. The Done and rotate branches
     * leave all options dimmed.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.buttonDone:

                    // Crops the bitmap Glide delivered into the view under the current frame and
                    // rotation, not the file on disk.
                    croppedBitmap = cropImageView.getCroppedBitmap();

                    startActivity(new Intent(CropActivity.this, superEditorActivity.class));
                    // Finishing right after starting the editor removes this screen from the back
                    // stack, so back from the editor does not return here.
                    finish();

                    // finish() does not stop this method, so the reset still runs on the closing
                    // activity.
                    resetButtonColors();

                    break;
                case R.id.buttonRotateLeft:

                    resetButtonColors();

                    // Rotates 90 degrees counterclockwise. The crop mode is unchanged even though
                    // all option highlights are dimmed.
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:

                    resetButtonColors();

                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.buttonCustom:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, customIcon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, customLabel);

                    // Sets a 7:5 width to height frame. For example, a frame 350 pixels wide is
                    // 250 pixels tall. The view's mode becomes the library's custom one.
                    cropImageView.setCustomRatio(7, 5);
                    break;
                case R.id.buttonFree:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, freeIcon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, freeLabel);

                    // Lets the frame be resized to any width and height.
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                case R.id.buttonCircle:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, circleIcon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, circleLabel);

                    // A round frame.
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                    break;
                case R.id.buttonShowCircleButCropAsSquare:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, circleSquareIcon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, circleSquareLabel);

                    // Shows a round guide but, as the button id says, crops the square around it.
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    break;
                case R.id.button1_1:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, squareIcon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, squareLabel);

                    // Fixes the frame to 1:1.
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.button3_4:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, ratio34Icon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, ratio34Label);

                    // Width to height 3:4, so a frame 300 wide is 400 tall.
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.button4_3:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, ratio43Icon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, ratio43Label);

                    // Width to height 4:3, so a frame 400 wide is 300 tall.
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.button9_16:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, ratio916Icon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, ratio916Label);

                    // Width to height 9:16, a tall frame.
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.button16_9:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, ratio169Icon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, ratio169Label);

                    // Width to height 16:9, a wide frame.
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.buttonFitImage:

                    resetButtonColors();
                    LogBuilder.applyColor(CropActivity.this, R.color.black, fitImageIcon);
                    LogBuilder.applyColor(CropActivity.this, R.color.black, fitImageLabel);

                    // Fits the frame to the shape of the image itself.
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
            }
        }
    };

    // Dims every crop option so that only the selected one is highlighted afterwards.
    public void resetButtonColors() {
        // Icons are dimmed first, then labels. Any new crop option must add both of its views
        // here, or they keep the black color after another option is chosen.
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, freeIcon);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, squareIcon);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, fitImageIcon);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, ratio34Icon);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, ratio43Icon);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, ratio916Icon);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, ratio169Icon);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, customIcon);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, circleIcon);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, circleSquareIcon);

        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, freeLabel);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, squareLabel);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, fitImageLabel);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, ratio43Label);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, ratio34Label);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, customLabel);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, circleLabel);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, circleSquareLabel);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, ratio916Label);
        LogBuilder.applyColor(CropActivity.this, R.color.black_dull, ratio169Label);

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
