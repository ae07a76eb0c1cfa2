package app.ui.adapter;

import android.content.Context;
import android.view.View;

import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import gallery.video.model.SuperCustomMedia;

/**
 * The video albums of GalleryConstants.videoAlbums (the newest video of each folder): cover with a
 * play mark, folder name and the number of its videos in GalleryConstants.allVideos.
 */
public class AlbumAdapter2 extends AlbumAdapter {

    public AlbumAdapter2(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        SuperCustomMedia album = GalleryConstants.videoAlbums.get(position);
        bind(holder, album.path, album.parent, FileUtils.videoCount(album.bucketId));
        holder.videoIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return GalleryConstants.videoAlbums.size();
    }
}
