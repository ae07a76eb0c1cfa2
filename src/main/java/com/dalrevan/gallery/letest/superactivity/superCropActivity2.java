/*
 * Hosts a crop screen that loads one image file, lets the user rotate it, pick an aspect ratio and
 * crop it, then returns the crop to the caller. onCreate reads the file path from the launching
 * intent, decodes the file through Glide and hands the bitmap to the CropImageView. The number
 * picker, the rotate layouts and the ratio list drive that view. The Done menu item starts an
 * asynchronous crop whose result arrives in onCropImageComplete. That bitmap is passed back
 * through the static GalleryConstants.croppedBitmap field rather than through the result intent.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.cropper.view.ActualNumberPicker;
import com.dalrevan.gallery.letest.new_cropper.CropImageView;
import com.dalrevan.gallery.letest.superwidget.CustomLinearlayoutManager;

import app.favourite.RotateLeftClickListener;
import app.favourite.RotateRightClickListener;
import app.favourite.AspectRatioClickListener;
import app.place.listener.PlaceChangeListener;
import app.gallery.shared.base.model.RatioItem;
import app.gallery.GalleryConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own listener for picker changes, image-load completion and crop completion, so all
 * three callbacks share the cropImageView and resultBitmap fields.
 */
public class superCropActivity2 extends AppCompatActivity implements PlaceChangeListener, CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    /**
     * Holds the highlighted ratio row as a decimal string that onBindViewHolder parses; an empty
     * string means no row is highlighted, and the starting "0" highlights the first ratio item.
     */
    public String selectedPosition = "0";

    public CropImageView cropImageView;

    public Activity activity = this;

    public LinearLayout flipLayout, rotateLayout;
    public ActualNumberPicker numberPicker;
    /**
     * Latest working bitmap, set in turn by the Glide load, by mirrorBitmap and by a successful
     * crop.
     */
    public Bitmap resultBitmap;
    public File sourceFile;
    public RatioAdapter adapter;
    public ArrayList<RatioItem> ratios = new ArrayList<>();
    public CustomLinearlayoutManager layoutManager;
    public RecyclerView recyclerView;



    /*
        this listner triggers when actual number changes
    */
    @Override
    public void onUpdate(int oldValue, final int value) {
        Log.e("mylog", "onValueChanged: "+value );

        // The picker value is used directly as the rotation in degrees, so a picker value of 45
        // rotates the image by 45 degrees.
        cropImageView.setRotatedDegrees(value);

    }

    @Override
    public void onBackPressed() {
        AppUtils.handleBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.superactivity_crop2);

        // Hides the status bar so the crop area can use the full screen height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Throws if the launching intent has no extras, so callers must put the file path under
        // GalleryConstants.imgPathExtra.
        this.sourceFile = new File(getIntent().getExtras().getString(GalleryConstants.imgPathExtra));
        // Clears any bitmap left from an earlier crop, so the caller cannot mistake a stale result
        // for this one.
        GalleryConstants.croppedBitmap = null;


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        ((TextView) toolbar.findViewById(R.id.tvTooltitle)).setText("Crop Image");



        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewCrop);

        // use a linear layout manager
        layoutManager = new CustomLinearlayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);




        cropImageView = findViewById(R.id.cropImageview);
        // Starts in free-form cropping: the whole image fits inside the view, the crop box keeps
        // no fixed ratio, and the view does not zoom in as the box shrinks.
        cropImageView.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setAutoZoomEnabled(false);
        cropImageView.setShowCropOverlay(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);


        flipLayout =  findViewById(R.id.llFlip);
        rotateLayout =  findViewById(R.id.llRotate1);
        numberPicker = (ActualNumberPicker) findViewById(R.id.actualNumber);
        // Picker changes come back to this activity through onUpdate.
        numberPicker.setListener(this);
        flipLayout.setOnClickListener(new RotateLeftClickListener(this));
        rotateLayout.setOnClickListener(new RotateRightClickListener(this));


        // The 900 by 900 target size asks Glide for a reduced bitmap rather than the
        // full-resolution file, and the crop view only gets an image once this asynchronous load
        // calls back.
        Glide.with(activity).asBitmap().load(superCropActivity2.this.sourceFile).into(new SimpleTarget<Bitmap>(900, 900) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                superCropActivity2.this.resultBitmap = resource;


                superCropActivity2.this.cropImageView.setImageBitmap(superCropActivity2.this.resultBitmap);

            }
        });




        // The ratios field is replaced by the new list below, so the adapter built next holds that
        // same list instance.
        ratios.clear();
        ArrayList<RatioItem> items = new ArrayList<>();
        items.add(new RatioItem("Original", 10, 10));
        items.add(new RatioItem("1:1", 1, 1));
        items.add(new RatioItem("5:4", 5, 4));
        items.add(new RatioItem("4:5", 4, 5));
        items.add(new RatioItem("4:3", 4, 3));
        items.add(new RatioItem("3:4", 3, 4));
        items.add(new RatioItem("3:2", 3, 2));
        items.add(new RatioItem("2:3", 2, 3));
        items.add(new RatioItem("16:9", 16, 9));
        items.add(new RatioItem("9:16", 9, 16));
        ratios = items;

        this.adapter = new RatioAdapter(activity, ratios);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Shows one label per RatioItem in the horizontal list and marks the row whose position equals
     * the activity's selectedPosition.
     */
    public class RatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final superCropActivity2 activity = superCropActivity2.this;
        public ArrayList<RatioItem> ratios;
        public Context context;

        public class RatioViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout borderLayout;
            public TextView label;

            public RatioViewHolder(View view) {
                super(view);
                this.label = (TextView) view.findViewById(R.id.cropText);
                this.borderLayout = (LinearLayout) view.findViewById(R.id.border);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            RatioViewHolder ratioViewHolder = (RatioViewHolder) holder;
            // The empty check comes first because Integer.parseInt("") would throw; for example,
            // with selectedPosition "3" only position 3 ("4:5") gets the accent color and border.
            if (superCropActivity2.this.selectedPosition.equals("") || position != Integer.parseInt(superCropActivity2.this.selectedPosition)) {
                ratioViewHolder.label.setTextColor(ContextCompat.getColor(superCropActivity2.this.getApplicationContext(), GalleryConstants.buttonNormalColor));
                ratioViewHolder.label.setBackground(null);
            } else {
                ratioViewHolder.label.setTextColor(ContextCompat.getColor(superCropActivity2.this.getApplicationContext(), GalleryConstants.accentColor));
                ratioViewHolder.label.setBackground(superCropActivity2.this.getResources().getDrawable(R.drawable.rectborder));
            }
            ratioViewHolder.label.setText(ratios.get(position).label);
            // A new listener is attached on every bind, so each reused holder always carries the
            // position it currently shows.
            ratioViewHolder.borderLayout.setOnClickListener(new AspectRatioClickListener(this,ratioViewHolder,position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the context passed to the constructor, which here is the activity
            // itself.
            return new RatioViewHolder(LayoutInflater.from(this.context).inflate(R.layout.superadapter_crop, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return ratios.size();
        }

        public RatioAdapter(Context context, ArrayList<RatioItem> ratios) {
            this.ratios = ratios;
            this.context = context;
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception exc) {
        // A successful load does nothing here; on failure the dialog cannot be dismissed by back
        // or outside taps, so its only way out is the Ok button, which closes the activity.
        if (exc != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(getResources().getString(R.string.sdcard_error));
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    superCropActivity2.this.finish();
                }
            };
            builder.setPositiveButton("Ok", okListener);
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * Flips horizontally: the -1 x scale sends a pixel at x = 0 to x = width - 1, and the result
     * also replaces resultBitmap.
     */
    public Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        this.resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return this.resultBitmap;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }



    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_done:
                // The crop runs in the background and its result arrives in onCropImageComplete,
                // so this handler does not finish the activity itself.
                cropImageView.getCroppedImageAsync();
                return true;

            default:
                // Returning false leaves items not handled here to the rest of the menu system.
                return false;
        }
    }

    @Override
    public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult result) {
        // A crop with an error falls through to the failure toast and leaves the activity open.
        Exception error = result.error;
        if (error == null) {
            Bitmap croppedBitmap;
            if (this.cropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
                // mask the cropped rectangle to an oval with a transparent outside
                Bitmap source = result.bitmap;
                int width = source.getWidth();
                int height = source.getHeight();
                // ARGB_8888 keeps an alpha channel, so the corners outside the oval can stay
                // transparent.
                croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(croppedBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // Clears the new bitmap to fully transparent before the oval is drawn.
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(-12434878);
                canvas.drawOval(new RectF(0.0f, 0.0f, (float) width, (float) height), paint);
                // With SRC_IN, source pixels are kept only where the oval already has alpha, which
                // cuts the rectangle to the oval.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(source, 0.0f, 0.0f, paint);
                // The original rectangular crop is freed once it has been copied into the masked
                // bitmap.
                source.recycle();
            } else {
                croppedBitmap = result.bitmap;
            }
            this.resultBitmap = croppedBitmap;
            // The caller reads the crop from this static field, since RESULT_OK is set without a
            // data intent.
            GalleryConstants.croppedBitmap = this.resultBitmap;
            setResult(RESULT_OK);
            finish();
            System.gc();
            return;
        }
        // Failure only shows a message, so the user can adjust the crop and press Done again.
        Toast.makeText(this.activity, "Image crop failed.", Toast.LENGTH_SHORT).show();
    }
}
