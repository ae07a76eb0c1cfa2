/*
 * Backs the grid of one duplicate group: each cell shows a thumbnail loaded through ImageLoader,
 * the file size and a checkbox. A checkbox tap sets the DuplicateItem's selected flag and adds the
 * item to, or removes it from, the GalleryData selection list and running size for the current
 * mode. It then notifies the SelectionCallback and sets the group checkbox and the
 * DuplicateGroup's selected flag to match. A tap that would select every photo of a group is
 * undone and explained in a Snackbar. A thumbnail tap opens superDuplicatePreviewActivity for that
 * photo. The group checkbox and the groups list belong to GroupAdapter's row and are shared with
 * it.
 */
package app.duplicate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.similarimage.superDuplicatePreviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.gallery.FileUtils;
import app.util.LogBuilder;

public class DuplicateGridAdapter extends ArrayAdapter {
    public Activity activity;
    public SelectionCallback callback;
    /**
     * Item count cached by getCount; the preview screen receives it as totalNumberOfFiles.
     */
    public int count;
    public Context context;

    public DisplayImageOptions displayOptions;
    /**
     * Index of this grid's group in groups, used to set that group's selected flag as cells
     * change.
     */
    public int groupPosition;
    public List<DuplicateGroup> groups;
    public ImageLoader imageLoader;
    public LayoutInflater inflater;
    /**
     * The constructor replaces this with the list passed in, which GroupAdapter passes as the
     * group's own items list, so flag changes made here are seen through the group too.
     */
    public List<DuplicateItem> items = new ArrayList();
    /**
     * Checkbox of the row that owns this grid. Calling setChecked on it only makes
     * GroupCheckListener install a click handler, so it does not rerun the group-wide selection.
     */
    public CheckBox selectAllBox;
    public Typeface typeface;

    /**
     * Once a checkbox has changed state, installs the click handler that updates the selection
     * and keeps at least one photo of the group unselected.
     */
    class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        final int position;
        /**
         * Holder of the tapped cell, used to uncheck its box when a tap would select the whole
         * group.
         */
        final ItemViewHolder holder;

        /**
         * Action of the refusal Snackbar; it does nothing itself, and the Snackbar dismisses when
         * its action is tapped.
         */
        class GotItClickListener implements View.OnClickListener {
            GotItClickListener() {
            }

            @Override
            public void onClick(View v) {
            }
        }

        ItemCheckedChangeListener(int position, ItemViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DuplicateItem image = DuplicateGridAdapter.this.items.get(ItemCheckedChangeListener.this.position);
                        image.selected = isChecked;
                        // getCount also refreshes the cached count.
                        int groupSize = DuplicateGridAdapter.this.getCount();
                        int checkedCount = 0;
                        // Counts the selected items after this item's flag was set, so the count
                        // includes the tapped photo.
                        if (image.selected) {
                            int selectedCount = 0;
                            for (int i2 = 0; i2 < DuplicateGridAdapter.this.getCount(); i2++) {
                                if (DuplicateGridAdapter.this.items.get(i2).selected) {
                                    selectedCount++;
                                }
                            }
                            // GalleryData records the selection only if at least one photo stays
                            // unselected. When the tap would select the whole group nothing is
                            // added, so the revert further down needs no removal.
                            if (selectedCount != groupSize) {
                                // Mode 1 is the value TabPageChangeListener sets for the similar
                                // page.
                                if (GalleryData.mode == 1) {
                                    GalleryData.similarSelected.add(image);
                                    GalleryData.addSimilarSize(image.size);
                                    DuplicateGridAdapter.this.callback.notifySimilarChanged();
                                } else if (GalleryData.mode == DuplicateMode.exact) {
                                    GalleryData.exactSelected.add(image);
                                    GalleryData.addExactSize(image.size);
                                    DuplicateGridAdapter.this.callback.notifyExactChanged();
                                }
                                checkedCount = selectedCount;
                                // Provisional; the threshold test below decides the final state of
                                // the group box.
                                DuplicateGridAdapter.this.selectAllBox.setChecked(true);
                                DuplicateGridAdapter.this.groups.get(DuplicateGridAdapter.this.groupPosition).selected = true;
                            } else {
                                checkedCount = selectedCount;
                            }
                        } else {
                            // On uncheck, checkedCount stays 0, so the group checkbox is cleared
                            // below for any group of two or more.
                            if (GalleryData.mode == 1) {
                                GalleryData.similarSelected.remove(image);
                                GalleryData.removeSimilarSize(image.size);
                                DuplicateGridAdapter.this.callback.notifySimilarChanged();
                            } else if (GalleryData.mode == DuplicateMode.exact) {
                                GalleryData.exactSelected.remove(image);
                                GalleryData.removeExactSize(image.size);
                                DuplicateGridAdapter.this.callback.notifyExactChanged();
                            }
                        }
                        // The group box is checked once all photos but at most one are selected.
                        // For a group of 3: 2 selected gives 2 < 2 false, so the box is checked; 1
                        // selected gives 1 < 2, so it is cleared.
                        if (checkedCount < groupSize - 1) {
                            DuplicateGridAdapter.this.selectAllBox.setChecked(false);
                            DuplicateGridAdapter.this.groups.get(DuplicateGridAdapter.this.groupPosition).selected = false;
                        } else {
                            DuplicateGridAdapter.this.selectAllBox.setChecked(true);
                            DuplicateGridAdapter.this.groups.get(DuplicateGridAdapter.this.groupPosition).selected = true;
                        }
                        // Example: 3 photos with 2 already selected, and the third is tapped.
                        // selectedCount is 3, which equals groupSize, so the box was just checked
                        // above, the Snackbar shows and the tap is undone. setChecked(false) on
                        // the cell fires onCheckedChanged again, which installs a handler holding
                        // false.
                        if (groupSize == checkedCount) {
                            Snackbar snackbar = Snackbar.make(buttonView, "All photos of the same group cannot be selected.", Snackbar.LENGTH_LONG);
                            snackbar.setAction("GET IT", new GotItClickListener());
                            snackbar.show();
                            image.selected = false;
                            ItemCheckedChangeListener.this.holder.checkBox.setChecked(false);
                        } else {
                            image.selected = isChecked;
                        }
                    } catch (Exception exception) {
                        // Any failure, such as a position no longer present in items, is only
                        // printed; selection changes already made are kept.
                        exception.printStackTrace();
                    }
                }
            });
        }
    }

    /** Opens the tapped photo in the preview screen. */
    class ThumbnailClickListener implements View.OnClickListener {
        final int position;

        ThumbnailClickListener(int position) {
            this.position = position;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onClick(View v) {
            DuplicateItem image = DuplicateGridAdapter.this.items.get(this.position);
            LogBuilder.start("Image path : ").append(image.path).append(" Date and Time: ").append(new Date(image.lastModified)).toString();
            Intent superDuplicatePreviewIntent = new Intent(DuplicateGridAdapter.this.context, superDuplicatePreviewActivity.class);
            Bundle bundle = new Bundle();
            // DuplicateItem must be Serializable to travel in the Bundle.
            bundle.putSerializable("imageItem", image);
            superDuplicatePreviewIntent.putExtras(bundle);
            // count holds the size seen by the last getCount call, which is this group's item
            // count.
            superDuplicatePreviewIntent.putExtra("totalNumberOfFiles", DuplicateGridAdapter.this.count);
            superDuplicatePreviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DuplicateGridAdapter.this.activity.startActivity(superDuplicatePreviewIntent);
            // Swaps in the fade animations for the transition just started; it has to come right
            // after startActivity to apply to it.
            DuplicateGridAdapter.this.activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    /**
     * Keeps the three cell views so recycled rows skip the view lookups; it is stored as the row
     * view's tag.
     */
    public class ItemViewHolder {
        public CheckBox checkBox;
        public TextView sizeText;
        public ImageView thumbnail;

        public ItemViewHolder(View view) {
            this.thumbnail = (ImageView) view.findViewById(R.id.ivDuplicate);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkIndividual);
            this.sizeText = (TextView) view.findViewById(R.id.ivSize);
        }
    }

    @SuppressLint({"WrongConstant"})
    public DuplicateGridAdapter(int position, List<DuplicateGroup> groups, SelectionCallback callback, Context context, Activity activity, List<DuplicateItem> images, CheckBox selectAllBox, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        // Resource id 0 is never inflated, because getView is overridden here.
        super(context, 0, images);
        this.context = context;
        this.activity = activity;
        this.groups = groups;
        this.groupPosition = position;
        this.callback = callback;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.items = images;
        this.selectAllBox = selectAllBox;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Condensed.ttf");
    }

    @Override
    public int getCount() {
        this.count = this.items.size();
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        DuplicateItem image = this.items.get(position);
        // The checkbox state and position tag are set only on freshly inflated rows; recycled rows
        // get their state from the setChecked near the end.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.superitem_duplicate, viewGroup, false);
            itemViewHolder = new ItemViewHolder(convertView);
            itemViewHolder.checkBox.setChecked(image.selected);
            itemViewHolder.checkBox.setTag(Integer.valueOf(position));
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        itemViewHolder.sizeText.setTypeface(this.typeface);
        itemViewHolder.sizeText.setText(FileUtils.formatSize(image.size));
        itemViewHolder.thumbnail.setOnClickListener(new ThumbnailClickListener(position));
        // Attached before the checkbox state is restored below. When the restored state differs,
        // the restore fires this listener, so the next tap's handler holds the bound item's state.
        itemViewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(position, itemViewHolder));
        if (itemViewHolder.thumbnail != null) {
            String file = LogBuilder.start("file://").append(Uri.decode(image.path.trim())).toString();
            if (file != null) {
                Log.e("Image Path ::", file);
                // ImageLoader sets the bitmap asynchronously using the shared display options.
                this.imageLoader.displayImage(file, itemViewHolder.thumbnail, this.displayOptions);
            } else {
                Log.e("Image Path ::", "Path Null...");
                itemViewHolder.thumbnail.setImageDrawable(itemViewHolder.thumbnail.getContext().getResources().getDrawable(R.drawable.rsz_empty_photo));
            }
            itemViewHolder.checkBox.setChecked(image.selected);
        }
        return convertView;
    }
}
