/*
 * A multi-choice grid over GalleryConstants.recentImages, drawn with FavouriteActivity.mediaCell.
 * Item clicks and the selection mode go to listeners given a RecentCallback, through which they
 * reach this activity. Private, delete and share each extend SelectionTask. onPreExecute opens a
 * database helper and a dialog, doInBackground calls apply for each flagged position in
 * adapter.selected, and onPostExecute closes both, finishes the mode and calls refresh.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.dalrevan.gallery.R;

import app.favourite.RecentItemClickListener;
import app.favourite.RecentMultiChoiceListener;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.gallery.GalleryDbHelper;
import app.resources.DialogUtils;
import gallery.video.model.SuperCustomMedia;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of GalleryConstants.recentImages (filled by the timeline), the list the viewer pages in
 * "recent" mode. Multi-select makes private, deletes or shares.
 */
public class superRecentActivity extends AppCompatActivity {
    public GridView gridView;
    /**
     * One adapter for the life of the screen; it reads recentImages on every call, so refresh only
     * needs notifyDataSetChanged.
     */
    public RecentAdapter adapter;
    public ActionMode actionMode;
    public boolean selectedAll;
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
        adapter = new RecentAdapter();
        gridView.setAdapter(adapter);
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        RecentCallback callback = new RecentCallback();
        gridView.setOnItemClickListener(new RecentItemClickListener(callback));
        gridView.setMultiChoiceModeListener(new RecentMultiChoiceListener(callback));
        // Called once here so an empty list shows the empty view straight away.
        refresh();
    }

    /**
     * Redraws the grid and shows the empty view only when no recent images remain; every task ends
     * here.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(GalleryConstants.recentImages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class RecentCallback {
        /**
         * The only content is a link back to this activity for the listeners.
         */
        public final superRecentActivity activity = superRecentActivity.this;
    }

    public class RecentAdapter extends BaseAdapter {
        /**
         * Empty until reset sizes it to the list, so any cell drawn before then is unselected.
         */
        public boolean[] selected = new boolean[0];
        public SparseBooleanArray checkedItems = new SparseBooleanArray();

        public void reset() {
            selected = new boolean[GalleryConstants.recentImages.size()];
            checkedItems = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return GalleryConstants.recentImages.size();
        }

        @Override
        public Object getItem(int position) {
            return GalleryConstants.recentImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A position beyond the flag array is drawn unselected rather than raising an index
            // error.
            return FavouriteActivity.mediaCell(superRecentActivity.this, view, parent, GalleryConstants.recentImages.get(position),
                    actionMode != null && position < selected.length && selected[position]);
        }
    }

    /**
     * The common frame of the three tasks: a progress dialog, the selected entries walked
     * downwards (so removals do not move the ones still to visit), then the mode is finished.
     */
    public abstract class SelectionTask extends AsyncTask<Void, Void, Void> {
        public Dialog progress;
        public GalleryDbHelper db;

        @Override
        public void onPreExecute() {
            // The helper is opened on the main thread and closed in onPostExecute, so every apply
            // call in the background uses the same one.
            db = new GalleryDbHelper(superRecentActivity.this);
            progress = new Dialog(superRecentActivity.this, R.style.CustomDialog);
            progress.setContentView(R.layout.superdialog_progress);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            for (int i = adapter.selected.length - 1; i >= 0; i--) {
                if (adapter.selected[i]) {
                    // A failure on one entry is printed and the walk goes on to the next.
                    try {
                        apply(i, GalleryConstants.recentImages.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the background thread; position still indexes recentImages because higher
         * entries were handled first.
         */
        public abstract void apply(int position, SuperCustomMedia media) throws Exception;

        @Override
        public void onPostExecute(Void result) {
            db.close();
            DialogUtils.dismissDialog(progress);
            if (actionMode != null) {
                actionMode.finish();
            }
            refresh();
        }
    }

    /**
     * Hides each file as the timeline does (FileUtils.makePrivate).
     */
    public class MakePrivateTask extends SelectionTask {
        @Override
        public void apply(int position, SuperCustomMedia media) {
            // The entry leaves the list only when makePrivate reports success, so failed files
            // stay in the grid.
            if (FileUtils.makePrivate(superRecentActivity.this, db, media)) {
                GalleryConstants.recentImages.remove(position);
            }
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(superRecentActivity.this, "Added to private", Toast.LENGTH_SHORT).show();
        }
    }

    public class DeleteTask extends SelectionTask {
        @Override
        public void apply(int position, SuperCustomMedia media) {
            if (FileUtils.deleteMedia(superRecentActivity.this, media)) {
                // A deleted file's favourite row is dropped as well, keyed by its media id.
                db.removeFavorite(media.mediaId);
                GalleryConstants.recentImages.remove(position);
            }
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(superRecentActivity.this, "Delete successful", Toast.LENGTH_SHORT).show();
        }
    }

    public class ShareTask extends SelectionTask {
        public ArrayList<Uri> uris = new ArrayList<>();

        @Override
        public void apply(int position, SuperCustomMedia media) {
            // Inserting at the front undoes the downward walk: with 1 and 4 selected, 4 is added
            // first and then 1, giving [uri1, uri4].
            uris.add(0, FileProvider.getUriForFile(superRecentActivity.this, getPackageName() + ".provider", new File(media.path)));
        }

        @Override
        public void onPostExecute(Void result) {
            // super runs first, so the dialog is gone and the mode finished before the share sheet
            // opens.
            super.onPostExecute(result);
            FileUtils.shareFiles(superRecentActivity.this, uris);
        }
    }
}
