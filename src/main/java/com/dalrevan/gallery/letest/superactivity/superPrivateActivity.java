/*
 * Shows a PIN screen first, then, once onPinAccepted runs, swaps it for a grid of hidden media
 * read through GalleryDbHelper.getHidden. The activity's privateFiles list is the shared state:
 * LoadPrivateTask fills it, PrivateAdapter draws each cell from it by position, and
 * RemovePrivateTask and DeletePrivateTask act on the positions flagged in adapter.selected, then
 * replace privateFiles with a pruned copy. Restore moves a file from newPath back to path, drops
 * its hidden entry and may update a matching PlaceDao row, while delete removes the media and its
 * entry. Both tasks read adapter.selected, so the adapter must exist and its selected array must
 * match privateFiles by index before they run.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superpinlock.superPinView;

import app.resources.DialogUtils;
import app.favourite.PrivateModeOnClickListener;
import app.favourite.PrivateItemClickListener;
import app.favourite.PrivateMultiChoiceListener;
import app.favourite.PrivateModeRestoreListener;
import app.favourite.PinCheckClickListener;
import gallery.video.model.CustomMediaPrivate;
import app.pin.PinInputListener;
import app.gallery.FileUtils;
import app.gallery.GalleryDbHelper;
import app.gallery.AppPrefs;
import app.place.db.PlaceDao;

import java.io.File;
import java.util.ArrayList;

/*
 * Private media screen, unlocked with a PIN.
 */

public class superPrivateActivity extends AppCompatActivity implements PinInputListener {

    public Toolbar toolbar;
    public DotProgressBar progressBar;
    public EditText passEditText;
    public InputMethodManager inputMethodManager;
    public TextView questionText;
    public RelativeLayout dotLayout;
    public RelativeLayout forgotPassLayout;
    public LinearLayout doneLayout;
    public TextView forgotPassText;
    public ImageView backButton;
    public TextView passText;

    /**
     * Order is pin1 to pin9 and then pin0, so pinViews[9] holds the pin0 view, not pin9.
     */
    public int[] pinIds = {R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6, R.id.pin7, R.id.pin8, R.id.pin9, R.id.pin0};
    public ImageView[] pinViews;

    public boolean isUnlocked;
    /**
     * Counts rejected PINs for this activity instance. Nothing shown here resets it, so it keeps
     * growing across failures.
     */
    public int failedAttempts = 0;

    public GridView gridView;
    public LinearLayout noMediaLayout;
    public PrivateAdapter adapter;

    public PlaceDao placeDao;
    public ActionMode actionMode;

    /**
     * Written from the load task's background thread and replaced wholesale by the remove and
     * delete tasks. PrivateAdapter reads it on every getCount and getView, so the grid reflects
     * whichever list is current.
     */
    public ArrayList<CustomMediaPrivate> privateFiles = new ArrayList<>();

    public superPinView pinView;
    public RelativeLayout privateLayout;
    public RelativeLayout pinLayout;
    public LinearLayout lockLayout;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superfragment_private);

        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Create DAO object
        placeDao = new PlaceDao(this);
        placeDao.open();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView titleText = (TextView) toolbar.findViewById(R.id.tvTooltitle);
        titleText.setText("Private");

        LinearLayout adLayout =  (LinearLayout) findViewById(R.id.llAdview);

        progressBar = (DotProgressBar) findViewById(R.id.progress);
        gridView = (GridView) findViewById(R.id.gvPrivate);
        // The stored column count is parsed as an int, so a missing or non-numeric "GridColumn"
        // value makes parseInt throw here and onCreate fails.
        gridView.setNumColumns(Integer.parseInt(AppPrefs.getString(this, "GridColumn")));
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        // No multi-choice listener until LoadPrivateTask finds at least one hidden item and
        // installs one, so long-press selection does nothing on an empty grid.
        gridView.setMultiChoiceModeListener(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setNestedScrollingEnabled(true);
        }

        noMediaLayout = (LinearLayout) findViewById(R.id.rlNoMedia);

        pinLayout = (RelativeLayout) findViewById(R.id.rlPin);
        privateLayout = (RelativeLayout) findViewById(R.id.rlPrivate);
        lockLayout = (LinearLayout) findViewById(R.id.layoutLock);
        pinView = (superPinView) findViewById(R.id.pinView);
        dotLayout = (RelativeLayout) findViewById(R.id.relDot);
        // Passes this activity, which implements PinInputListener, so the PIN view has the object
        // that owns onPinAccepted and onPinRejected.
        pinView.setModeAuthenticate(this);

        forgotPassText = (TextView) findViewById(R.id.tvForgotpass);
        forgotPassLayout = (RelativeLayout) findViewById(R.id.layoutForgotPass);
        doneLayout = (LinearLayout) findViewById(R.id.llDone);
        backButton = (ImageView) findViewById(R.id.btnBack);
        passEditText = (EditText) findViewById(R.id.edtPass);
        questionText = (TextView) findViewById(R.id.edtQue);
        passText = (TextView) findViewById(R.id.txtPass);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        questionText.setText(AppPrefs.getString(this, "SecurityQue"));

        pinViews = new ImageView[10];

        // Fills pinViews in the same order as pinIds; both arrays must stay ten entries long or
        // this loop goes out of bounds.
        for (int i = 0; i < 10; i++) {
            pinViews[i] = (ImageView) findViewById(pinIds[i]);
        }

        dotLayout.setVisibility(View.INVISIBLE);

        // Each of these listeners is built with the activity itself, so they can reach its public
        // views and fields.
        forgotPassText.setOnClickListener(new PrivateModeOnClickListener(this));
        backButton.setOnClickListener(new PrivateModeRestoreListener(this));
        doneLayout.setOnClickListener(new PinCheckClickListener(this));

        // Only the PIN screen shows at start. onPinAccepted swaps it for the private grid.
        pinLayout.setVisibility(View.VISIBLE);
        privateLayout.setVisibility(View.GONE);
    }
    //PIN accepted: show the private content and load it
    @Override
    public void onPinAccepted() {
        // The entered PIN is reset before the PIN layout is hidden.
        pinView.resetPin();
        pinLayout.setVisibility(View.GONE);
        privateLayout.setVisibility(View.VISIBLE);
        // Starts a fresh load of privateFiles, which also builds the adapter and grid listeners
        // when anything is found.
        new LoadPrivateTask().execute();
    }
    //entering password disabled
    public void disableInput(InputMethodManager manager, EditText editText)
    {
        // Turns off focus, enabling and clicks first, so the field cannot regain focus while the
        // keyboard is being hidden.
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        // A flag of 0 hides the keyboard with no condition on how it was shown.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }
    //entering password enable
    public void enableInput(InputMethodManager manager, EditText editText)
    {
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        // SHOW_FORCED is the show flag and 0 the hide flag; being a toggle, the call can also hide
        // a keyboard already on screen.
        manager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
    }
    //if 3 times error display forgetpasswordbutton
    @Override
    public void onPinRejected() {

        failedAttempts = failedAttempts + 1;

        // Uses == rather than >=, so only the third rejection shows the forgot-password link;
        // later rejections leave it visible and change nothing.
        if(failedAttempts == 3 ) {
            forgotPassText.setVisibility(View.VISIBLE);
        }

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AppUtils.handleBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow goes through onBackPressed; the superclass result is still
        // returned afterwards.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ending the action mode on pause clears the selection state, because getView shows
        // overlays only while actionMode is non-null.
        if (actionMode != null) actionMode.finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, even while the PIN screen is still shown. onPinAccepted starts a second
        // load after unlock.
        new LoadPrivateTask().execute();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public class LoadPrivateTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Keeps a handle on the outer activity; inside this task, this refers to the task, not the
         * activity.
         */
        public superPrivateActivity activity = superPrivateActivity.this;
        public LoadPrivateTask() {

        }
        public Void doInBackground(Void ... voids)
        {
            try
            {
                // A helper is opened for each load and closed straight after getHidden returns.
                // When getHidden throws, the catch below only logs it and privateFiles keeps its
                // earlier value.
                GalleryDbHelper db = new GalleryDbHelper(superPrivateActivity.this);
                privateFiles = db.getHidden();
                db.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        public void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // An empty (or null) result shows the no-media layout, and the grid gets no adapter or
            // listeners.
            if (privateFiles != null && !privateFiles.isEmpty()) {
                // With items found, the progress bar goes, a new adapter replaces any earlier one,
                // and the item and multi-choice listeners get this task as their argument.
                progressBar.setVisibility(View.GONE);
                adapter = new PrivateAdapter(superPrivateActivity.this);
                gridView.setAdapter(adapter);
                noMediaLayout.setVisibility(View.GONE);
                gridView.setOnItemClickListener(new PrivateItemClickListener(this));
                gridView.setMultiChoiceModeListener(new PrivateMultiChoiceListener(this));
            } else {
                // A null result is swapped for an empty list, so later size() calls in the adapter
                // and tasks never see null.
                privateFiles = new ArrayList<>();
                privateFiles.clear();
                noMediaLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
        public void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the progress bar is visible while
            // getHidden runs.
            progressBar.setVisibility(View.VISIBLE);
            // The list is emptied before the reload. If getHidden throws, privateFiles stays
            // this emptied list, not null.
            privateFiles.clear();
        }
    }
    public class RemovePrivateTask extends AsyncTask<Void, Integer, String>
    {
        public Dialog progressDialog;
        public GalleryDbHelper database;
        // Taken on the main thread; the loop removes from this copy, handed over in onPostExecute.
        public ArrayList<CustomMediaPrivate> kept = new ArrayList<>(privateFiles);
        public RemovePrivateTask()
        {
        }
        public String doInBackground(Void ... voids)
        {
            try
            {
                int i = adapter.selected.length;
                // Walks from the end so that kept.remove(i) only shifts entries already
                // visited. For example, with items 1 and 3 of 5 selected, removing 3 first leaves
                // item 1 still at index 1. Indices in adapter.selected must match positions in
                // privateFiles.
                while (--i >= 0) {
                    if (adapter.selected[i]) {
                        try
                        {
                            // Reads from privateFiles, which stays unchanged during the loop, so
                            // index i still names the selected item even after kept has shrunk.
                            CustomMediaPrivate media = privateFiles.get(i);
                            //Create new file instance from private-instance's path
                            File privateFile = new File(media.newPath);
                            //Create new file from media-instance path
                            File mediaFile = new File(media.path);
                            // Only when the move reports success and the file exists at its old
                            // path is anything else done. Otherwise the item stays in kept and in
                            // the hidden table, and the grid still shows it.
                            if ((FileUtils.moveFile(privateFile.getAbsolutePath(), mediaFile.getAbsolutePath())) && (mediaFile.exists())) {
                                //Remove entry in Private table
                                database.removeHidden(media.mediaId);
                                // Scans the restored file at its original path.
                                FileUtils.scanFile(superPrivateActivity.this,mediaFile);
                                FileUtils.deleteMedia(media);
                                kept.remove(i);


                                //Look up the DAO entry for the restored path
                                Cursor cursor = placeDao.queryByPath(mediaFile.getAbsolutePath());
                                //If its place row was marked hidden, show it again
                                if(cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    // Only a place row whose type contains "hidden" is updated,
                                    // passing its id and current type; other rows are left alone.
                                    if (cursor.getString(cursor.getColumnIndex("type")).contains("hidden")) placeDao.updateType(cursor.getString(cursor.getColumnIndex("id")),cursor.getString(cursor.getColumnIndex("type")));
                                }
                                cursor.close();

                            }
                        }
                        catch (SQLiteConstraintException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                return "success";
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Closes the helper opened in onPreExecute; doInBackground uses it from the worker
            // thread in between.
            database.close();
            // Swapped in even when the loop failed partway, so any item restored before the
            // failure still leaves the grid.
            privateFiles = kept;

            if (actionMode != null) {
                // Finishing the action mode clears selection overlays before the list refresh.
                actionMode.finish();
            }
            DialogUtils.dismissDialog(progressDialog);
            if ("success".equalsIgnoreCase(result)) {
                try
                {
                    // An emptied list shows the no-media layout; the adapter's getCount then
                    // returns 0.
                    if (privateFiles.size() <= 0)
                    {
                        noMediaLayout.setVisibility(View.VISIBLE);
                    }else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(superPrivateActivity.this, "Remove from private", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        public void onPreExecute()
        {
            super.onPreExecute();
            database = new GalleryDbHelper(superPrivateActivity.this);
            progressDialog = new Dialog(superPrivateActivity.this, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.superdialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    public class DeletePrivateTask extends AsyncTask<Void, Integer, String>
    {
        public Dialog progressDialog;
        public GalleryDbHelper database;
        /**
         * Copy taken when the task is constructed, on the main thread; only entries whose media is
         * deleted are removed from it.
         */
        public ArrayList<CustomMediaPrivate> kept = new ArrayList<>(privateFiles);
        public DeletePrivateTask()
        {
        }
        public String doInBackground(Void ... voids)
        {
            try
            {
                // Same end-to-start walk as the restore task, so kept.remove(i) never shifts an
                // index that is still to be visited.
                int i = adapter.selected.length;
                while (--i >= 0) {
                    if (adapter.selected[i]) {
                        try
                        {
                            CustomMediaPrivate media = privateFiles.get(i);
                            // The hidden entry and the kept slot are removed only when deleteMedia
                            // returns true; a failed delete leaves the item listed.
                            if (FileUtils.deleteMedia(media)) {
                                database.removeHidden(media.mediaId);
                                kept.remove(i);
                            }
                        }
                        catch (SQLiteConstraintException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                return "success";
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Reached only after an exception outside the per-item catch; onPostExecute then skips
            // the toast but still installs kept.
            return null;
        }
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            database.close();
            // Replacing privateFiles here, on the main thread, is what drops the deleted items
            // from the grid.
            privateFiles = kept;
            if (actionMode != null) {
                actionMode.finish();
            }
            DialogUtils.dismissDialog(progressDialog);
            if ("success".equalsIgnoreCase(result)) {
                try
                {
                    if (privateFiles.size() <= 0) {
                        noMediaLayout.setVisibility(View.VISIBLE);
                    }else if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(superPrivateActivity.this, "Delete successful", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        public void onPreExecute()
        {
            super.onPreExecute();
            // Each run opens its own helper and shows a non-cancelable progress dialog until
            // onPostExecute dismisses it.
            database = new GalleryDbHelper(superPrivateActivity.this);
            progressDialog = new Dialog(superPrivateActivity.this, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.superdialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    public class PrivateAdapter
            extends BaseAdapter
    {
        public Context context;
        /**
         * Indexed by grid position, parallel to privateFiles, and read by both background tasks.
         * It is not created in this class, so it must be set before selection or a restore or
         * delete runs.
         */
        public boolean[] selected;
        public SparseBooleanArray checkedItems;
        public PrivateAdapter(Context context) {
            this.context = context;
        }
        public int getCount()
        {
            if (privateFiles != null) {
                return privateFiles.size();
            }
            return 0;
        }
        public Object getItem(int position){
            // Returns the position itself boxed as an Integer, not the media item.
            return Integer.valueOf(position);
        }

        public long getItemId(int position){
            // Ids are plain positions, so they change whenever the list is replaced.
            return position;
        }

        public View getView(int position, View view, ViewGroup parent)
        {
            PrivateAdapter.ViewHolder holder;
            if (view == null)
            {
                // Inflated with a null parent, so the root layout params of the cell layout are
                // not applied from the grid.
                view = LayoutInflater.from(this.context).inflate(R.layout.superadapter_private, null);
                holder = new PrivateAdapter.ViewHolder();
                holder.thumbnail = ((ImageView)view.findViewById(R.id.imgView));
                holder.videoIcon = ((ImageView)view.findViewById(R.id.imgVideo));
                holder.selectedOverlay = ((RelativeLayout)view.findViewById(R.id.llSelected));
                view.setTag(holder);
            }
            else
            {
                holder = (PrivateAdapter.ViewHolder)view.getTag();
            }
            // With an empty list, a recycled or new view is returned unchanged.
            if (privateFiles.size() > 0)
            {
                // The overlay shows only while an action mode is active and this position is
                // flagged, so selected must cover every position whenever actionMode is non-null.
                if ((actionMode == null) || (!this.selected[position])) {
                    holder.selectedOverlay.setVisibility(View.GONE);
                } else {
                    holder.selectedOverlay.setVisibility(View.VISIBLE);
                }
                // The original path decides the video icon, while the thumbnail is read from
                // newPath, the file's current location.
                String path = privateFiles.get(position).path;
                // The video check uses path and is case-sensitive, so ".MP4" gets no icon.
                // Both branches load the thumbnail from newPath.
                if ((path.endsWith(".mp4")) || (path.endsWith(".mkv")) || (path.endsWith(".wmv")) || (path.endsWith(".3gp")))
                {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    // Glide scales thumbnails to 300 by 300 pixels and shows the placeholder until
                    // loading finishes.
                    Glide.with(this.context).load(privateFiles.get(position).newPath).placeholder(R.drawable.placeholder).override(300, 300).into(holder.thumbnail);
                }
                else
                {
                    holder.videoIcon.setVisibility(View.GONE);
                    Glide.with(this.context).load(privateFiles.get(position).newPath).placeholder(R.drawable.placeholder).override(300, 300).into(holder.thumbnail);
                }
            }
            return view;
        }
        /**
         * Caches the three child views per cell so getView does not call findViewById again on
         * recycled views.
         */
        public class ViewHolder
        {
            public ImageView thumbnail;
            public ImageView videoIcon;
            public RelativeLayout selectedOverlay;
            ViewHolder() {}
        }
    }


}
