/*
 * Handles the group checkbox of one GroupAdapter row with the same deferred pattern as the item
 * checkboxes. A check change only installs a click handler holding the new state. That handler,
 * run by the tap itself, sets the group's selected flag, applies updateSelection to every item of
 * the group and puts a new DuplicateGridAdapter over the returned list into the row's grid.
 */
package app.duplicate;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

public class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final GroupAdapter.GroupViewHolder holder;
    public final int groupPosition;
    public final GroupAdapter outer;

    @Override
    public void onCheckedChanged(final CompoundButton checkBox, final boolean isChecked) {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DuplicateGroup group = GroupCheckListener.this.outer.groups.get(GroupCheckListener.this.groupPosition);
                // Stores the new state on the group and keeps it as the value handed to
                // updateSelection.
                boolean selected = GroupCheckListener.this.outer.groups.get(GroupCheckListener.this.groupPosition).selected = isChecked;
                // Rebuild the grid with the selection applied to the whole group
                ArrayAdapter gridAdapter = new DuplicateGridAdapter(GroupCheckListener.this.groupPosition, GroupCheckListener.this.outer.groups, GroupCheckListener.this.outer.callback, GroupCheckListener.this.outer.context, GroupCheckListener.this.outer.activity, GroupCheckListener.this.outer.updateSelection(group.items, selected), GroupCheckListener.this.holder.groupCheckBox, GroupCheckListener.this.outer.imageLoader, GroupCheckListener.this.outer.displayOptions);
                GroupCheckListener.this.holder.gridView.setAdapter(gridAdapter);
                gridAdapter.notifyDataSetChanged();
            }
        });
    }

    public GroupCheckListener(GroupAdapter groupAdapter, int groupPosition, GroupAdapter.GroupViewHolder groupViewHolder) {
        this.outer = groupAdapter;
        this.groupPosition = groupPosition;
        this.holder = groupViewHolder;
    }
}
