/*
 * Shows the entries of the static list GalleryConstants.privateMedia in a swipeable pager, after
 * LoadImagesTask refills that list from GalleryDbHelper.getHidden() and only then attaches the
 * adapter. The toolbar menu and the three bottom buttons act on one entry: restore through
 * RemoveFromPrivateTask, confirmed delete, crop and edit, share, set-as, print, rename and a
 * details dialog. Every removal from the list is followed by notifyDataSetChanged, and the
 * activity finishes once the list is empty. The list is a shared static field, so each load here
 * replaces what other screens see through GalleryConstants.privateMedia.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.print.PrintHelper;

import com.bumptech.glide.Glide;

import com.github.chrisbanes.photoview.PhotoView;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.crop.CropActivity;
import com.dalrevan.gallery.letest.superwidget.superHackyViewPager;

import app.ads.AdManager;
import app.resources.DialogUtils;
import app.place.db.PlaceDao;
import app.favourite.BackgroundColorUpdater;
import app.favourite.PrivateImagePageListener;
import app.favourite.PrivateImageUiShowRunnable;
import app.favourite.ToolbarHider;
import gallery.video.model.CustomMediaPrivate;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.gallery.GalleryDbHelper;
import com.gallery.media.core.util.PageTransformer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Full-screen pager over GalleryConstants.privateMedia, loaded from GalleryDbHelper.getHidden(). Each
 * entry is displayed from newPath, and restoring it moves the file back to path.
 */
public class superShowPrivateImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * No adapter is set until LoadImagesTask.onPostExecute, so getCurrentItem() before then refers
     * to an empty pager.
     */
    public superHackyViewPager viewPager;
    /**
     * Null until loading finishes; the delete and restore handlers call notifyDataSetChanged on it
     * after changing the list.
     */
    public ImagePagerAdapter pagerAdapter;
    public Toolbar toolbar;
    public TextView titleView;
    /**
     * Hidden in onCreate and not shown again anywhere in this activity.
     */
    public LinearLayout operationLayout;

    public RelativeLayout mainLayout;


    /**
     * Opened in onCreate and queried and updated from RemoveFromPrivateTask's background thread.
     */
    public PlaceDao placeDao;
    /**
     * The activity's own helper, used by both delete handlers and closed in onBackPressed; the two
     * tasks create and close their own helpers instead.
     */
    public GalleryDbHelper privateHelper;


    public int initialPosition;
    /**
     * Delete and restore refresh this from viewPager.getCurrentItem() before indexing, while
     * details, share, rename and set-as read it as stored, and slideshow, edit, print and the
     * share bitmap read the pager directly.
     */
    public int currentPosition = 0;


    /**
     * Set by the details, share, rename and set-as cases; the rename confirm listener reads its
     * name for the extension, so it relies on the value set when that dialog opened.
     */
    public File currentFile;
    /**
     * Alias for this, used as the Context inside the anonymous listeners and inner classes.
     */
    public Activity activity = this;


    /**
     * Full month name, two-digit day, four-digit year and 12-hour time with an AM/PM marker,
     * always in English whatever the device locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy hh:mm:ss a", Locale.ENGLISH);

    /**
     * Starts true and is flipped on each image tap; animateBackground reads it to pick the
     * direction of the color change.
     */
    public boolean darkBackground = true;

    @Override
    public void onBackPressed() {
        // The toolbar home button also routes here, so both exits reset AppUtils and close the
        // activity's database helper before finishing.
        AppUtils.reset();
        privateHelper.close();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_show_private_image);

        // Keeps the display awake only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mainLayout= findViewById(R.id.main_bg);
        privateHelper = new GalleryDbHelper(activity);

        Bundle bundle = getIntent().getExtras();

        bundle.getInt(GalleryConstants.mediaIdExtra);

        // GET INITIAL POSITION FROM @EXTRAS
        initialPosition = getIntent().getIntExtra("pos", 0);
        // Starting currentPosition at the requested index makes LoadImagesTask open the pager on
        // that page and show it in the title.
        currentPosition=initialPosition;

        // INITIALIZE PLACE DAO
        placeDao = new PlaceDao(this);
        placeDao.open();


        // INITIALIZE TOOLBAR AND TITLE
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran on the
        // line above; reversing them would yield null here.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = toolbar.findViewById(R.id.tvTooltitle);
        // Placeholder text, replaced with "n OF total" once LoadImagesTask finishes.
        titleView.setText("Private Image");

        // INITIALIZE VIEWPAGER
        viewPager = findViewById(R.id.viewpager);

        // INITIALIZE OPERATION LAYOUT
        operationLayout = findViewById(R.id.llOperation);
        operationLayout.setVisibility(View.GONE);

        //INITIALIZE OPERATION BUTTONS
        findViewById(R.id.llPublic).setOnClickListener(this);
        findViewById(R.id.llEdit).setOnClickListener(this);
        findViewById(R.id.llDelete).setOnClickListener(this);


        // LOAD IMAGES IN ASYNCTASK
        new LoadImagesTask().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items of this menu are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_edt_private, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads GalleryConstants.privateMedia live on every call, so page count and content follow
     * whatever the list holds when the pager asks.
     */
    public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        public superShowPrivateImageActivity activity = superShowPrivateImageActivity.this;


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the inflated layout itself, which is what instantiateItem returns
            // and isViewFromObject compares against.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // ViewPager expects notifyDataSetChanged after any change to this count, which is why
            // every removal below is followed by that call.
            return GalleryConstants.privateMedia.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            View layout=LayoutInflater.from(activity).inflate(R.layout.superlayout_show_image_item,null);

            PhotoView imageView =layout.findViewById(R.id.photoView);

            final ImageView imgVidPlay =layout.findViewById(R.id.imgVideo);

            // Videos get a play overlay; its listener looks up privateMedia.get(position) at tap
            // time using the index captured when the page was built.
            if (GalleryConstants.privateMedia.get(position).mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                imgVidPlay.setVisibility(View.VISIBLE);
                imgVidPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent play = new Intent(activity, SingalVideoPlayer.class);
                        play.putExtra("video_path", GalleryConstants.privateMedia.get(position).newPath);
                        // The player is started only from the interstitial callback, so playback
                        // waits until AdManager reports the ad finished.
                        AdManager.getInstance(activity).showInterstitial(activity, new AdManager.InterstitialCallback() {
                            @Override
                            public void onFinished() {
                                startActivity(play);
                            }
                        });
                    }
                });
            } else
                imgVidPlay.setVisibility(View.GONE);


            // DISPLAY IMAGE WITH GLIDE CUSTOM IMAGE LOADING FUNCTION
            Glide.with(container.getContext())
                    .load(GalleryConstants.privateMedia.get(position).newPath)
                    .override(800, 800)
                    .into(imageView);



            // SET TOGGLE LISTENER
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClick already runs on the UI thread, so runOnUiThread executes the
                    // runnable at once and it sees darkBackground before the flip that follows.
                    if (darkBackground)
                    {
                        runOnUiThread(new ToolbarHider(ImagePagerAdapter.this));
                        darkBackground = false;
                    }
                    else
                    {
                        runOnUiThread(new PrivateImageUiShowRunnable(ImagePagerAdapter.this));
                        darkBackground = true;
                    }
                }
            });

            // The page must be added to the container here; the pager only tracks the returned
            // object.
            container.addView(layout);
            return layout;

        }

        /**
         * Animates between white and black over 240 ms: with darkBackground false it goes white to
         * black, with true black to white, and each frame value goes to a BackgroundColorUpdater
         * given this adapter.
         */
        public void animateBackground()
        {

           superShowPrivateImageActivity activity = outerActivity();
           int colorFrom, colorTo;

           if (!activity.darkBackground)
           {
               colorFrom = ContextCompat.getColor(activity, R.color.white);
               colorTo = ContextCompat.getColor(activity, R.color.md_black_1000);
           }
           else
           {
               colorFrom = ContextCompat.getColor(activity, R.color.md_black_1000);
               colorTo = ContextCompat.getColor(activity, R.color.white);
           }

           // ArgbEvaluator interpolates each color channel separately, so the midpoint between
           // white and black is a mid grey.
           ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
           colorAnimation.setDuration(240); // milliseconds
           colorAnimation.addUpdateListener(new BackgroundColorUpdater(this));
           colorAnimation.start();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page layout as its
            // key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the entry's current index, or POSITION_NONE once it has left privateMedia, for
            // example after a delete or restore.
            if (GalleryConstants.privateMedia.contains(object)) {
                return GalleryConstants.privateMedia.indexOf(object);
            } else {
                return POSITION_NONE;
            }
        }

        // Gives the animation helper access to the enclosing activity
        private superShowPrivateImageActivity outerActivity() {
            return superShowPrivateImageActivity.this;
        }
    }

    /**
     * Empties the list on the UI thread, queries hidden entries in the background, then builds the
     * adapter back on the UI thread once the list is complete.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        public superShowPrivateImageActivity activity = superShowPrivateImageActivity.this;
        public GalleryDbHelper privateHelper;

        public LoadImagesTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clears the list object currently referenced; doInBackground then replaces the
            // reference with the query result.
            GalleryConstants.privateMedia.clear();
            // Created on the UI thread before the query and closed in onPostExecute after
            // getHidden has returned.
            privateHelper = new GalleryDbHelper(activity);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The adapter is only created after this assignment, so it never reads a partly filled
            // list.
            GalleryConstants.privateMedia = privateHelper.getHidden();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            privateHelper.close();

            pagerAdapter = new ImagePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // Must follow setAdapter; ViewPager clamps an index beyond the last page to the last
            // page.
            viewPager.setCurrentItem(currentPosition);
            // true draws pages in reverse order, which the depth transformer uses so the incoming
            // page appears behind the outgoing one.
            viewPager.setPageTransformer(true, new PageTransformer(PageTransformer.Type.DEPTH));
            // Title is one-based: currentPosition 0 with 12 entries shows "1 OF 12".
            titleView.setText((currentPosition+1) + " OF " +GalleryConstants.privateMedia.size());

            // Registered after setCurrentItem, so the initial jump to the start page is not
            // reported to the listener.
            viewPager.addOnPageChangeListener(new PrivateImagePageListener(this));
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled case breaks and then still falls through to super.onOptionsItemSelected at
        // the end.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing through onBackPressed makes the home button run the same reset and
                // helper close.
                onBackPressed();
                break;
            case R.id.menu_slide:
                Intent i = new Intent(activity, superSlideShowPrivateActivity.class);
                // The slideshow starts at the pager's visible item rather than at currentPosition.
                i.putExtra(GalleryConstants.positionExtra, viewPager.getCurrentItem());
                startActivity(i);
                break;
            case R.id.lock:
                // The lock item plays the bounce on the bottom restore button and starts the same
                // restore task as that button, with the visible entry.
                findViewById(R.id.llPublic).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                RemoveFromPrivateTask privateTask = new RemoveFromPrivateTask();
                privateTask.execute(GalleryConstants.privateMedia.get(viewPager.getCurrentItem()));
                break;
            case R.id.delete:
                // This confirmed delete duplicates the llDelete button handler in onClick; changes
                // to one should be mirrored in the other.
                final Dialog deleteDialog = new Dialog(activity, R.style.CustomDialog);
                deleteDialog.setContentView(R.layout.superdialog_delete);

                final TextView deleteConfirm = (TextView) deleteDialog.findViewById(R.id.txtDialogConfirm);

                TextView deleteCancel = deleteDialog.findViewById(R.id.tvCopyCancel);

                deleteCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(deleteDialog);
                    }
                });

                deleteConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // Refreshed from the pager so the delete targets the page the user
                            // sees.
                            currentPosition = viewPager.getCurrentItem();

                            // The database row and list entry are removed only when the file
                            // deletion reports success. Both read privateMedia at currentPosition
                            // before remove(int) shifts later items down. Any exception is printed
                            // and the dialog is still dismissed.
                            if (FileUtils.deleteMedia(GalleryConstants.privateMedia.get(currentPosition))) {

                                privateHelper.removeHidden(GalleryConstants.privateMedia.get(currentPosition).mediaId);

                                GalleryConstants.privateMedia.remove(currentPosition);

                                // Required after remove so the pager rebuilds its pages against
                                // the shorter list.
                                pagerAdapter.notifyDataSetChanged();

                                Toast.makeText(activity, "Delete successful", Toast.LENGTH_SHORT).show();

                                // When entries remain, the pager shows the item that shifted into
                                // the removed index.
                                if (GalleryConstants.privateMedia.size() <= 0) {
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DialogUtils.dismissDialog(deleteDialog);
                    }
                });

                deleteDialog.show();
                break;
            case R.id.menu_detail:
                final Dialog infoDialog = new Dialog(activity, R.style.CustomDialog);
                infoDialog.setContentView(R.layout.superdialog_image_detail);

                try {
                    // currentFile is the stored copy at newPath. The title row uses the name from
                    // path instead, and takenMilli is read as epoch milliseconds.
                    currentFile = new File(GalleryConstants.privateMedia.get(currentPosition).newPath);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds the decode returns no bitmap and only fills outWidth
                    // and outHeight, avoiding a full pixel allocation; a failed decode leaves them
                    // at -1.
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(GalleryConstants.privateMedia.get(currentPosition).newPath, options);

                    ((TextView) infoDialog.findViewById(R.id.tvTitleFinal)).setText(new File(GalleryConstants.privateMedia.get(currentPosition).path).getName());
                    ((TextView) infoDialog.findViewById(R.id.tvTimeAns)).setText(dateFormat.format(new Date(GalleryConstants.privateMedia.get(currentPosition).takenMilli)));
                    ((TextView) infoDialog.findViewById(R.id.tvSizeAns)).setText(FileUtils.formatSize(currentFile.length()));
                    ((TextView) infoDialog.findViewById(R.id.tvWidthAns)).setText(options.outWidth + "");
                    ((TextView) infoDialog.findViewById(R.id.tvHeightAns)).setText(options.outHeight + "");
                    ((TextView) infoDialog.findViewById(R.id.tvPathAns)).setText(currentFile.getAbsolutePath());
                    // Videos hide the width and height rows, which come from an image decode.
                    if (GalleryConstants.privateMedia.get(currentPosition).mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        infoDialog.findViewById(R.id.rlWidth).setVisibility(View.GONE);
                        infoDialog.findViewById(R.id.rlHeight).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // On any failure the trace is printed and the dialog still opens with whatever
                    // fields were filled before it.
                    e.printStackTrace();
                }

                infoDialog.findViewById(R.id.tvInfoClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(infoDialog);
                    }
                });

                infoDialog.show();
                break;
            case R.id.menu_share:

                // The shared file comes from currentPosition, while the bitmap on the next line
                // reads the pager's current item.
                currentFile = new File(GalleryConstants.privateMedia.get(currentPosition).newPath);

                Bitmap bitmap = BitmapFactory.decodeFile(GalleryConstants.privateMedia.get(viewPager.getCurrentItem()).newPath);

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // The URI is built by the FileProvider whose authority is the package name
                    // plus ".provider", and the shared file must lie in a path that provider
                    // exposes.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", currentFile));
                    // Gives the receiving app temporary read access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, "Share"));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.menu_rename:
                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.superdialog_rename);

                TextView renameCancel = (TextView) dialog.findViewById(R.id.tvCopyCancel);
                TextView renameConfirm = (TextView) dialog.findViewById(R.id.txtDialogConfirm);
                final EditText nameEdit = (EditText) dialog.findViewById(R.id.txtRename);
                try {
                    // Uses the original location in path, not the stored copy, so the name offered
                    // is the one the file had before it was hidden.
                    currentFile = new File(GalleryConstants.privateMedia.get(currentPosition).path);

                    // Strips from the last dot: "beach.trip.jpg" offers "beach.trip"; a name with
                    // no dot makes substring throw, which is caught and leaves the field empty.
                    String fileName=currentFile.getName().substring(0, currentFile.getName().lastIndexOf("."));

                    nameEdit.setText(fileName);
                    // Places the cursor after the offered name so typing appends to it.
                    nameEdit.setSelection(fileName.length());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                renameCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(dialog);
                    }
                });

                renameConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            String newName = nameEdit.getText().toString();

                            // An empty name keeps the dialog open and marks the field with an
                            // error instead of renaming.
                            if (!newName.isEmpty()) {

                                // Appends the original extension to the typed name, so "sunset"
                                // for "beach.jpg" becomes "sunset.jpg"; a null result from
                                // renameMedia keeps the dialog open with a hint.
                                String finalName = FileUtils.renameMedia(activity, GalleryConstants.privateMedia.get(currentPosition), newName + currentFile.getName().substring(currentFile.getName().lastIndexOf("."), currentFile.getName().length()));
                                if (finalName != null) {
                                    // Only path changes; newPath is left as is, so the displayed
                                    // copy stays put while a later restore moves it to the new
                                    // name.
                                    GalleryConstants.privateMedia.get(currentPosition).path = finalName;
                                    DialogUtils.dismissDialog(dialog);
                                } else
                                    Toast.makeText(activity, "Try different name", Toast.LENGTH_SHORT).show();

                            } else {
                                nameEdit.requestFocus();
                                nameEdit.setError("Image name can not be empty!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog.show();
                break;
            case R.id.menu_setas:

                try {
                    // Set-as offers the stored copy at newPath through the same FileProvider
                    // authority as share.
                    currentFile = new File(GalleryConstants.privateMedia.get(currentPosition).newPath);
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider",currentFile), "image/*");
                    intent.putExtra("mimeType", "image/*");
                    activity.startActivity(Intent.createChooser(intent, "Set as"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.menu_print:

                // SCALE_MODE_FIT scales the whole image onto the page without cropping.
                PrintHelper photoPrinter = new PrintHelper(activity);

                photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);

                File file = new File(GalleryConstants.privateMedia.get(viewPager.getCurrentItem()).path);

                // The job name is the original file name with its last extension removed by the
                // regex, so "IMG_1.jpg" becomes "IMG_1"; the bitmap itself is decoded from
                // newPath.
                photoPrinter.printBitmap(file.getName().replaceFirst("[.][^.]+$", ""), BitmapFactory.decodeFile(GalleryConstants.privateMedia.get(viewPager.getCurrentItem()).newPath));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPublic:
                // Same restore flow as the lock menu item, using the pager's visible entry.
                findViewById(R.id.llPublic).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                RemoveFromPrivateTask privateTask = new RemoveFromPrivateTask();
                privateTask.execute(GalleryConstants.privateMedia.get(viewPager.getCurrentItem()));
                break;
            case R.id.llEdit:
                findViewById(R.id.llEdit).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // Type 3 entries are refused, and all others open the crop screen, then the editor, on the copy at
                // newPath.
                if (GalleryConstants.privateMedia.get(viewPager.getCurrentItem()).mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Toast.makeText(activity, "video can not edit", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, CropActivity.class);
                    intent.putExtra(GalleryConstants.imgPathExtra, GalleryConstants.privateMedia.get(viewPager.getCurrentItem()).newPath);
                    startActivity(intent);
                }
                break;
            case R.id.llDelete:
                findViewById(R.id.llDelete).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // Same confirmed delete as the menu's delete case.
                final Dialog deleteDialog = new Dialog(activity, R.style.CustomDialog);
                deleteDialog.setContentView(R.layout.superdialog_delete);

                final TextView deleteConfirm = (TextView) deleteDialog.findViewById(R.id.txtDialogConfirm);

                TextView deleteCancel = (TextView) deleteDialog.findViewById(R.id.tvCopyCancel);

                deleteCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(deleteDialog);
                    }
                });

                deleteConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // Refreshed from the pager before any list access, so the delete
                            // targets the visible page.
                            currentPosition = viewPager.getCurrentItem();

                            if (FileUtils.deleteMedia(GalleryConstants.privateMedia.get(currentPosition))) {

                                privateHelper.removeHidden(GalleryConstants.privateMedia.get(currentPosition).mediaId);

                                GalleryConstants.privateMedia.remove(currentPosition);

                                // Keeps the pager consistent with the shortened list before the
                                // next layout.
                                pagerAdapter.notifyDataSetChanged();

                                Toast.makeText(activity, "Delete successful", Toast.LENGTH_SHORT).show();

                                if (GalleryConstants.privateMedia.size() <= 0) {
                                    finish();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DialogUtils.dismissDialog(deleteDialog);
                    }
                });

                deleteDialog.show();
                break;
        }
    }

    /**
     * Shows a blocking progress dialog, moves the file from newPath back to path on a background
     * thread with its database updates, and returns "success" or null for onPostExecute to act on.
     */
    public class RemoveFromPrivateTask extends AsyncTask<CustomMediaPrivate, Void, String> {

        public GalleryDbHelper privateHelper;
        public Dialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // This task's own helper, separate from the activity's, closed in onPostExecute.
            privateHelper = new GalleryDbHelper(activity);
            progressDialog = new Dialog(activity, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.superdialog_progress);
            // Not cancelable, so the user cannot leave it open-ended; only onPostExecute dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(CustomMediaPrivate... params) {

            String result = null;
            try {

                File fileFrom = new File(params[0].newPath);
                File fileTo = new File(params[0].path);

                // Requires both a reported move and an existing target; otherwise result stays
                // null and neither database is touched.
                if (FileUtils.moveFile(fileFrom.getAbsolutePath(), fileTo.getAbsolutePath()) && fileTo.exists()) {

                    // The hidden row is removed only after the file is back at path.
                    privateHelper.removeHidden(params[0].mediaId);

                    // placeDao is queried here on the background thread with the restored path.
                    Cursor cursor = placeDao.queryByPath(params[0].path);


                    // Only the first row for the path is shown again, if it was marked hidden; no row means no update.
                    if (cursor.getCount() > 0) {

                        cursor.moveToFirst();

                        if (cursor.getString(cursor.getColumnIndex("type")).contains("hidden")) placeDao.updateType(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("type")));

                    }

                    cursor.close();

                    // Scans the restored file so the media index picks it up at its original
                    // location.
                    FileUtils.scanFile(activity, fileTo);

                    result = "success";
                }
            } catch (Exception e) {
                // An exception after removeHidden leaves that row removed while result stays null,
                // so onPostExecute keeps the entry in the list.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Closed first, whatever the result.
                privateHelper.close();

                // A null result compares false here without throwing, since the literal is the
                // receiver.
                if ("success".equalsIgnoreCase(result)) {
                    try {
                        // The index is read from the pager when the task finishes, not from the
                        // entry passed to execute.
                        currentPosition = viewPager.getCurrentItem();

                        // The list entry is removed only if deleteMedia reports true; the empty
                        // check below runs either way.
                        if (FileUtils.deleteMedia(GalleryConstants.privateMedia.get(currentPosition))) {
                            GalleryConstants.privateMedia.remove(currentPosition);

                            pagerAdapter.notifyDataSetChanged();

                            Toast.makeText(activity, "Remove from private", Toast.LENGTH_SHORT).show();
                        }

                        if (GalleryConstants.privateMedia.size() <= 0) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Dismissed on success and failure alike; any exception in this method is
                // swallowed by the outer catch.
                DialogUtils.dismissDialog(progressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * This and the following lifecycle overrides only forward to super.
     */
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
}
