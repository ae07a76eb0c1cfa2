/*
 * Supplies a list or grid widget with one cell per AlbumInfo in the list it was given. It keeps a
 * reference to that list and reads it on every call, so count and cells follow the list's current
 * contents once the widget refreshes.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrevan.gallery.R;

import java.util.ArrayList;

import gallery.video.model.AlbumInfo;

/**
 * The albums to move or copy into: cover, name and count; position i is albums.get(i).
 */
public class FolderAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<AlbumInfo> albums;

    public FolderAdapter(Context context, ArrayList<AlbumInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes order or size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is passed in. Otherwise a new cell is inflated
        // without attaching it, so the parent adds it itself.
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.superadapter_album_grid, parent, false);
        AlbumInfo album = albums.get(position);
        // Glide shows the placeholder until the cover at coverPath loads. On a reused cell, the
        // new request takes over the same ImageView.
        Glide.with(context).load(album.coverPath).placeholder(R.drawable.placeholder).into((ImageView) v.findViewById(R.id.ivAlbum));
        ((TextView) v.findViewById(R.id.tvAlbumName)).setText(album.name);
        ((TextView) v.findViewById(R.id.tvAlbumCount)).setText(String.valueOf(album.mediaCount));
        return v;
    }
}
