/*
 * Runs the multi-select action mode on the recent grid, reusing the menu_select menu with copy and
 * move hidden. Checking items keeps adapter.selected, adapter.checkedItems and a "checked / total"
 * title in step. Menu actions start MakePrivateTask, start ShareTask, run DeleteTask after a
 * confirm dialog, or toggle select-all. selectedAll is that toggle: while true, the next select
 * tap checks every item. Ending the mode clears the selection and drops the stored mode.
 */
package app.favourite;

import android.app.Dialog;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superRecentActivity;
import app.resources.DialogUtils;

public class RecentMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    public final superRecentActivity.RecentCallback callback;

    public RecentMultiChoiceListener(superRecentActivity.RecentCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // Shows checked items against all grid items; for example, 3 of 12 reads "3 / 12". The
        // select toggle below writes "N Selected" instead.
        mode.setTitle(callback.activity.gridView.getCheckedItemCount() + " / " + callback.activity.gridView.getCount());
        // position must lie inside adapter.selected, or this write throws
        // ArrayIndexOutOfBoundsException.
        callback.activity.adapter.selected[position] = checked;
        // Unchecked positions are removed, so checkedItems holds only true entries.
        if (checked)
            callback.activity.adapter.checkedItems.put(position, checked);
        else
            callback.activity.adapter.checkedItems.delete(position);
        callback.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        callback.activity.actionMode = mode;
        // Set to true so the first select tap checks every item.
        callback.activity.selectedAll = true;
        callback.activity.adapter.reset();
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_select, menu);
        // Copy and move come with the shared menu and are hidden in this mode.
        menu.findItem(R.id.menu_copy).setVisible(false);
        menu.findItem(R.id.menu_move).setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_private:
                // Starts MakePrivateTask at once, with no dialog.
                callback.activity.new MakePrivateTask().execute();
                break;
            case R.id.menu_delete:
                final Dialog dialog = new Dialog(callback.activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.superdialog_delete);
                TextView cancel = dialog.findViewById(R.id.tvCopyCancel);
                TextView ok = dialog.findViewById(R.id.txtDialogConfirm);
                TextView warn = dialog.findViewById(R.id.txtWarning);

                // The warning count is taken once, when the dialog opens.
                warn.setText("Are you sure to delete " + callback.activity.gridView.getCheckedItemCount() + " files?");

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(dialog);
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(dialog);
                        // DeleteTask starts only after the confirm button dismisses the dialog;
                        // cancel only dismisses it.
                        callback.activity.new DeleteTask().execute();
                    }
                });

                dialog.show();
                break;
            case R.id.menu_share:
                callback.activity.new ShareTask().execute();
                break;

            case R.id.menu_select:
                String title;
                // With 8 items and selectedAll true, all 8 are checked, the icon becomes cancel
                // and the title reads "8 Selected". The next tap unchecks all 8 and shows "0
                // Selected".
                if (callback.activity.selectedAll) {
                    item.setIcon(R.drawable.menu_cancel);
                    callback.activity.selectedAll = false;
                    // The loops run over adapter.selected's length, so they reach only as many
                    // positions as that array holds.
                    for (int i = 0; i < callback.activity.adapter.selected.length; i++) {
                        callback.activity.adapter.selected[i] = true;
                        callback.activity.gridView.setItemChecked(i, true);
                    }
                    title = callback.activity.gridView.getCheckedItemCount() + " Selected";
                } else {
                    item.setIcon(R.drawable.menu_checked);
                    callback.activity.selectedAll = true;
                    for (int i = 0; i < callback.activity.adapter.selected.length; i++) {
                        callback.activity.adapter.selected[i] = false;
                        callback.activity.gridView.setItemChecked(i, false);
                    }
                    title = "0 Selected";
                }
                mode.setTitle(title);
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears flags in place, leaving the array's length unchanged.
        for (int i = 0; i < callback.activity.adapter.selected.length; i++)
            callback.activity.adapter.selected[i] = false;
        callback.activity.adapter.checkedItems.clear();
        callback.activity.adapter.notifyDataSetChanged();
        // Cleared last, after the adapter has been refreshed.
        callback.activity.actionMode = null;
    }
}
