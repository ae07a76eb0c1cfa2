/*
 * Serves the shared static list of recent images, read afresh on every call and never copied. The
 * count and each thumbnail therefore reflect whatever that list holds when the widget asks.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrevan.gallery.R;

import app.gallery.GalleryConstants;

/**
 * Thumbnails of the timeline's recent strip, over GalleryConstants.recentStripImages.
 */
public class RecentAdapter extends BaseAdapter {
    public Context context;

    public RecentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Nothing is cached here, so the size is the static list's size at the moment of the call.
        return GalleryConstants.recentStripImages.size();
    }

    @Override
    public Object getItem(int position) {
        return GalleryConstants.recentStripImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell layout is inflated only when no recycled view is passed. Glide shows the
        // placeholder until the image at the item's path has loaded.
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.superadapter_recent, parent, false);
        Glide.with(context).load(GalleryConstants.recentStripImages.get(position).path)
                .placeholder(R.drawable.placeholder).into((ImageView) v.findViewById(R.id.ivRecent));
        return v;
    }
}
