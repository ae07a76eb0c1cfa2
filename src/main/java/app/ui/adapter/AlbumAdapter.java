/*
 * Binds the shared static photo album list to rows whose layout depends on the mode chosen at
 * construction. A tap looks up the album's bucket id from the cover's entry in the static list of
 * all photos and opens the album screen with the album's name and that id. AlbumAdapter2 reuses
 * the holder and the bind helper for video albums.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superAlbumItemActivity;

import app.gallery.GalleryConstants;
import gallery.video.model.AlbumInfo;
import gallery.video.model.SuperCustomMedia;

/**
 * The photo albums of GalleryConstants.photoAlbums: cover, name and photo count, as grid cells
 * (mode 0) or list rows (mode 1). A tap opens the album's photos.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    public Context context;
    /**
     * Mode 0 inflates the grid cell; every other value inflates the list row.
     */
    public int mode;

    public AlbumAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public static class AlbumHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        /**
         * This class never changes the video mark's visibility; AlbumAdapter2 shows it for video
         * albums.
         */
        public final ImageView videoIcon;
        public final TextView name;
        public final TextView count;

        public AlbumHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivAlbum);
            videoIcon = itemView.findViewById(R.id.ivAlbumVideo);
            name = itemView.findViewById(R.id.tvAlbumName);
            count = itemView.findViewById(R.id.tvAlbumCount);
        }
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = mode == 0 ? R.layout.superadapter_album_grid : R.layout.superadapter_album_list;
        return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        // The item count and each bind read the same static list, so it must not change without a
        // notify call on this adapter.
        final AlbumInfo album = GalleryConstants.photoAlbums.get(position);
        bind(holder, album.coverPath, album.name, album.mediaCount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album's bucket is the one of its cover photo.
                String bucketId = null;
                // Each tap scans every photo. If none has the cover's path, bucketId stays null
                // and the extra is put as null.
                for (SuperCustomMedia media : GalleryConstants.allPhotos) {
                    if (media.path.equals(album.coverPath)) {
                        bucketId = media.bucketId;
                        break;
                    }
                }
                Intent intent = new Intent(context, superAlbumItemActivity.class);
                intent.putExtra(GalleryConstants.albumNameExtra, album.name);
                intent.putExtra(GalleryConstants.bucketIdExtra, bucketId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shared with AlbumAdapter2, which passes a folder's video path, name and count; the count is
     * shown as a plain number.
     */
    public void bind(AlbumHolder holder, String coverPath, String name, int count) {
        Glide.with(context).load(coverPath).placeholder(R.drawable.placeholder).into(holder.cover);
        holder.name.setText(name);
        holder.count.setText(String.valueOf(count));
    }

    @Override
    public int getItemCount() {
        return GalleryConstants.photoAlbums.size();
    }
}
