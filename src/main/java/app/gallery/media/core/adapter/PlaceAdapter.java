/*
 * Shows each place album as a cover, a city and a media count, and sends taps on both the album
 * and its selected overlay to one shared click listener. That listener tells rows apart by the
 * position stored as the view's tag. A long press puts the activity into selection mode and shows
 * its options bar before passing the press on to that same listener. The activity and the listener
 * must be set, since both are used directly on every bind and long press.
 */
package app.gallery.media.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superPlaceActivity;

import gallery.video.model.AlbumSection;
import gallery.video.model.AlbumSectionBase;

import java.util.ArrayList;

/**
 * The places grid: one cover, city and count per album. Taps go to the activity's onClick with the
 * position as tag; a long press on an album enters selection mode with that album selected.
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.AlbumHolder> {

    /**
     * The list is held by reference and not copied; every element must be an AlbumSection, because
     * onBindViewHolder casts to it.
     */
    public ArrayList<AlbumSectionBase> albums;
    public superPlaceActivity activity;
    public View.OnClickListener listener;

    public PlaceAdapter(ArrayList<AlbumSectionBase> albums, superPlaceActivity activity, View.OnClickListener listener) {
        this.albums = albums;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Swaps in a new list and rebinds every row; PlaceLoadTask passes a fresh copy of its cities
     * here.
     */
    public void setAlbums(ArrayList<AlbumSectionBase> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.superadapter_place_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        AlbumSection album = (AlbumSection) albums.get(position);
        // Glide decodes covers at 300 by 300 pixels rather than at full file size, which keeps
        // memory low in a grid.
        Glide.with(activity).load(album.path).placeholder(R.drawable.placeholder).override(300, 300).into(holder.ivCover);
        holder.tvCity.setText(album.getTitle());
        holder.tvMediaCount.setText(String.valueOf(album.count));
        // The shared listener has no position of its own, so it reads this tag, for example 3 for
        // the fourth album.
        holder.frmAlbum.setTag(position);
        holder.frmAlbum.setOnClickListener(listener);
        holder.frmAlbum.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The activity's fields are set before the listener runs, so the listener already
                // sees selection mode when it handles this press.
                activity.isSelectionMode = true;
                activity.llOptions.setVisibility(View.VISIBLE);
                // In selection mode the activity's tap adds the album and shows the count.
                listener.onClick(view);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        holder.llSelected.setTag(position);
        holder.llSelected.setOnClickListener(listener);
        // The overlay is set on each bind so a recycled row never keeps the selected mark of the
        // album it showed before.
        holder.llSelected.setVisibility(album.selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public static class AlbumHolder extends RecyclerView.ViewHolder {
        public View frmAlbum;
        public View llSelected;
        public ImageView ivCover;
        public TextView tvCity;
        public TextView tvMediaCount;

        public AlbumHolder(View view) {
            super(view);
            frmAlbum = view.findViewById(R.id.frmAlbum);
            llSelected = view.findViewById(R.id.llSelected);
            ivCover = view.findViewById(R.id.ivCover);
            tvCity = view.findViewById(R.id.tvCity);
            tvMediaCount = view.findViewById(R.id.tvMediaCount);
        }
    }
}
