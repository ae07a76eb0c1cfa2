/*
 * Base RecyclerView adapter that lays out each section as a header row followed by that section's
 * item rows, leaving the counts and the binding to subclasses. getItemCount rebuilds sectionIndex,
 * and getItemViewType, onBindViewHolder and locateItem all read it, so positions resolve against
 * the counts from the most recent getItemCount call. Whenever staggered-grid layout params can be
 * set, headers span the full width and items do not.
 */
package app.ui.adapter;

import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    // adapter position of each section header -> section number
    public final ArrayMap<Integer, Integer> sectionIndex = new ArrayMap<>();
    /**
     * When false, a section with no items gets no header and takes no positions.
     */
    public boolean includeEmptySections;

    public abstract int getSectionCount();
    public abstract int getSectionItemCount(int section);

    public abstract void bindChild(final VH holder, final int section, final int sectionPosition, final int itemIndex);
    public abstract void bindHeader(final VH holder, final int section);

    @Override
    @Deprecated
    public final int getItemViewType(final int position) {
        // Headers get view type -2 and every other row gets -1.
        final boolean isSectionHeader = sectionIndex.get(position) != null;
        if (isSectionHeader) {
            sectionIndex.get(position).intValue();
            return -2;
        }

        locateItem(position);
        return -1;
    }

    @Override
    @Deprecated
    public final void onBindViewHolder(final VH holder, final int position) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = null;
        // Grid params are replaced by new staggered params so that the full-span flag can be set;
        // the new params are only applied to the view at the end of the method.
        if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        }

        final boolean isSectionHeader = sectionIndex.get(position) != null;
        if (isSectionHeader) {
            if (layoutParams != null) {
                layoutParams.setFullSpan(true);
            }
            bindHeader(holder, sectionIndex.get(position));
        } else {
            if (layoutParams != null) {
                layoutParams.setFullSpan(false);
            }
            final int[] index = locateItem(position);
            final int section = index[0];
            final int itemIndex = position - (index[0] + 1);
            final int sectionPosition = index[1];

            bindChild(holder, section, sectionPosition, itemIndex);
        }

        if (layoutParams != null) {
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    @Deprecated
    public final void onBindViewHolder(final VH holder, final int position, final List<Object> payloads) {
        // The superclass version of this method calls the two-argument onBindViewHolder, so
        // payload binds take the same path as full binds.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        sectionIndex.clear();

        int index = 0;
        // Example: item counts 2, 0 and 3 with includeEmptySections false give headers at 0 and 3
        // and a total of 7, laid out as header 0, items 1 to 2, header 3, items 4 to 6.
        for (int section = 0; section < getSectionCount(); section++) {
            final int count = getSectionItemCount(section);
            if (includeEmptySections || count > 0) {
                sectionIndex.put(index, section);
                index += 1 + count;
            }
        }

        return index;
    }

    /**
     * Scans the header keys in iteration order and keeps the last one below position, which
     * depends on ArrayMap iterating these non-negative Integer keys in ascending order. With
     * headers at 0 and 3 mapping to sections 0 and 2, position 5 stops at key 3 and returns
     * section 2 and item position 1.
     */
    public int[] locateItem(final int position) {
        synchronized (sectionIndex) {
            Integer prevKey = -1;
            for (Integer key : sectionIndex.keySet()) {
                if (position > key) {
                    prevKey = key;
                } else {
                    break;
                }
            }

            return new int[] {
                    sectionIndex.get(prevKey),   // section number
                    position - prevKey - 1      // item position
            };
        }
    }

}
