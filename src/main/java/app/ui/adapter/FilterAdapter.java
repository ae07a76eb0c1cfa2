/*
 * Lists the editor's filters, each with a thumbnail and a name, and colours the selected name blue
 * and the rest in the normal button colour. A tap moves the highlight by resetting the selected
 * index and rebinding every row, then passes the tapped position on to the screen when the Context
 * implements the listener interface.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;

import gallery.video.model.IdTitle;

import java.util.ArrayList;

/**
 * The editor's filter strip: a thumbnail and a name per filter, the chosen one highlighted. A tap
 * is handed to the Context when it is an OnFilterSelectedListener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    public final Context context;
    public final ArrayList<IdTitle> items;
    /**
     * Starts at 0, the first filter, so the first entry is highlighted before any tap.
     */
    public int selected = 0;

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }

    public FilterAdapter(Context context, ArrayList<IdTitle> items) {
        this.context = context;
        this.items = items;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView title;

        public Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivFilter);
            title = view.findViewById(R.id.tvFilter);
        }
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one drawn.
     */
    public void selectFilter(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_editor_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The entry's id is used as a drawable resource id for the thumbnail.
        holder.thumb.setImageResource(items.get(position).id);
        holder.title.setText(items.get(position).title);
        holder.title.setTextColor(ContextCompat.getColor(context, position == selected ? R.color.blue : R.color.Button_Normal_Color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than the bound one, which may be out of
                // date if rows moved after binding.
                int position = holder.getAdapterPosition();
                selectFilter(position);
                // When the Context does not implement the listener, a tap only moves the
                // highlight.
                if (context instanceof OnFilterSelectedListener) {
                    ((OnFilterSelectedListener) context).onFilterSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
