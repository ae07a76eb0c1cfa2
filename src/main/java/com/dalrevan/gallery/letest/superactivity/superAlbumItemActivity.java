/*
 * Lists one album's photos in a grid. FileUtils.loadPhotos fills GalleryConstants.allPhotos on the
 * main thread, and the entries whose bucketId equals the extra are copied into
 * GalleryConstants.albumPhotos, which AlbumGridAdapter shows. The multi-choice listener mirrors
 * each check into the adapter's selected array and selectedItems and titles the mode with the
 * count. Opening and closing the mode both call resetSelection. The mode offers no actions, since
 * onActionItemClicked always returns false.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalrevan.gallery.R;

import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.ui.adapter.AlbumGridAdapter;
import gallery.video.model.SuperCustomMedia;

/**
 * One photo album, opened from the Folder tab with its name and bucket id: its photos go into
 * GalleryConstants.albumPhotos and show in a grid. A long press starts selecting; the selection
 * mode is kept in actionMode, which AlbumGridAdapter reads to mark the selected photos.
 */
public class superAlbumItemActivity extends AppCompatActivity {
    /**
     * Static and null whenever no selection mode is open.
     */
    public static ActionMode actionMode;
    public AlbumGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_album_item);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(GalleryConstants.albumNameExtra));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String bucketId = getIntent().getStringExtra(GalleryConstants.bucketIdExtra);
        GalleryConstants.allPhotos.clear();
        FileUtils.loadPhotos(this);
        // albumPhotos is cleared first, so photos of an album opened earlier are not kept.
        GalleryConstants.albumPhotos.clear();
        for (SuperCustomMedia media : GalleryConstants.allPhotos) {
            // Exact string match; a missing extra (null) matches no photo.
            if (media.bucketId.equals(bucketId)) {
                GalleryConstants.albumPhotos.add(media);
            }
        }

        adapter = new AlbumGridAdapter(this);
        adapter.resetSelection();
        GridView grid = findViewById(R.id.gvAlbumItem);
        grid.setAdapter(adapter);
        grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        grid.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The grid's position indexes the adapter's selected array directly.
                adapter.selected[position] = checked;
                if (checked) {
                    adapter.selectedItems.put(position, true);
                } else {
                    adapter.selectedItems.delete(position);
                }
                // Example: check 0 and 4, then uncheck 0; selectedItems then holds only 4 and the
                // title reads "1".
                mode.setTitle(String.valueOf(adapter.selectedItems.size()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                actionMode = mode;
                // Each new mode starts from an empty selection.
                adapter.resetSelection();
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // The static is cleared before the redraw, so the grid is drawn with no selection
                // overlays.
                actionMode = null;
                adapter.resetSelection();
                adapter.notifyDataSetChanged();
            }
        });
    }
}
