/*
 * Lists duplicate groups in a RecyclerView. Each row has a title, a group checkbox and a GridView
 * whose cells come from a fresh DuplicateGridAdapter over that group's items. The row and its grid
 * share the groups list, the SelectionCallback and the image loader settings passed in here. The
 * group checkbox goes to GroupCheckListener, which calls updateSelection to select or clear a
 * whole group at once in GalleryData for the current mode, then rebuilds the grid from the
 * returned list.
 */
package app.duplicate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.util.LogBuilder;

/**
 * RecyclerView adapter showing groups of duplicate images, each group displays a grid of images.
 */
public class GroupAdapter extends RecyclerView.Adapter {

    public Context context;
    public Activity activity;
    public List<DuplicateGroup> groups;
    public SelectionCallback callback;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    public GroupAdapter(Context context, Activity activity, List<DuplicateGroup> groups, SelectionCallback callback, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        this.context = context;
        this.activity = activity;
        this.groups = groups;
        this.callback = callback;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.superitem_duplicategrp, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        DuplicateGroup group = groups.get(position);
        groupHolder.title.setText(LogBuilder.start("Group : ").append(group.getName()).toString());
        // The state is restored before this bind's GroupCheckListener is attached, so that new
        // listener does not see the restore.
        groupHolder.groupCheckBox.setChecked(group.selected);
        // The grid gets the group's own items list and this row's group checkbox, so cell taps
        // update both.
        groupHolder.gridView.setAdapter(new DuplicateGridAdapter(position, groups, callback, context, activity, group.items, groupHolder.groupCheckBox, imageLoader, displayOptions));
        groupHolder.groupCheckBox.setOnCheckedChangeListener(new GroupCheckListener(this, position, groupHolder));
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public CheckBox groupCheckBox;
        public GridView gridView;

        public GroupViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvGrp);
            groupCheckBox = (CheckBox) view.findViewById(R.id.checkGrp);
            gridView = (GridView) view.findViewById(R.id.gridGrp);
        }
    }

    /**
     * Updates selection for all images in the group based on checkbox state.
     * The first image is always kept unselected.
     */
    public List updateSelection(List images, boolean isChecked) {
        // The returned list is new but holds the same DuplicateItem objects, so flag changes are
        // also seen through group.items.
        ArrayList updatedImages = new ArrayList();
        // Example: a group of 4 with nothing selected is checked. Items 1 to 3 are added with
        // their sizes and three notify calls, and item 0 stays unselected. If it is unchecked
        // afterwards, items 1 to 3 are removed and their sizes subtracted.
        for (int i = 0; i < images.size(); i++) {
            DuplicateItem image = (DuplicateItem) images.get(i);
            if (i != 0) {
                if (isChecked) {
                    // Checking adds only items not yet selected, so an item already in the
                    // selection is not counted again.
                    if (!image.selected) {
                        // Any mode other than exact is handled as similar here.
                        if (GalleryData.mode == DuplicateMode.exact) {
                            GalleryData.exactSelected.add(image);
                            GalleryData.addExactSize(image.size);
                            callback.notifyExactChanged();
                        } else {
                            GalleryData.similarSelected.add(image);
                            GalleryData.addSimilarSize(image.size);
                            callback.notifySimilarChanged();
                        }
                    }
                } else if (GalleryData.mode == DuplicateMode.exact) {
                    // On uncheck, every image except the first is removed, and the size of each
                    // selected one subtracted.
                    GalleryData.exactSelected.remove(image);
                    GalleryData.removeExactSize(image.selected ? image.size : 0);
                    callback.notifyExactChanged();
                } else {
                    GalleryData.similarSelected.remove(image);
                    GalleryData.removeSimilarSize(image.selected ? image.size : 0);
                    callback.notifySimilarChanged();
                }
                image.selected = isChecked;
            } else {
                // The first image leaves the selection, with its size subtracted, only if it was
                // selected; no callback is notified for it.
                if (image.selected) {
                    if (GalleryData.mode != DuplicateMode.exact) {
                        GalleryData.similarSelected.remove(image);
                        GalleryData.removeSimilarSize(image.size);
                    } else {
                        GalleryData.exactSelected.remove(image);
                        GalleryData.removeExactSize(image.size);
                    }
                }
                image.selected = false;
            }
            updatedImages.add(image);
        }
        return updatedImages;
    }
}
