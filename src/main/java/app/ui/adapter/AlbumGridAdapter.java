/*
 * Grid adapter that shows the photos in the shared list GalleryConstants.albumPhotos as 300-pixel
 * Glide thumbnails, with a placeholder while each one loads. Selection lives in the selected
 * array, indexed by position, and rows show the selection overlay only while
 * superAlbumItemActivity.actionMode is set and their flag is true. resetSelection sizes that array
 * to the current list, so it has to be called before action mode draws any row. Views are reused
 * through the AlbumItemHolder stored in each view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superAlbumItemActivity;

import app.gallery.GalleryConstants;

public class AlbumGridAdapter extends BaseAdapter {
    /**
     * One flag per album photo, sized by resetSelection to the list's length at that moment, so
     * the list and the array must match in size whenever action mode is on.
     */
    public boolean[] selected;
    public Context context;
    public SparseBooleanArray selectedItems;
    public AlbumGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return GalleryConstants.albumPhotos.size();
    }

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
        AlbumItemHolder holder;
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.superadapter_album_item, null);
            holder = new AlbumItemHolder();
            holder.thumbnail = (ImageView) v.findViewById(R.id.imgView);
            holder.videoIcon = (ImageView) v.findViewById(R.id.imgVideo);
            holder.selectedOverlay = (RelativeLayout) v.findViewById(R.id.llSelected);
            v.setTag(holder);
        } else {
            holder = (AlbumItemHolder) v.getTag();
        }
        if(GalleryConstants.albumPhotos.size()>0) {

            // Because of the short-circuit, selected is read only while action mode is active, so
            // it may still be null outside that mode.
            if (superAlbumItemActivity.actionMode != null && selected[position]) {
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.selectedOverlay.setVisibility(View.GONE);
            }
            holder.videoIcon.setVisibility(View.GONE);

            Glide.with(context).load(GalleryConstants.albumPhotos.get(position).path).placeholder(R.drawable.placeholder).override(300, 300).into(holder.thumbnail);
        }
        return v;
    }

    public void resetSelection() {
        selected = new boolean[GalleryConstants.albumPhotos.size()];
        selectedItems = new SparseBooleanArray();
    }


    /**
     * Holds a row's views so that findViewById runs once per inflated view and not on every bind.
     */
    public class AlbumItemHolder {
        public ImageView videoIcon;
        public ImageView thumbnail;
        public RelativeLayout selectedOverlay;

    }
}
