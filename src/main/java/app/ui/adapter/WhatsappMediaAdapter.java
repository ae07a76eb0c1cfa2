/*
 * RecyclerView adapter for a grid of status media. Each square cell is a third of the screen width
 * and shows a Glide thumbnail, a play badge for video file extensions, and a download button whose
 * selected state mirrors the item's selected flag. Thumbnail taps go to WhatsappPhotoClickListener
 * and download taps go to DownloadClickListener; both receive this adapter and the row's position
 * so they can read items and context.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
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

public class WhatsappMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MediaSelection> items;
    public Context context;

    public WhatsappMediaAdapter(Context context, ArrayList<MediaSelection> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Caches the cell's views, looked up once when the holder is created.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView downloadButton;
        public LinearLayout container;
        public ImageView playIcon;

        public MediaViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivWhatspp);
            container = (LinearLayout) itemView.findViewById(R.id.llMain);
            playIcon = (ImageView) itemView.findViewById(R.id.ivPlay);
            downloadButton = (ImageView) itemView.findViewById(R.id.ivDownload);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaViewHolder holder = (MediaViewHolder) viewHolder;
        // The cast requires the adapter's context to be an Activity; a 1080-pixel-wide screen
        // gives 360-pixel cells.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int size = displaymetrics.widthPixels / 3;

        holder.container.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        final String path = items.get(position).path;
        // Only these four extensions count as video, and the match is case-sensitive, so a name
        // ending in .MP4 gets no play badge.
        if (path.endsWith(".mp4") || path.endsWith(".mkv")
                || path.endsWith(".avi") || path.endsWith(".3gp")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
        Glide.with(context).asDrawable().load(path).placeholder(R.drawable.placeholder).into(holder.thumbnail);
        // a saved status shows its download button in the saved state
        holder.downloadButton.setSelected(items.get(position).selected);

        // Fresh listeners are made on every bind so that each captures the path and position of
        // the item currently in the cell.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(WhatsappMediaAdapter.this,path,position));


        holder.thumbnail.setOnClickListener(new WhatsappPhotoClickListener(WhatsappMediaAdapter.this,position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
