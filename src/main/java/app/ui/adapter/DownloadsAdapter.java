/*
 * Shows saved statuses as square tiles, a third of the screen wide, reusing the status tile layout
 * with its download button hidden. The play mark is chosen from the file extension, and each bind
 * gives the thumbnail a click listener that holds this adapter and the tile's position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrevan.gallery.R;

import java.util.ArrayList;

import gallery.video.model.MediaSelection;

/**
 * The saved statuses: square tiles like the status tabs, without the download button; a tile
 * opens the viewer.
 */
public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.TileHolder> {
    public Context context;
    public ArrayList<MediaSelection> items;

    public DownloadsAdapter(Context context, ArrayList<MediaSelection> items) {
        this.context = context;
        this.items = items;
    }

    public static class TileHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public TileHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivWhatspp);
            // The download button is hidden once, when the holder is built; no bind shows it
            // again, so recycled tiles keep it hidden.
            itemView.findViewById(R.id.ivDownload).setVisibility(View.GONE);
        }
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp, parent, false);
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        // Three tiles fill a row: on a 1080 pixel wide screen each tile becomes 360 by 360.
        // Because this runs on every bind, it follows a change of screen width.
        int size = context.getResources().getDisplayMetrics().widthPixels / 3;
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        String path = items.get(position).path;
        // The extension test is case sensitive, so a file ending in ".MP4" is shown without the
        // play mark.
        boolean video = path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".avi") || path.endsWith(".3gp");
        // Visibility is set in both cases so a recycled tile does not keep another file's play
        // mark.
        holder.itemView.findViewById(R.id.ivPlay).setVisibility(video ? View.VISIBLE : View.GONE);
        Glide.with(context).load(path).placeholder(R.drawable.placeholder).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new WhatsappVideoClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
