/*
 * Runs multi-select on the favourites grid through the static FavouriteActivity.adapter and
 * gridView. Creating the mode stores it on the activity, starts the adapter's selection and
 * inflates the unfavourite menu. Each check change updates both the adapter's checkedItems array
 * and its checkedPositions map. Destroying the mode clears both and drops the stored mode
 * reference. The unfavourite action runs the activity's DeleteTask.
 */
package app.favourite;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.FavouriteActivity;

public class FavouriteMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    public final FavouriteActivity.FavouriteHost host;

    public FavouriteMultiChoiceListener(FavouriteActivity.FavouriteHost fh) {
        host = fh;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false means the menu was not changed and needs no refresh.
        return false;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        // The mode is kept on the activity so other code can reach it while selection lasts;
        // onDestroyActionMode sets it back to null.
        host.activity.actionMode = mode;
        FavouriteActivity.adapter.startSelection();
        final MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_unfav, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.icon_unfav: {
                // DeleteTask is an inner class of the activity, so it is built on that instance.
                // Only icon_unfav has a case.
                host.activity.new DeleteTask().execute();
                break;
            }
        }
        // Returns false even after starting the task; the action mode is not finished here.
        return false;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        int i = 0;
        // Each flag is reset in place rather than replacing the array, so its length stays
        // whatever the adapter allocated.
        while (i < FavouriteActivity.adapter.checkedItems.length) {
            FavouriteActivity.adapter.checkedItems[i] = false;
            ++i;
        }
        FavouriteActivity.adapter.checkedPositions.clear();
        FavouriteActivity.adapter.notifyDataSetChanged();
        host.activity.actionMode = null;
    }

    @Override
    public void onItemCheckedStateChanged(final ActionMode mode, final int position, final long id, final boolean checked) {
        // The title count comes from the grid's own checked count, not from the adapter's map.
        mode.setTitle(FavouriteActivity.gridView.getCheckedItemCount() + " Selected");
        // The position must be below checkedItems.length, or this store throws
        // ArrayIndexOutOfBoundsException.
        FavouriteActivity.adapter.checkedItems[position] = checked;
        if (checked) {
            // The map holds only checked positions: checking adds an entry and unchecking deletes
            // it, so its size tracks the selection.
            FavouriteActivity.adapter.checkedPositions.put(position, checked);
        } else {
            FavouriteActivity.adapter.checkedPositions.delete(position);
        }
        FavouriteActivity.adapter.notifyDataSetChanged();
        // The most recently toggled position is recorded, whether it was just checked or
        // unchecked.
        host.activity.selectedPosition = position;
    }
}
