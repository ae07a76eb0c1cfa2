/*
 * Shows the rows of the favourite table in a multi-choice grid. Each onResume starts a
 * FavouriteHost, which reads the table off the main thread and puts the result into
 * PhotoStorage.photos. It then builds a new FavouriteAdapter and new listeners over that list. The
 * adapter reads every cell straight from PhotoStorage.photos and keeps one checked flag per entry,
 * which DeleteTask walks to drop rows from both the table and the list. mediaCell is static and
 * also draws superRecentActivity's cells.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.dalrevan.gallery.R;

import app.favourite.FavouriteItemClickListener;
import app.favourite.FavouriteMultiChoiceListener;
import app.gallery.GalleryDbHelper;
import app.gallery.PhotoStorage;
import gallery.video.model.SuperCustomMedia;

import java.util.ArrayList;

/**
 * Grid of the favourite table, newest first, through PhotoStorage.photos (whose positions the
 * viewer and the player also use). Reloaded on each resume, since those can unfavourite.
 */
public class FavouriteActivity extends AppCompatActivity {
    /**
     * Static; every FavouriteHost run replaces adapter with a new one over the freshly loaded
     * list.
     */
    public static FavouriteAdapter adapter;
    public static GridView gridView;
    /**
     * Non-null only while a selection mode is open; getView marks checked cells only then, and
     * DeleteTask finishes it.
     */
    public ActionMode actionMode;
    public int selectedPosition;
    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_media_grid);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptyView = findViewById(R.id.tvNoMedia);
        gridView = findViewById(R.id.gvMedia);
        // In modal multiple choice a long press opens an action mode through the multi-choice
        // listener set in onPostExecute.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is made each time, because an AsyncTask instance can be executed only once.
        new FavouriteHost().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the favourites, then hands itself to the grid's listeners.
     */
    public class FavouriteHost extends AsyncTask<Void, Void, ArrayList<SuperCustomMedia>> {
        /**
         * The grid listeners receive this task and reach the activity through this field.
         */
        public final FavouriteActivity activity = FavouriteActivity.this;

        @Override
        public ArrayList<SuperCustomMedia> doInBackground(Void... voids) {
            GalleryDbHelper db = new GalleryDbHelper(activity);
            ArrayList<SuperCustomMedia> favourites = db.getFavorites();
            // The helper is closed before returning, so no database handle outlives the load.
            db.close();
            // null means the table is empty
            return favourites != null ? favourites : new ArrayList<SuperCustomMedia>();
        }

        @Override
        public void onPostExecute(ArrayList<SuperCustomMedia> favourites) {
            // onPostExecute runs on the main thread, so the shared list and the grid's adapter are
            // swapped there together.
            PhotoStorage.photos = favourites;
            // A fresh adapter sizes checkedItems to the new list, so selection flags from before
            // the reload are dropped.
            adapter = new FavouriteAdapter();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new FavouriteItemClickListener(this));
            gridView.setMultiChoiceModeListener(new FavouriteMultiChoiceListener(this));
            emptyView.setVisibility(favourites.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Removes the checked favourites from the table and the list; the files stay.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            GalleryDbHelper db = new GalleryDbHelper(FavouriteActivity.this);
            // Downwards, so removing an entry does not move the ones still to visit.
            for (int i = adapter.checkedItems.length - 1; i >= 0; i--) {
                // Example: 5 favourites with 1 and 3 checked; i runs 4 down to 0, removing 3 and
                // then 1, and entries 0, 2 and 4 remain at 0, 1 and 2.
                if (adapter.checkedItems[i]) {
                    // The media id is read before remove(i), while index i still names this entry.
                    db.removeFavorite(PhotoStorage.photos.get(i).mediaId);
                    PhotoStorage.photos.remove(i);
                }
            }
            db.close();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Finishing the mode ends selection, so getView stops drawing the overlay.
            if (actionMode != null) {
                actionMode.finish();
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(PhotoStorage.photos.isEmpty() ? View.VISIBLE : View.GONE);
            Toast.makeText(FavouriteActivity.this, "Removed from favourites", Toast.LENGTH_SHORT).show();
        }
    }

    public class FavouriteAdapter extends BaseAdapter {
        public boolean[] checkedItems;
        public SparseBooleanArray checkedPositions;

        public FavouriteAdapter() {
            startSelection();
        }

        public void startSelection() {
            // One flag per entry of the current list, all false.
            checkedItems = new boolean[PhotoStorage.photos.size()];
            checkedPositions = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return PhotoStorage.photos.size();
        }

        @Override
        public Object getItem(int position) {
            return PhotoStorage.photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A position past the array's end, when the list outgrew it, is drawn unselected
            // instead of raising an index error.
            return mediaCell(FavouriteActivity.this, view, parent, PhotoStorage.photos.get(position),
                    actionMode != null && position < checkedItems.length && checkedItems[position]);
        }
    }

    /**
     * A grid cell: the thumbnail, the play badge of a video and the selection overlay.
     */
    public static View mediaCell(AppCompatActivity activity, View view, ViewGroup parent, SuperCustomMedia media, boolean selected) {
        // A recycled cell is reused; a new one is inflated only when the grid passes none.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.superadapter_media, parent, false);
        }
        // The play badge depends on the MediaStore media type, not on the file name.
        view.findViewById(R.id.imgVideo).setVisibility(media.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.llSelected).setVisibility(selected ? View.VISIBLE : View.GONE);
        // Glide loads each thumbnail at 300 by 300 pixels, with the placeholder shown until it
        // arrives.
        Glide.with(activity).load(media.path).placeholder(R.drawable.placeholder).override(300, 300)
                .into((ImageView) view.findViewById(R.id.imgView));
        return view;
    }
}
