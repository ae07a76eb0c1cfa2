/*
 * Lets the user pick images and videos from the device's media store and copy them into a folder
 * under external storage, named by the "folderName" extra. onCreate runs loadMedia on the main
 * thread to fill mediaList, then binds MediaAdapter to a five-column grid. A tap previews an item,
 * and a long press starts a multi-select action mode whose listener keeps adapter.selected in step
 * with the checked grid positions. The Done action runs CopyTask, which reads adapter.selected by
 * index into mediaList, so both must cover the same positions. After copying, the shared gallery
 * lists are reloaded and MainActivity is started.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.dalrevan.gallery.R;

import app.ads.AdManager;
import app.moment.AlbumFragment;
import app.moment.VideoAlbumFragment;
import gallery.video.model.SuperCustomMedia;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.resources.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PhotoSelectActivity extends AppCompatActivity {
    /**
     * Destination folder for copies, built in onCreate and read by CopyTask on its background
     * thread.
     */
    public String saveFolder;
    public MediaAdapter adapter;
    /**
     * Position of the last tapped grid cell, shared with the click handler's preview and player
     * code.
     */
    public int clickedPosition;
    public Toolbar toolbar;
    public GridView gridView;
    public ActionMode actionMode;
    /**
     * Positions here are the grid positions and the indexes of adapter.selected; loadMedia fills
     * it before the adapter is created.
     */
    public ArrayList<SuperCustomMedia> mediaList = new ArrayList<>();
    public DotProgressBar progressBar;

    /**
     * Set when the action mode is created.
     */
    public boolean actionModeActive;

    /**
     * Checked in order by loadMedia, which asks for them one at a time.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_album_item);


        // Keeps the display on while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String folderName = getIntent().getStringExtra("folderName");
        // A "folderName" of "Saved" gives "<external root>/Saved/"; File.getPath() drops the
        // trailing slash, so saveFolder has none.
        String esPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folderName + "/";
        File folder = new File(esPath);
        this.saveFolder = folder.getPath();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final TextView toolbarTitle = toolbar.findViewById(R.id.tvTooltitle);
        toolbarTitle.setText("Select Media");

        gridView = findViewById(R.id.gvAlbumItem);
        findViewById(R.id.tvNodata).setVisibility(View.GONE);

        // Long press starts a modal selection; the real listener is attached further down, and
        // only when there is media to show.
        gridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(null);
        gridView.setTextFilterEnabled(true);
        gridView.setNumColumns(5);

        progressBar = findViewById(R.id.progress);
        // loadMedia runs on this thread, so the bar is hidden again before onCreate returns.
        progressBar.setVisibility(View.VISIBLE);

        if(progressBar.getVisibility() == View.GONE){
            progressBar.setVisibility(View.VISIBLE);
        }

        try {
            mediaList.clear();
        }catch (Exception e){

        }
        // If a permission is missing, loadMedia asks for it and adds nothing, so the empty-list
        // branch below shows the no-data text until onRequestPermissionsResult restarts the
        // screen.
        loadMedia(PhotoSelectActivity.this);

        if(progressBar.getVisibility() == View.VISIBLE){
            progressBar.setVisibility(View.GONE);
        }

        // With no media, no adapter or listeners are set, and nothing can be selected or copied.
        if (mediaList.isEmpty()) {
            findViewById(R.id.tvNodata).setVisibility(View.VISIBLE);
        } else if (mediaList.size() > 0) {
            adapter = null;
            adapter = new MediaAdapter(this);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    clickedPosition = position;
                    // Videos open in SingalVideoPlayer; every other type previews in a dialog.
                    if (mediaList.get(clickedPosition).mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {

                        final Intent intent = new Intent(PhotoSelectActivity.this, SingalVideoPlayer.class);
                        intent.putExtra("video_path", mediaList.get(clickedPosition).path);
                        final PhotoSelectActivity activity=PhotoSelectActivity.this;
                        // The player starts only from onFinished, after the ad step has run.
                        AdManager.getInstance(activity).showInterstitialFor(new AdManager.InterstitialCallback() {
                            @Override
                            public void onFinished() {
                                activity.startActivity(intent);
                            }
                        }, false, AdManager.mainClickCount,activity);

                    } else {
                        // Photo preview in a transparent dialog with a zoomable PhotoView and a
                        // close button.
                        final Dialog dialog = new Dialog(PhotoSelectActivity.this);
                        dialog.setContentView(R.layout.dialog_photoselect);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.show();
                        Glide.with(PhotoSelectActivity.this).load(mediaList.get(clickedPosition).path).into((PhotoView) dialog.findViewById(R.id.ivPhoto));
                        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });


            // Selection state lives in two places: the grid's own checked items, which give the
            // title count, and adapter.selected, which getView and CopyTask read.
            gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    actionMode = mode;
                    actionModeActive = true;
                    // A fresh array on each action mode, sized to mediaList, so a new selection
                    // never sees an earlier one.
                    adapter.selected = new boolean[mediaList.size()];
                    adapter.selectedPositions = new SparseBooleanArray();
                    MenuInflater inflater = mode.getMenuInflater();
                    inflater.inflate(R.menu.menu_done, menu);
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_done:
                            // The copy runs in the background; the action mode stays open until
                            // CopyTask's onPostExecute finishes it.
                            new CopyTask().execute();
                            break;
                    }
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed.
                    return false;
                }


                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Clearing the flags and nulling actionMode makes getView hide every overlay
                    // on the redraw.
                    for (int i = 0; i < adapter.selected.length; i++) {
                        adapter.selected[i] = false;
                    }
                    adapter.selectedPositions.clear();
                    adapter.notifyDataSetChanged();
                    actionMode = null;
                }

                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    // With three checked cells the title reads "3 Selected".
                    mode.setTitle(gridView.getCheckedItemCount() + " Selected");
                    // The grid position doubles as the index into mediaList that CopyTask uses.
                    adapter.selected[position] = checked;
                    if (checked) {
                        adapter.selectedPositions.put(position, checked);
                    } else {
                        adapter.selectedPositions.delete(position);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Queries the media store on the calling thread and replaces mediaList with image and video
     * rows whose files still exist, newest modified first. It returns nothing; onCreate reads
     * mediaList straight after the call.
     */
    public void loadMedia(Activity activity) {

        // Requests the first missing permission and stops there
        boolean isGranted = true;
        for (String perm : permissions) {
            int ret = ContextCompat.checkSelfPermission(activity, perm);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                // Request code 0; onRequestPermissionsResult does not check the code, only the
                // first result.
                ActivityCompat.requestPermissions(activity, new String[]{perm}, 0);
                break;
            }
        }
        if (isGranted) {
            // Columns read per row: id, file path, media type, date taken, and bucket id and name.
            String[] projection = {
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.MediaColumns.DATA,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

            final String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

            // Keeps only rows whose media type is image or video.
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                    " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

            Cursor cursor = null;
            try {
                cursor = activity.getContentResolver().query(
                        MediaStore.Files.getContentUri("external"),
                        projection,
                        selection,
                        null,
                        sortOrder
                );

                // moveToFirst is false for an empty result, which leaves mediaList as it was.
                if (cursor.moveToFirst()) {
                    mediaList.clear();
                    Calendar calendar = Calendar.getInstance();
                    while (!cursor.isAfterLast()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        // Rows whose file has been removed from disk are skipped, so the grid
                        // shows only files that can be opened and copied.
                        if (new File(path).exists()) {
                            // DATE_TAKEN is milliseconds since the epoch; the pattern "dd MMM
                            // yyyy" gives a two-digit day, short month name and four-digit year.
                            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                            calendar.setTimeInMillis(date);
                            mediaList.add(new SuperCustomMedia(
                                    cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                                    cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)),
                                    date,
                                    DateFormat.format("dd MMM yyyy", calendar).toString(),
                                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)), path));
                        }
                        cursor.moveToNext();
                    }

                }
            } catch (Exception e) {
                // Any failure while reading ends the loop; the rows added so far stay in
                // mediaList.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            Toast.makeText(activity, "Grant Permission", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission loadMedia asked for is granted: the screen starts again and loads.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // recreate runs onCreate again, so loadMedia asks for the next missing permission or
            // loads the media; a denial leaves the no-data text showing.
            recreate();
        }
    }

    /**
     * Grid adapter over the activity's mediaList; it reads the action mode state through the outer
     * activity fields.
     */
    public class MediaAdapter extends BaseAdapter {
        public Context context;
        /**
         * One flag per mediaList position; null until the first action mode is created.
         */
        public boolean[] selected;
        /**
         * Holds only the positions that are checked, kept alongside selected.
         */
        public SparseBooleanArray selectedPositions;

        public MediaAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mediaList.size();
        }

        /**
         * Returns the position itself, not the media entry.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells through the ViewHolder stored in the view's tag, so
            // findViewById runs only when a cell is first inflated.
            ViewHolder viewHolder;
            SuperCustomMedia customMedia = mediaList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoSelectActivity.this).inflate(R.layout.superadapter_photoselect_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = convertView.findViewById(R.id.imgView);
                viewHolder.videoIcon = convertView.findViewById(R.id.imgVideo);
                viewHolder.selectedOverlay = convertView.findViewById(R.id.llSelected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (mediaList.size() > 0) {
                // actionMode is tested first, so selected is not read before the first action mode
                // has created it.
                if (actionMode != null && selected[position]) {
                    viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedOverlay.setVisibility(View.GONE);
                }
                if (customMedia.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                else
                    viewHolder.videoIcon.setVisibility(View.GONE);

                // Thumbnails are decoded at 300 by 300 pixels, with a placeholder shown while they
                // load.
                Glide.with(context).load(mediaList.get(position).path).placeholder(R.drawable.placeholder).override(300, 300).into(viewHolder.imageView);
            }
            return convertView;
        }

        /**
         * Holds a cell's thumbnail, video badge and selection overlay, so they are looked up only
         * once per inflated cell.
         */
        public class ViewHolder {
            public ImageView imageView, videoIcon;
            public RelativeLayout selectedOverlay;

        }
    }


    /**
     * Copies the selected files to saveFolder behind a progress dialog, then reloads the shared
     * photo and video lists and returns to MainActivity.
     */
    public class CopyTask extends AsyncTask<Void, Void, Void> {
        public Dialog progressDialog;
        /**
         * Set on a failed copy or an exception and read in onPostExecute to choose the toast text.
         */
        public boolean failed;
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user waits for the copy to end.
            progressDialog = new Dialog(PhotoSelectActivity.this,R.style.CustomDialog);
            progressDialog.setContentView(R.layout.superdialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                File dir = new File(saveFolder);
                // mkdir creates only the last folder level and does nothing if the folder already
                // exists.
                dir.mkdir();
                // Walks the selected flags from the last position down to 0.
                for (int i = adapter.selected.length; --i >= 0; ) {

                    if (adapter.selected[i]) {
                        File src = new File(mediaList.get(i).path);
                        // The destination keeps the source file name; a name already taken there
                        // gets a number in front, so no file is overwritten.
                        File dest = new File(saveFolder, src.getName());
                        // If "a.jpg" and "1_a.jpg" already exist in the folder, the copy is named
                        // "2_a.jpg".
                        for (int n = 1; dest.exists(); n++) {
                            dest = new File(saveFolder, n + "_" + src.getName());
                        }
                        if (FileUtils.copyFile(src.getAbsolutePath(), dest.getAbsolutePath())) {

                            if (dest.exists()) {
                                // Scanning the new copy lets the media store list it.
                                FileUtils.scanFile(PhotoSelectActivity.this,dest);
                            }
                        } else {
                            // One failed copy marks the whole task failed, but the loop goes on
                            // with the rest.
                            failed = true;
                        }
                    }
                }

            } catch (Exception e) {
                // An exception stops the loop, so any selected files not yet reached are not
                // copied.
                failed = true;
                e.printStackTrace();

            }
            return null;

        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (actionMode != null) {
                // Finishing the mode runs onDestroyActionMode, which clears the selection.
                actionMode.finish();
            }

            // The shared photo and video lists are cleared and loaded again so that the albums
            // include the new copies, and then the static album adapters are refreshed.
            GalleryConstants.allPhotos.clear();
            GalleryConstants.photoAlbums.clear();
            FileUtils.loadAlbums(PhotoSelectActivity.this);
            FileUtils.loadPhotos(PhotoSelectActivity.this);
            AlbumFragment.albumAdapter.notifyDataSetChanged();

            GalleryConstants.allVideos.clear();
            GalleryConstants.videoAlbums.clear();
            FileUtils.loadVideos(PhotoSelectActivity.this);
            FileUtils.loadVideoAlbums(PhotoSelectActivity.this);

            VideoAlbumFragment.albumAdapter.notifyDataSetChanged();

            adapter.notifyDataSetChanged();
            Toast.makeText(PhotoSelectActivity.this, failed ? "Copy failed" : "Copy successful", Toast.LENGTH_SHORT).show();
            DialogUtils.dismissDialog(progressDialog);

            // The screen always ends on MainActivity, whether or not the copy succeeded.
            startActivity(new Intent(PhotoSelectActivity.this, MainActivity.class));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up starts MainActivity instead of finishing this screen.
                startActivity(new Intent(PhotoSelectActivity.this, MainActivity.class));
                return true;
            default:
                return false;
        }
    }


    @Override
    public void onBackPressed() {
        // Back runs the shared back handling and then starts MainActivity.
        AppUtils.handleBackPressed();
        startActivity(new Intent(PhotoSelectActivity.this, MainActivity.class));
    }
}
