/*
 * Runs the multi-select action mode on the private files grid. Creating the mode stores it on the
 * activity, sizes adapter.selected to privateFiles and starts an empty checkedItems map. Each
 * check change then updates the title, both selection stores and the adapter. Menu actions delete
 * after a confirm dialog, toggle select-all, or start RemovePrivateTask, and ending the mode
 * clears the selection and drops the stored mode. isUnlocked serves as the select-all toggle:
 * while true, the next select tap checks every item.
 */
package app.favourite;

import android.app.Dialog;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superPrivateActivity;
import app.resources.DialogUtils;

public class PrivateMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    public final superPrivateActivity.LoadPrivateTask task;

    public PrivateMultiChoiceListener(superPrivateActivity.LoadPrivateTask t) {
        task = t;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The count comes from the grid itself, which has already applied this change.
        mode.setTitle(task.activity.gridView.getCheckedItemCount() + " Selected");
        // position must be below the privateFiles size captured in onCreateActionMode, or this
        // write throws ArrayIndexOutOfBoundsException.
        task.activity.adapter.selected[position] = checked;
        // checkedItems holds only checked positions; unchecking removes the key rather than
        // storing false.
        if (checked)
            task.activity.adapter.checkedItems.put(position, checked);
        else
            task.activity.adapter.checkedItems.delete(position);
        task.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Held on the activity while the mode lives; onDestroyActionMode sets it back to null.
        task.activity.actionMode = mode;
        // Resets the toggle so the first select tap checks everything.
        task.activity.isUnlocked = true;
        // Both stores are rebuilt each time the mode starts, sized to the file list at that
        // moment.
        task.activity.adapter.selected = new boolean[task.activity.privateFiles.size()];
        task.activity.adapter.checkedItems = new SparseBooleanArray();
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_private, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu needs no change after inflation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                final Dialog dialog = new Dialog(task.activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.superdialog_delete);
                TextView cancel = dialog.findViewById(R.id.tvCopyCancel);
                TextView ok = dialog.findViewById(R.id.txtDialogConfirm);
                TextView warn = dialog.findViewById(R.id.txtWarning);

                // The count in the warning is read once, when the dialog opens.
                warn.setText("Are you sure to delete " + task.activity.gridView.getCheckedItemCount() + " files?");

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
                        // Deletion starts only from the confirm button, after the dialog is
                        // dismissed; cancel just dismisses it.
                        task.activity.new DeletePrivateTask().execute();
                    }
                });

                dialog.show();
                break;

            case R.id.menu_select:
                String title;
                // With 5 files and the toggle true, all 5 are checked, the icon becomes cancel and
                // the title reads "5 Selected". The next tap unchecks all 5 and shows "0
                // Selected".
                if (task.activity.isUnlocked) {
                    item.setIcon(R.drawable.menu_cancel);
                    task.activity.isUnlocked = false;
                    for (int i = 0; i < task.activity.adapter.selected.length; i++) {
                        task.activity.adapter.selected[i] = true;
                        // Each setItemChecked change also triggers onItemCheckedStateChanged,
                        // which keeps checkedItems in step.
                        task.activity.gridView.setItemChecked(i, true);
                    }
                    title = task.activity.gridView.getCheckedItemCount() + " Selected";
                } else {
                    item.setIcon(R.drawable.menu_checked);
                    task.activity.isUnlocked = true;
                    for (int i = 0; i < task.activity.adapter.selected.length; i++) {
                        task.activity.adapter.selected[i] = false;
                        task.activity.gridView.setItemChecked(i, false);
                    }
                    title = "0 Selected";
                }
                mode.setTitle(title);
                break;

            case R.id.menu_public:
                // Starts RemovePrivateTask at once, with no confirmation dialog.
                task.activity.new RemovePrivateTask().execute();
                break;

            default:
                // Unknown items return false, so the click is not reported as handled.
                return false;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears flags in place; selected keeps its length until the next onCreateActionMode.
        for (int i = 0; i < task.activity.adapter.selected.length; i++)
            task.activity.adapter.selected[i] = false;
        task.activity.adapter.checkedItems.clear();
        task.activity.adapter.notifyDataSetChanged();
        task.activity.actionMode = null;
    }

}
