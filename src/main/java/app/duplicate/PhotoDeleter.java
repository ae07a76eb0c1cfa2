/*
 * Deletes one selected duplicate photo and then brings both duplicate tabs back into line.
 * deletePhotos finds the first selected item in its group, trashes the file through GalleryData
 * when an SD card path is present or deletes it directly, and hands the item to removePhoto.
 * removePhoto drops it from its group, strips the same path from the other tab's shared group list
 * and selection through removeFromGroups and removeFromList, rebuilds the adapters on both
 * fragments' static RecyclerViews and shows a summary dialog. pendingRemovals carries the number
 * of stripped entries from removeFromGroups into removePhoto, which subtracts it from the other
 * tab's total and then resets it.
 */
package app.duplicate;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.FileUtils;

public class PhotoDeleter implements ResultCallback, DuplicateActionListener {
    public ResultCallback callback;
    public Context context;
    public Activity activity;
    /**
     * Entries stripped from the other tab's groups during one removePhoto call; reset to 0 at its
     * end.
     */
    public int pendingRemovals = 0;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    public List<DuplicateItem> selectedPhotos;
    /**
     * Replaced by the list passed to deletePhotos; the current tab's adapter is rebuilt from it.
     */
    public List<DuplicateGroup> groups = new ArrayList();

    public PhotoDeleter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.imageLoader = GalleryData.imageLoader();
        this.displayOptions = GalleryData.displayOptions();
        GalleryData.initImageLoader(this.imageLoader, activity);
    }

    /**
     * No-op; failures are reported to the callback passed into deletePhotos instead.
     */
    @Override
    public void onResult(Object data, boolean success, String message, Object extra) {
    }

    public void deletePhotos(List<DuplicateItem> photos, List<DuplicateGroup> groupList, ResultCallback resultCallback) {
        this.groups = groupList;
        this.selectedPhotos = photos;
        this.callback = resultCallback;
        // Only the first selected photo is handled per call, and photos must be non-empty or
        // get(0) throws.
        DuplicateItem firstPhoto = this.selectedPhotos.get(0);
        int groupId = firstPhoto.groupId;
        int index = firstPhoto.index;
        // The item's groupId is used as a position in groupList, so it must be a valid index
        // there; the scan sets it to the group's position in the list it builds.
        DuplicateGroup group = groups.get(groupId);
        List<DuplicateItem> groupItems = group.items;
        for (int i = 0; i < groupItems.size(); i++) {
            DuplicateItem item = groupItems.get(i);
            // Matching uses the scan-time index, not the path.
            if (item.index == index) {
                String path = item.path;
                File file = new File(path);
                // A file that no longer exists is left in its group and no callback fires.
                if (file.exists()) {
                    // With an SD card path present the file goes to GalleryData.trashFile, and
                    // updateDeletedCount and FileUtils.onFileDeleted are not called on this
                    // branch.
                    if (GalleryData.sdCardPath(this.activity.getApplicationContext()) != null) {
                        GalleryData.trashFile(context, path);
                        removePhoto(groupItems, item);
                    } else if (file.delete()) {
                        removePhoto(groupItems, item);
                        GalleryData.updateDeletedCount(context, 1);
                        FileUtils.onFileDeleted(context, file);
                    } else if (this.callback != null) {
                        this.callback.onResult(null, false, null, null);
                    }
                }
            }
        }
        group.items = groupItems;
        // The group's checkbox is cleared after any attempt, whether or not a file was removed.
        group.selected = false;
    }

    /**
     * The shared list updated here is the other tab's, after GalleryData.mode: non-zero (the
     * similar tab) updates the exact groups and selection, zero (the exact tab) the similar ones.
     * The whole selection of that tab is cleared, not just the removed photo.
     */
    public final void removePhoto(List<DuplicateItem> items, DuplicateItem removed) {
        List groupList;
        // The item leaves the current tab's group first; the other tab is cleaned afterwards.
        items.remove(removed);
        DuplicateItem firstPhoto = this.selectedPhotos.get(0);
        if (GalleryData.mode != DuplicateMode.exact) {
            groupList = GalleryData.exactGroups;
        } else {
            groupList = GalleryData.similarGroups;
        }
        // The path to strip comes from the first selected photo, not from removed.
        removeFromGroups(groupList, firstPhoto);
        int i;
        if (GalleryData.mode != DuplicateMode.exact) {
            for (i = 0; i < GalleryData.exactSelected.size(); i++) {
                GalleryData.exactSelected.get(i).selected = false;
            }
            GalleryData.exactSelected.clear();
            GalleryData.exactSelectedSize = 0;
        } else {
            for (i = 0; i < GalleryData.similarSelected.size(); i++) {
                GalleryData.similarSelected.get(i).selected = false;
            }
            GalleryData.similarSelected.clear();
            GalleryData.similarSelectedSize = 0;
        }
        // The summary reports only this photo's size, formatted by FileUtils.formatSize.
        long size = this.selectedPhotos.get(0).size;
        RecyclerView.Adapter groupAdapter;
        DuplicateNavigator navigator;
        if (GalleryData.mode != DuplicateMode.exact) {
            // this.groups, the list given to deletePhotos, goes on the similar tab's view, and the
            // exact tab gets a fresh adapter over GalleryData.exactGroups.
            groupAdapter = new GroupAdapter(this.context, this.activity, this.groups, this, this.imageLoader, this.displayOptions);
            if (SimilarPhotosFragment.recyclerView != null) {
                SimilarPhotosFragment.recyclerView.setAdapter(groupAdapter);
            }
            groupAdapter.notifyDataSetChanged();
            // Subtracts the entries removeFromGroups stripped; e.g. if the path sat in two exact
            // groups, exactTotal drops by 2.
            GalleryData.exactTotal -= this.pendingRemovals;
            if (DuplicateFragment.rvDuplicateList != null) {
                DuplicateFragment.rvDuplicateList.setAdapter(new GroupAdapter(this.context, this.activity, GalleryData.exactGroups, this, this.imageLoader, this.displayOptions));
            }
            groupAdapter.notifyDataSetChanged();
            navigator = new DuplicateNavigator(this.context, this.activity);
            // The cleaned count is always 1 because one photo is handled per call.
            navigator.showSummaryDialog("Similar Duplicates Cleaned: " + 1, "Space Regained: " + FileUtils.formatSize(size));
        } else {
            groupAdapter = new GroupAdapter(this.context, this.activity, this.groups, this, this.imageLoader, this.displayOptions);
            if (DuplicateFragment.rvDuplicateList != null) {
                DuplicateFragment.rvDuplicateList.setAdapter(groupAdapter);
            }
            groupAdapter.notifyDataSetChanged();
            GalleryData.similarTotal -= this.pendingRemovals;
            if (SimilarPhotosFragment.recyclerView != null) {
                SimilarPhotosFragment.recyclerView.setAdapter(new GroupAdapter(this.context, this.activity, GalleryData.similarGroups, this, this.imageLoader, this.displayOptions));
            }
            groupAdapter.notifyDataSetChanged();
            navigator = new DuplicateNavigator(this.context, this.activity);
            navigator.showSummaryDialog("Exact Duplicates Cleaned: " + 1, "Space Regained: " + FileUtils.formatSize(size));
        }
        // Reset so the next call counts only its own removals.
        this.pendingRemovals = 0;
    }

    // removes every item with the photo's path from all groups and from the selection
    public void removeFromGroups(List<DuplicateGroup> groupList, DuplicateItem photo) {
        for (int i = 0; i < groupList.size(); i++) {
            DuplicateGroup group = groupList.get(i);
            List<DuplicateItem> items = group.items;
            for (int i2 = 0; i2 < items.size(); i2++) {
                String photoPath = photo.path;
                DuplicateItem item = items.get(i2);
                String itemPath = item.path;
                boolean wasSelected = item.selected;
                // Paths compare ignoring case, so entries whose path differs only in case are
                // removed too.
                if (itemPath.equalsIgnoreCase(photoPath)) {
                    this.pendingRemovals++;
                    if (wasSelected) {
                        ArrayList<DuplicateItem> selectedList;
                        if (GalleryData.mode != DuplicateMode.exact) {
                            selectedList = GalleryData.exactSelected;
                        } else {
                            selectedList = GalleryData.similarSelected;
                        }
                        // Only entries that were marked selected touch the other tab's selection
                        // and its selected size.
                        removeFromList(selectedList, photo);
                    }
                    items.remove(item);
                }
            }
            group.items = items;
        }
    }

    /**
     * Subtracts each matching entry's size from the other tab's selected size.
     */
    public void removeFromList(ArrayList<DuplicateItem> selectedList, DuplicateItem photo) {
        for (int i = 0; i < selectedList.size(); i++) {
            DuplicateItem item = selectedList.get(i);
            if (photo.path.equalsIgnoreCase(item.path)) {
                selectedList.remove(i);
                if (GalleryData.mode != DuplicateMode.exact) {
                    GalleryData.removeExactSize(item.size);
                } else {
                    GalleryData.removeSimilarSize(item.size);
                }
            }
        }
    }

    /**
     * The DuplicateActionListener methods here are no-ops; this class updates GalleryData and the
     * adapters directly.
     */
    @Override
    public void setSimilarCount(int count) {

    }

    @Override
    public void onSimilarCleared(int count) {

    }

    @Override
    public void onExactCleared(int count) {

    }

    @Override
    public void notifyExactChanged() {

    }

    @Override
    public void notifySimilarChanged() {
    }

    @Override
    public void setExactCount(int count) {

    }
}
