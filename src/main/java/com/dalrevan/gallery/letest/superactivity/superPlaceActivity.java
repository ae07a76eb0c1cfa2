/*
 * Lists media grouped by city in a two-column grid and lets the user open one city or select
 * several and delete all their files. onResume rebuilds the static albumList from
 * PlaceDao.listCities and, when the device is online, starts a PlaceLoadTask. Connectivity changes
 * and swipe-to-refresh repeat that load through the same steps. Taps all arrive in onClick: in
 * selection mode they grow or shrink the parallel selectedPositions and selectedAlbums lists, and
 * otherwise they start superPlaceItemActivity with the city title. Deleting removes each file, its
 * PlaceDao row, its MediaStoreHelper entry and its entry in LoadMediaTask.mediaList, then
 * clearSelection resets the selection state.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superwidget.CustomGridlayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import app.gallery.media.core.adapter.EmptyAdapter;
import app.gallery.media.core.adapter.PlaceAdapter;
import app.gallery.media.core.util.PlaceLoadTask;
import app.gallery.MediaStoreHelper;
import app.gallery.LoadMediaTask;
import app.place.db.PlaceDao;
import gallery.video.model.AlbumSection;
import gallery.video.model.AlbumSectionBase;
import gallery.video.model.BasicMediaInfo;
import gallery.video.model.DetailedMediaInfo;
import gallery.video.model.MediaItem;
import gallery.video.model.MediaListener;
import gallery.video.model.PartialMediaInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The activity is its own click listener for every tile and toolbar icon, and its own connectivity
 * listener, so onClick and onInternetConnectivityChanged hold most of the logic.
 */
public class superPlaceActivity extends AppCompatActivity implements View.OnClickListener, InternetConnectivityListener {
    /**
     * Static and only read in this class: it chooses between starting a fresh PlaceLoadTask and
     * reading a city's media from the database as JSON.
     */
    public static boolean isTaskRunning = false;
    /**
     * Gson JSON of one city's MediaItem list, written just before superPlaceItemActivity is
     * started while isTaskRunning is true.
     */
    public static String placeItemsJson;
    /**
     * Static, and replaced by a new list on every onResume. View tags, selectedPositions and
     * selectedPosition are all indexes into this list.
     */
    public static ArrayList<AlbumSectionBase> albumList;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static PlaceLoadTask placeLoadTask;
    /**
     * Every assignment builds it from new ArrayList(albumList), a separate list holding the same
     * AlbumSection objects. A selected flag set through albumList is therefore the object the
     * adapter holds, but adding or removing albums needs setAlbums or a new adapter.
     */
    public static PlaceAdapter placeAdapter;
    public Toolbar toolbar;
    /**
     * Scratch list, reloaded from the "icdir" or "vcdir" preference before each append and written
     * straight back.
     */
    public ArrayList<MediaListener> dirList;
    /**
     * Column count of the grid, set to 2 in onResume before the layout manager is created.
     */
    public int spanCount;
    public ImageView ivBack;
    public boolean isSelectionMode = false;
    /**
     * Parallel to selectedAlbums: entry i of each names the same album, because both are appended
     * together on a tile tap and both are removed at the same index on an untick.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList();
    public ImageView ivDelete;
    public ImageView ivMore;
    public ImageView ivShare;
    public LinearLayout llOptions;
    public InternetAvailabilityChecker networkChecker;
    public ProgressBar pbLoading;
    public PlaceDao placeDao;
    public PopupWindow popupWindow;
    /**
     * The albumList index that the single-album delete branch works on. It is set on each add and
     * updated on each untick.
     */
    public int selectedPosition;
    /**
     * Editor on the default shared preferences, the same file that the "icdir" and "vcdir" lists
     * are read from.
     */
    public SharedPreferences.Editor prefsEditor;
    public MediaStoreHelper mediaStoreHelper;
    public RecyclerView rvImages;
    public TextView tvCount;
    public ArrayList<AlbumSection> selectedAlbums = new ArrayList();
    public ImageView emptyView;

    /**
     * Only acts while at least one album is selected. It resets the selected flag on each selected
     * position, empties both selection lists, closes the popup if shown, hides the options bar and
     * leaves selection mode.
     */
    public void clearSelection() {
        // With nothing selected the call does nothing, so the options bar and the mode flag keep
        // their current values.
        if (this.selectedAlbums.size() > 0) {
            this.selectedAlbums.clear();
            // The delete handler empties selectedPositions before calling here, so after a delete
            // this loop is skipped and only the popup, bar and mode are reset.
            if (this.selectedPositions.size() > 0) {
                for (int i = 0; i < this.selectedPositions.size(); i++) {
                    ((AlbumSection) albumList.get(this.selectedPositions.get(i).intValue())).selected = false;
                    placeAdapter.notifyDataSetChanged();
                }
                this.selectedPositions.clear();
            }
            if (this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
            this.llOptions.setVisibility(View.GONE);
            this.isSelectionMode = false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int selectedIndex;
        int albumIndex;
        switch (view.getId()) {
            case R.id.frmAlbum:
                // The tag is used directly as an index into albumList, so it relies on the
                // adapter's copy keeping albumList's order position for position.
                albumIndex = ((Integer) view.getTag()).intValue();
                if (albumList != null && albumList.size() > 0 && (albumList.get(albumIndex) instanceof AlbumSection)) {
                    // In selection mode, a tap adds the album at most once, because contains
                    // guards against duplicates. It is still marked selected on every tap, and the
                    // counter shows selected over total, e.g. 3 of 12 shows "3/12".
                    if (this.isSelectionMode) {
                        if (!this.selectedPositions.contains(Integer.valueOf(albumIndex))) {
                            this.selectedPositions.add(Integer.valueOf(albumIndex));
                            // selectedPosition keeps the last album added (or, after an untick,
                            // the last one left). The single-album delete path uses it.
                            this.selectedPosition = albumIndex;
                            this.selectedAlbums.add((AlbumSection) albumList.get(albumIndex));
                        }
                        ((AlbumSection) albumList.get(albumIndex)).selected = true;
                        placeAdapter.notifyDataSetChanged();
                        this.tvCount.setText(this.selectedAlbums.size() + "/" + albumList.size());
                        return;
                    } else if (!isTaskRunning) {
                        Intent cityIntent = new Intent(this, superPlaceItemActivity.class);
                        cityIntent.putExtra("dCity", albumList.get(albumIndex).getTitle());
                        startActivity(cityIntent);
                        return;
                    } else {
                        // While a load task runs, the city's media are fetched from PlaceDao and
                        // serialised to placeItemsJson before the same activity is started with
                        // the same "dCity" extra.
                        placeItemsJson = new Gson().toJson(this.placeDao.getMediaByCity(albumList.get(albumIndex).getTitle()));
                        Log.d("dJson1", "onclick: " + placeItemsJson);
                        Intent jsonIntent = new Intent(this, superPlaceItemActivity.class);
                        jsonIntent.putExtra("dCity", albumList.get(albumIndex).getTitle());
                        startActivity(jsonIntent);
                        return;
                    }
                } else {
                    // This branch is taken when albumList is null, empty or holds a
                    // non-AlbumSection entry at the tapped index. The DAO is opened and the city's
                    // media fetched before isTaskRunning is checked.
                    this.placeDao.open();
                    ArrayList<MediaItem> cityMedia = this.placeDao.getMediaByCity(albumList.get(albumIndex).getTitle());
                    new Gson();
                    Log.d("dIsTaskRunning", "onclick: " + isTaskRunning);
                    if (!isTaskRunning) {
                        intent = new Intent(this, superPlaceItemActivity.class);
                        intent.putExtra("dCity", albumList.get(albumIndex).getTitle());
                        startActivity(intent);
                        return;
                    }
                    // The media fetched above are serialised only when a task is running.
                    // Otherwise the fetch result is dropped and only the title is passed.
                    placeItemsJson = new Gson().toJson(cityMedia);
                    intent = new Intent(this, superPlaceItemActivity.class);
                    Log.d("dJson1", "onclick: " + placeItemsJson);
                    intent.putExtra("dCity", albumList.get(albumIndex).getTitle());
                    startActivity(intent);
                    return;
                }
            case R.id.ivBack:
                // Each toolbar icon plays the bounce animation before its action.
                findViewById(R.id.ivBack).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // The back icon only clears an active selection; it never finishes the activity.
                if (this.selectedAlbums.size() > 0) {
                    clearSelection();
                    return;
                }
                return;
            case R.id.ivDelete:
                findViewById(R.id.ivDelete).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                // All deletion work runs inside the YES callback. Choosing NO, or dismissing the
                // dialog, leaves files, database and selection untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Declared once for the whole handler and assigned only when a database
                        // row is found. After that it keeps the last path found.
                        String dbPath = "";
                        // Albums read from the database carry no media list yet.
                        for (AlbumSection album : superPlaceActivity.this.selectedAlbums) {
                            if (album.mediaItems == null) {
                                album.mediaItems = superPlaceActivity.this.placeDao.getMediaByCity(album.title);
                            }
                        }
                        // More than one selected album goes through selectedPositions; one album
                        // goes through selectedPosition alone.
                        if (superPlaceActivity.this.selectedAlbums.size() > 1) {
                            for (int pos = 0; pos < superPlaceActivity.this.selectedPositions.size(); pos++) {
                                // The parent folder comes from the album's first media item. The
                                // same folder is passed to getBucketId for every item in that
                                // album.
                                File parentFile = new File(superPlaceActivity.albumList.get(superPlaceActivity.this.selectedPositions.get(pos).intValue()).getMediaItems().get(0).path).getParentFile();
                                for (int itemIndex = 0; itemIndex < superPlaceActivity.albumList.get(superPlaceActivity.this.selectedPositions.get(pos).intValue()).getMediaItems().size(); itemIndex++) {
                                    String mediaPath = superPlaceActivity.albumList.get(superPlaceActivity.this.selectedPositions.get(pos).intValue()).getMediaItems().get(itemIndex).path;
                                    // The type is chosen by a case-sensitive suffix test:
                                    // "a/b.mp4" counts as video ("vid"), while "a/b.MP4" and
                                    // "a/b.jpg" both count as image ("img").
                                    if (!mediaPath.endsWith(".mp4") && !mediaPath.endsWith(".mkv") && !mediaPath.endsWith(".wmv") && !mediaPath.endsWith(".3gp")) {
                                        try {
                                            // If the first getBucketId call throws, the message is
                                            // logged and the same call is made once more, outside
                                            // any try, so a second failure leaves the handler.
                                            superPlaceActivity.this.mediaStoreHelper.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "img");
                                        } catch (Exception e) {
                                            Log.d("", "onClick: " + e.getMessage());
                                            superPlaceActivity.this.mediaStoreHelper.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "img");
                                        }
                                    } else {
                                        try {
                                            superPlaceActivity.this.mediaStoreHelper.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "vid");
                                        } catch (Exception e) {
                                            Log.d("", "onClick: " + e.getMessage());
                                            superPlaceActivity.this.mediaStoreHelper.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "vid");
                                        }
                                    }
                                    // Only a successful file delete drops the item.
                                    // remove(itemIndex--) plus the loop's ++ keeps the index in
                                    // place: for [a,b,c], deleting a at 0 leaves [b,c], and the
                                    // next pass reads b at 0. If a delete fails, the item stays
                                    // and the index moves on.
                                    if (new File(mediaPath).delete()) {
                                        superPlaceActivity.albumList.get(superPlaceActivity.this.selectedPositions.get(pos).intValue()).getMediaItems().remove(itemIndex--);
                                        // Looks up the PlaceDao row for the deleted path and
                                        // deletes it by the path stored in that row.
                                        Cursor deletedCursor = superPlaceActivity.this.placeDao.queryByPath(mediaPath);
                                        if (deletedCursor.getCount() > 0) {
                                            deletedCursor.moveToFirst();
                                            dbPath = deletedCursor.getString(deletedCursor.getColumnIndex("path"));
                                        }
                                        deletedCursor.close();
                                        if (!dbPath.isEmpty()) {
                                            superPlaceActivity.this.placeDao.deleteByPath(dbPath);
                                        }
                                        // One new MediaListener is appended to the image or video
                                        // directory list for every file deleted.
                                        MediaListener mediaListener = new MediaListener();
                                        parentFile.getName();
                                        try {
                                            if (!mediaPath.endsWith(".mp4") && !mediaPath.endsWith(".mkv") && !mediaPath.endsWith(".wmv") && !mediaPath.endsWith(".3gp")) {
                                                superPlaceActivity.this.mediaStoreHelper.deleteData("img", mediaPath);
                                                // Read-modify-write of a JSON list in preferences. A
                                                // missing key yields null from Gson, so a new list
                                                // is started. apply() writes the result without
                                                // waiting.
                                                superPlaceActivity.this.dirList = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceActivity.this).getString("icdir", null), new TypeToken<ArrayList<MediaListener>>() {
                                                }.getType());
                                                if (superPlaceActivity.this.dirList == null) {
                                                    superPlaceActivity.this.dirList = new ArrayList();
                                                }
                                                superPlaceActivity.this.dirList.add(mediaListener);
                                                superPlaceActivity.this.prefsEditor.putString("icdir", new Gson().toJson(superPlaceActivity.this.dirList));
                                                superPlaceActivity.this.prefsEditor.apply();
                                                // Scans the shared LoadMediaTask.mediaList for
                                                // DetailedMediaInfo entries with the deleted path.
                                                // After a removal, continue skips index++, so the
                                                // element that slid into index is checked next.
                                                int index = 0;
                                                while (index < LoadMediaTask.mediaList.size()) {
                                                    if ((LoadMediaTask.mediaList.get(index) instanceof DetailedMediaInfo) && LoadMediaTask.mediaList.get(index).getPath().equals(mediaPath)) {
                                                        int prev = index - 1;
                                                        // index - 1 and index + 1 are read without bounds
                                                        // checks. A match at the first or last position of
                                                        // LoadMediaTask.mediaList therefore throws
                                                        // IndexOutOfBoundsException, and the surrounding
                                                        // catch logs it.
                                                        if ((LoadMediaTask.mediaList.get(prev) instanceof PartialMediaInfo) && (LoadMediaTask.mediaList.get(index + 1) instanceof PartialMediaInfo)) {
                                                            // A match with a PartialMediaInfo on both sides is
                                                            // the only item under its header, so the header goes
                                                            // with it. Otherwise only the item is removed.
                                                            ArrayList toRemove = new ArrayList();
                                                            toRemove.add(LoadMediaTask.mediaList.get(prev));
                                                            toRemove.add(LoadMediaTask.mediaList.get(index));
                                                            LoadMediaTask.mediaList.removeAll(toRemove);
                                                            continue;
                                                        }
                                                        LoadMediaTask.mediaList.remove(index);
                                                        continue;
                                                    }
                                                    index++;
                                                }
                                            } else {
                                                // Video deletions use the "vid" MediaStoreHelper
                                                // entry and the "vcdir" preference list, and leave
                                                // LoadMediaTask.mediaList untouched.
                                                superPlaceActivity.this.mediaStoreHelper.deleteData("vid", mediaPath);
                                                superPlaceActivity.this.dirList = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceActivity.this).getString("vcdir", null), new TypeToken<ArrayList<MediaListener>>() {
                                                }.getType());
                                                if (superPlaceActivity.this.dirList == null) {
                                                    superPlaceActivity.this.dirList = new ArrayList();
                                                }
                                                superPlaceActivity.this.dirList.add(mediaListener);
                                                superPlaceActivity.this.prefsEditor.putString("vcdir", new Gson().toJson(superPlaceActivity.this.dirList));
                                                superPlaceActivity.this.prefsEditor.apply();
                                            }
                                        } catch (Exception e) {
                                            // Any exception in the MediaStore, preference or list
                                            // steps is logged, and the loop goes on with the next
                                            // item.
                                            Log.d("delete", e.toString());
                                        }
                                    }
                                    // After every item, whether or not its file was deleted, the
                                    // PlaceDao row for that path is looked up again and deleted if
                                    // present.
                                    Cursor cursor = superPlaceActivity.this.placeDao.queryByPath(mediaPath);
                                    String storedPath;
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        storedPath = cursor.getString(cursor.getColumnIndex("path"));
                                    } else {
                                        storedPath = "";
                                    }
                                    cursor.close();
                                    if (!storedPath.isEmpty()) {
                                        superPlaceActivity.this.placeDao.deleteByPath(storedPath);
                                    }
                                }
                            }
                            // Emptied albums are removed by identity, so positions do not shift.
                            for (AlbumSection album : superPlaceActivity.this.selectedAlbums) {
                                if (album.getMediaItems().isEmpty()) {
                                    superPlaceActivity.albumList.remove(album);
                                }
                            }
                            // In the multi-album branch the toast is shown however many files were
                            // actually deleted.
                            Toast.makeText(superPlaceActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            // Single-album branch: the same per-item steps, applied to albumList
                            // at selectedPosition.
                            File parentFile = new File(superPlaceActivity.albumList.get(superPlaceActivity.this.selectedPosition).getMediaItems().get(0).path).getParentFile();
                            for (int itemIndex = 0; itemIndex < superPlaceActivity.albumList.get(superPlaceActivity.this.selectedPosition).getMediaItems().size(); itemIndex++) {
                                String mediaPath = superPlaceActivity.albumList.get(superPlaceActivity.this.selectedPosition).getMediaItems().get(itemIndex).path;
                                if (!mediaPath.endsWith(".mp4") && !mediaPath.endsWith(".mkv") && !mediaPath.endsWith(".wmv") && !mediaPath.endsWith(".3gp")) {
                                    try {
                                        superPlaceActivity.this.mediaStoreHelper.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "img");
                                    } catch (Exception e) {
                                        Log.d("", "onClick: " + e.getMessage());
                                        superPlaceActivity.this.mediaStoreHelper.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "img");
                                    }
                                } else {
                                    try {
                                        superPlaceActivity.this.mediaStoreHelper.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "vid");
                                    } catch (Exception e) {
                                        Log.d("", "onClick: " + e.getMessage());
                                        superPlaceActivity.this.mediaStoreHelper.getBucketId(parentFile.getAbsolutePath(), parentFile.getName(), "vid");
                                    }
                                }
                                if (new File(mediaPath).delete()) {
                                    superPlaceActivity.albumList.get(superPlaceActivity.this.selectedPosition).getMediaItems().remove(itemIndex--);
                                    Cursor deletedCursor = superPlaceActivity.this.placeDao.queryByPath(mediaPath);
                                    if (deletedCursor.getCount() > 0) {
                                        deletedCursor.moveToFirst();
                                        dbPath = deletedCursor.getString(deletedCursor.getColumnIndex("path"));
                                    }
                                    deletedCursor.close();
                                    if (!dbPath.isEmpty()) {
                                        superPlaceActivity.this.placeDao.deleteByPath(dbPath);
                                    }
                                    MediaListener mediaListener = new MediaListener();
                                    parentFile.getName();
                                    try {
                                        if (!mediaPath.endsWith(".mp4") && !mediaPath.endsWith(".mkv") && !mediaPath.endsWith(".wmv") && !mediaPath.endsWith(".3gp")) {
                                            superPlaceActivity.this.mediaStoreHelper.deleteData("img", mediaPath);
                                            superPlaceActivity.this.dirList = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceActivity.this).getString("icdir", null), new TypeToken<ArrayList<MediaListener>>() {
                                            }.getType());
                                            if (superPlaceActivity.this.dirList == null) {
                                                superPlaceActivity.this.dirList = new ArrayList();
                                            }
                                            superPlaceActivity.this.dirList.add(mediaListener);
                                            superPlaceActivity.this.prefsEditor.putString("icdir", new Gson().toJson(superPlaceActivity.this.dirList));
                                            superPlaceActivity.this.prefsEditor.apply();
                                            // Holds a BasicMediaInfo taken out together with a
                                            // header and the matched item, so that it can be put
                                            // back further down.
                                            BasicMediaInfo basicMediaInfo = null;
                                            int index = 0;
                                            while (index < LoadMediaTask.mediaList.size()) {
                                                if ((LoadMediaTask.mediaList.get(index) instanceof DetailedMediaInfo) && LoadMediaTask.mediaList.get(index).getPath().equals(mediaPath)) {
                                                    int prev = index - 1;
                                                    // When the match has a header before it and a
                                                    // BasicMediaInfo after it, all three are removed in
                                                    // one removeAll. Other matches lose only the item
                                                    // itself.
                                                    if (LoadMediaTask.mediaList.get(prev) instanceof PartialMediaInfo) {
                                                        int next = index + 1;
                                                        if (LoadMediaTask.mediaList.get(next) instanceof BasicMediaInfo) {
                                                            ArrayList toRemove = new ArrayList();
                                                            basicMediaInfo = (BasicMediaInfo) LoadMediaTask.mediaList.get(next);
                                                            toRemove.add(LoadMediaTask.mediaList.get(prev));
                                                            toRemove.add(LoadMediaTask.mediaList.get(index));
                                                            toRemove.add(LoadMediaTask.mediaList.get(next));
                                                            LoadMediaTask.mediaList.removeAll(toRemove);
                                                            continue;
                                                        }
                                                    }
                                                    LoadMediaTask.mediaList.remove(index);
                                                    continue;
                                                }
                                                index++;
                                            }
                                            // Reinserts the BasicMediaInfo one slot before the
                                            // second PartialMediaInfo. For [P, D, P, D] the second
                                            // header is at 2, so it goes in at 1, giving [P, B, D,
                                            // P, D]. With fewer than two headers insertIndex wraps
                                            // to 0 and it goes first.
                                            if (basicMediaInfo != null) {
                                                int insertIndex = 0;
                                                int headerCount = 0;
                                                while (true) {
                                                    if (insertIndex >= LoadMediaTask.mediaList.size()) {
                                                        insertIndex = 0;
                                                    } else {
                                                        if (!(LoadMediaTask.mediaList.get(insertIndex) instanceof PartialMediaInfo) || ++headerCount != 2) {
                                                            insertIndex++;
                                                            continue;
                                                        }
                                                        insertIndex--;
                                                    }
                                                    LoadMediaTask.mediaList.add(insertIndex, basicMediaInfo);
                                                    break;
                                                }
                                            }
                                        } else {
                                            superPlaceActivity.this.mediaStoreHelper.deleteData("vid", mediaPath);
                                            superPlaceActivity.this.dirList = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(superPlaceActivity.this).getString("vcdir", null), new TypeToken<ArrayList<MediaListener>>() {
                                            }.getType());
                                            if (superPlaceActivity.this.dirList == null) {
                                                superPlaceActivity.this.dirList = new ArrayList();
                                            }
                                            superPlaceActivity.this.dirList.add(mediaListener);
                                            superPlaceActivity.this.prefsEditor.putString("vcdir", new Gson().toJson(superPlaceActivity.this.dirList));
                                            superPlaceActivity.this.prefsEditor.apply();
                                        }
                                    } catch (Exception e) {
                                        Log.d("delete", e.toString());
                                    }
                                }
                                Cursor cursor = superPlaceActivity.this.placeDao.queryByPath(mediaPath);
                                String storedPath;
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    storedPath = cursor.getString(cursor.getColumnIndex("path"));
                                } else {
                                    storedPath = "";
                                }
                                cursor.close();
                                if (!storedPath.isEmpty()) {
                                    superPlaceActivity.this.placeDao.deleteByPath(storedPath);
                                }
                            }
                            // The album leaves albumList only when every file in it was deleted,
                            // and only then is the toast shown.
                            if (superPlaceActivity.albumList.get(superPlaceActivity.this.selectedPosition).getMediaItems().size() == 0) {
                                Toast.makeText(superPlaceActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                                superPlaceActivity.albumList.remove(superPlaceActivity.this.selectedPosition);
                            }
                        }
                        // Marks the album data as changed in the default preferences after either
                        // branch.
                        superPlaceActivity.this.prefsEditor.putBoolean("isAlbumChanged", true);
                        superPlaceActivity.this.prefsEditor.apply();
                        // Removed albums have no position left, so their flags are reset here.
                        for (AlbumSection album : superPlaceActivity.this.selectedAlbums) {
                            // Albums removed from albumList can no longer be reached through a
                            // position, so their flags are reset directly on the AlbumSection
                            // objects.
                            album.selected = false;
                        }
                        // Clearing positions first makes clearSelection skip its position loop and
                        // only reset the bar, popup and mode.
                        superPlaceActivity.this.selectedPositions.clear();
                        // The adapter holds its own copy, so the shrunken albumList must be handed
                        // over for removed albums to disappear.
                        superPlaceActivity.placeAdapter.setAlbums(superPlaceActivity.albumList);
                        superPlaceActivity.this.clearSelection();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();
                return;
            case R.id.ivMore:
                // The more icon only animates; it has no further action.
                findViewById(R.id.ivMore).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                return;
            case R.id.llSelected:
                // Handles the tick on an already selected tile. The tag is the albumList index, as
                // for the album tile.
                selectedIndex = ((Integer) view.getTag()).intValue();
                if (this.isSelectionMode) {
                    if (this.selectedPositions.contains(Integer.valueOf(selectedIndex))) {
                        // listIndex is a primitive int, so remove(int) removes by position in both
                        // parallel lists. Passing the Integer would remove by value instead.
                        int listIndex = this.selectedPositions.indexOf(Integer.valueOf(selectedIndex));
                        this.selectedPositions.remove(listIndex);
                        this.selectedAlbums.remove(listIndex);
                        if (this.selectedPositions.size() > 0) {
                            // After an untick, the single-album delete path targets the most
                            // recently added album that is still selected.
                            this.selectedPosition = this.selectedPositions.get(this.selectedPositions.size() - 1);
                        }
                    }
                    // Removing the last selected album leaves selection mode and hides the options
                    // bar. The tapped album is unselected either way.
                    if (this.selectedPositions.size() == 0) {
                        this.llOptions.setVisibility(View.GONE);
                        this.selectedPositions.clear();
                        this.selectedAlbums.clear();
                        this.isSelectionMode = false;
                    }
                    ((AlbumSection) albumList.get(selectedIndex)).selected = false;
                    placeAdapter.notifyDataSetChanged();
                    // The counter shows selected over total, e.g. unticking one of 3 selected
                    // among 12 shows "2/12".
                    this.tvCount.setText(this.selectedAlbums.size() + "/" + albumList.size());
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The grid starts hidden behind a visible spinner, and the empty view starts hidden. Later
        // steps swap these according to the load result.
        setContentView(R.layout.placefragment_place);
        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView) this.toolbar.findViewById(R.id.tvTooltitle)).setText("Place");
        this.pbLoading = findViewById(R.id.pbLoading);
        this.pbLoading.setVisibility(View.VISIBLE);
        this.emptyView = findViewById(R.id.tvEmpty);
        this.emptyView.setVisibility(View.GONE);
        MainActivity.dpToPx(16, this);
        MainActivity.dpToPx(66, this);
        this.rvImages = findViewById(R.id.rvImages);
        this.llOptions = findViewById(R.id.llOptions);
        this.ivBack = findViewById(R.id.ivBack);
        this.ivBack.setOnClickListener(this);
        this.ivShare = findViewById(R.id.ivShare);
        this.ivShare.setOnClickListener(this);
        this.ivDelete = findViewById(R.id.ivDelete);
        this.ivDelete.setMaxWidth(this.llOptions.getHeight());
        this.ivDelete.setOnClickListener(this);
        this.ivMore = findViewById(R.id.ivMore);
        this.ivMore.setOnClickListener(this);
        this.tvCount = findViewById(R.id.tvCount);
        // One editor is kept for the activity's lifetime and shared by the delete handler.
        this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        this.mediaStoreHelper = new MediaStoreHelper(this);
        // The checker must already be initialised. If it is not, the activity fails here with
        // IllegalStateException before any listener is registered.
        this.networkChecker = InternetAvailabilityChecker.getInstance();
        this.networkChecker.addInternetConnectivityListener(this);
        LinearLayout adLayout = findViewById(R.id.llAdview);
    }

    public boolean isNetworkAvailable() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. No active network gives
        // false; a network that is still connecting counts as available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (!isConnected) {
            // A new DAO is created and opened on every offline notification and replaces the one
            // from onResume.
            this.placeDao = new PlaceDao(this);
            this.placeDao.open();
            ArrayList<AlbumSection> cities = this.placeDao.listCities();
            try {
                if (albumList != null) {
                    albumList.clear();
                }
                // When albumList is still null, addAll throws NullPointerException and the catch
                // shows the empty view instead.
                albumList.addAll(cities);
                if (albumList == null || albumList.size() == 0) {
                    this.pbLoading.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // The adapter is built only when at least one city was found. Zero cities show the
                // empty view with the spinner hidden.
                placeAdapter = new PlaceAdapter(new ArrayList(albumList), this, this);
                this.rvImages.setAdapter(placeAdapter);
                this.rvImages.setVisibility(View.VISIBLE);
                this.pbLoading.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                this.pbLoading.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            this.emptyView.setVisibility(View.GONE);
            // The listener's "connected" is checked again with isNetworkAvailable. If that check
            // fails, a null list gets an EmptyAdapter, and otherwise a toast is shown and the
            // current grid kept.
            if (isNetworkAvailable()) {
                if (albumList != null) {
                    albumList.clear();
                }
                this.pbLoading.setVisibility(View.VISIBLE);
                // The adapter below is built from albumList as it stands when execute returns,
                // right after the clear above.
                placeLoadTask = new PlaceLoadTask(this);
                placeLoadTask.execute(new Void[0]);
                try {
                    if (albumList != null) {
                        placeAdapter = new PlaceAdapter(new ArrayList(albumList), this, this);
                        this.rvImages.setAdapter(placeAdapter);
                        this.pbLoading.setVisibility(View.GONE);
                        this.rvImages.setVisibility(View.VISIBLE);
                        this.emptyView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            } else if (albumList == null) {
                this.rvImages.setAdapter(new EmptyAdapter());
            } else {
                Toast.makeText(this, "No internet connection available", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.networkChecker.removeInternetConnectivityChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up button is routed to onBackPressed.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isAlbumChanged", false);
        this.spanCount = 2;
        // A new layout manager with spanCount columns is set on every resume.
        this.rvImages.setLayoutManager(new CustomGridlayoutManager(this, this.spanCount));
        this.rvImages.setHasFixedSize(true);
        this.placeDao = new PlaceDao(this);
        this.placeDao.open();
        // A fresh list replaces the static one, so anything still holding the old reference keeps
        // the old contents.
        albumList = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.srlPlace);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same flow as the online case in onInternetConnectivityChanged(): clear, start a
                // PlaceLoadTask, then show an adapter built from a copy of albumList. The spinner is
                // stopped on every path.
                if (superPlaceActivity.this.isNetworkAvailable()) {
                    superPlaceActivity.albumList.clear();
                    superPlaceActivity.placeLoadTask = new PlaceLoadTask(superPlaceActivity.this);
                    superPlaceActivity.placeLoadTask.execute(new Void[0]);
                    superPlaceActivity.placeAdapter = new PlaceAdapter(new ArrayList(superPlaceActivity.albumList), superPlaceActivity.this, superPlaceActivity.this);
                    superPlaceActivity.this.rvImages.setAdapter(superPlaceActivity.placeAdapter);
                    superPlaceActivity.this.rvImages.setVisibility(View.VISIBLE);
                    superPlaceActivity.this.emptyView.setVisibility(View.GONE);
                } else if (superPlaceActivity.albumList == null) {
                    superPlaceActivity.this.rvImages.setAdapter(new EmptyAdapter());
                    superPlaceActivity.this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(superPlaceActivity.this, "No internet connection available", Toast.LENGTH_SHORT).show();
                }
                superPlaceActivity.swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Stored cities fill the list before the online/offline decision, so offline the grid
        // shows these cached cities.
        albumList.addAll(this.placeDao.listCities());
        // Online, a task starts unless one is running. Offline, either launch state gives the same
        // result: stored cities, or, if there are none, an EmptyAdapter with the empty view. E.g.
        // offline with 0 stored cities shows the empty view and no spinner.
        if (!MainActivity.isFirstLaunch || isNetworkAvailable()) {
            if (isNetworkAvailable()) {
                if (!isTaskRunning) {
                    this.pbLoading.setVisibility(View.VISIBLE);
                    placeLoadTask = new PlaceLoadTask(this);
                    placeLoadTask.execute(new Void[0]);
                } else {
                    // While a load task is already running, no second task is started. Cities from
                    // the database fill the list afresh instead.
                    albumList.clear();
                    albumList.addAll(this.placeDao.listCities());
                }
                // Built right after execute returns, from albumList as it stands at that moment.
                placeAdapter = new PlaceAdapter(new ArrayList(albumList), this, this);
            } else if (albumList == null || albumList.size() == 0) {
                this.rvImages.setAdapter(new EmptyAdapter());
                this.emptyView.setVisibility(View.VISIBLE);
                this.pbLoading.setVisibility(View.GONE);
                super.onResume();
                return;
            } else {
                placeAdapter = new PlaceAdapter(new ArrayList(albumList), this, this);
            }
        } else if (albumList == null || albumList.size() == 0) {
            this.pbLoading.setVisibility(View.GONE);
            this.rvImages.setAdapter(new EmptyAdapter());
            this.emptyView.setVisibility(View.VISIBLE);
            super.onResume();
            return;
        } else {
            placeAdapter = new PlaceAdapter(new ArrayList(albumList), this, this);
        }
        // Every path that did not return early shows the adapter built above and hides both the
        // empty view and the spinner.
        this.rvImages.setAdapter(placeAdapter);
        this.rvImages.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.pbLoading.setVisibility(View.GONE);
        super.onResume();
    }
}
