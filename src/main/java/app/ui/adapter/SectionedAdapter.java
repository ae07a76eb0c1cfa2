package app.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class SectionedAdapter<VH extends RecyclerView.c0> extends SectionedAdapterBase<VH> {

    // adapter position of each section header -> section number
    public final b.f.a_2<Integer, Integer> sectionIndex = new b.f.a_2<>();
    public boolean includeEmptySections;

    public abstract int getSectionCount();
    public abstract int getSectionItemCount(int section);

    public abstract void bindChild(final VH holder, final int section, final int sectionPosition, final int adapterPosition);
    public abstract void bindHeader(final VH holder, final int section);

    @Override
    @Deprecated
    public final int b(final int position) {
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
    public final void b(final VH holder, final int position) {
        StaggeredGridLayoutManager.c_2 layoutParams = null;
        if (holder.c.getLayoutParams() instanceof GridLayoutManager.b_2) {
            layoutParams = new StaggeredGridLayoutManager.c_2(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (holder.c.getLayoutParams() instanceof StaggeredGridLayoutManager.c_2) {
            layoutParams = (StaggeredGridLayoutManager.c_2) holder.c.getLayoutParams();
        }

        final boolean isSectionHeader = sectionIndex.get(position) != null;
        if (isSectionHeader) {
            if (layoutParams != null) {
                layoutParams.f = true;
            }
            bindHeader(holder, sectionIndex.get(position));
        } else {
            if (layoutParams != null) {
                layoutParams.f = false;
            }
            final int[] index = locateItem(position);
            final int section = index[0];
            final int adapterPosition = position - (index[0] + 1);
            final int sectionPosition = index[1];

            bindChild(holder, section, sectionPosition, adapterPosition);
        }

        if (layoutParams != null) {
            holder.c.setLayoutParams(layoutParams);
        }
    }

    @Override
    @Deprecated
    public final void a(final VH holder, final int position, final List<Object> payloads) {
        super.a(holder, position, payloads);
    }

    @Override
    public int a() {
        sectionIndex.clear();

        int index = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            final int count = getSectionItemCount(section);
            if (includeEmptySections || count > 0) {
                sectionIndex.put(index, section);
                index += 1 + count;
            }
        }

        return index;
    }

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
