/*
 * Keeps a RecyclerView attached with an adapter while there is nothing to show, reporting zero
 * items so it never creates or binds a row.
 */
package app.gallery.media.core.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter with no items, set while there is nothing to show.
 */
public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract; with a
        // count of zero, normal layout never reaches it.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
