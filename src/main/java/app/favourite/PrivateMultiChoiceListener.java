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
    public final superPrivateActivity.LoadPrivateTask callback;

    public PrivateMultiChoiceListener(superPrivateActivity.LoadPrivateTask t) {
        callback = t;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        mode.setTitle(callback.activity.gridView.getCheckedItemCount() + " Selected");
        callback.activity.adapter.selected[position] = checked;
        if (checked)
            callback.activity.adapter.checkedItems.put(position, checked);
        else
            callback.activity.adapter.checkedItems.delete(position);
        callback.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        callback.activity.actionMode = mode;
        callback.activity.isUnlocked = true;
        callback.activity.adapter.selected = new boolean[callback.activity.privateFiles.size()];
        callback.activity.adapter.checkedItems = new SparseBooleanArray();
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_private, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                final Dialog dialog = new Dialog(callback.activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.superdialog_delete);
                TextView cancel = (TextView) dialog.findViewById(R.id.tvCopyCancel);
                TextView ok = (TextView) dialog.findViewById(R.id.txtDialogConfirm);
                TextView warn = (TextView) dialog.findViewById(R.id.txtWarning);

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
                        callback.activity.new DeletePrivateTask().execute();
                    }
                });

                dialog.show();
                break;

            case R.id.menu_select:
                String title;
                if (callback.activity.isUnlocked) {
                    item.setIcon(R.drawable.menu_cancel);
                    callback.activity.isUnlocked = false;
                    for (int i = 0; i < callback.activity.adapter.selected.length; i++) {
                        callback.activity.adapter.selected[i] = true;
                        callback.activity.gridView.setItemChecked(i, true);
                    }
                    title = callback.activity.gridView.getCheckedItemCount() + " Selected";
                } else {
                    item.setIcon(R.drawable.menu_checked);
                    callback.activity.isUnlocked = true;
                    for (int i = 0; i < callback.activity.adapter.selected.length; i++) {
                        callback.activity.adapter.selected[i] = false;
                        callback.activity.gridView.setItemChecked(i, false);
                    }
                    title = "0 Selected";
                }
                mode.setTitle(title);
                break;

            case R.id.menu_public:
                callback.activity.new RemovePrivateTask().execute();
                break;

            default:
                return false;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        for (int i = 0; i < callback.activity.adapter.selected.length; i++)
            callback.activity.adapter.selected[i] = false;
        callback.activity.adapter.checkedItems.clear();
        callback.activity.adapter.notifyDataSetChanged();
        callback.activity.actionMode = null;
    }

}
