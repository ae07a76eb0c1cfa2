/*
 * Shows the editor's tools in a list, one icon and one title per tool. Nothing here reacts to
 * taps; the owning screen reads the tapped position from its own touch handling.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;

import gallery.video.model.IndexedTitle;

import java.util.ArrayList;

/**
 * The editor's tool bar: an icon and a title per tool. Taps are handled by the list's touch
 * listener.
 */
public class ControlAdapter extends RecyclerView.Adapter<ControlAdapter.Holder> {
    public final Context context;
    public final ArrayList<IndexedTitle> items;

    public ControlAdapter(Context context, ArrayList<IndexedTitle> items) {
        this.context = context;
        this.items = items;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivControl);
            title = view.findViewById(R.id.tvControl);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the Context given at construction, not with the parent's.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_editor_control, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The entry's index is used directly as a drawable resource id, so it must name a real
        // drawable.
        holder.icon.setImageResource(items.get(position).index);
        holder.title.setText(items.get(position).title);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
