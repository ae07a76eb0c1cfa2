package app.duplicate;

import android.app.Dialog;
import android.view.View;

public class RescanConfirmListener implements View.OnClickListener {
    public final SelectionCallback callback;
    public final Dialog dialog;
    public final DuplicateNavigator navigator;

    @Override
    public void onClick(View view) {
        // A nonzero mode means similar; the other mode's selection and count are left untouched.
        if (SelectionState.mode != 0) {
            int count = SelectionState.similarSelection.size();
            SelectionState.similarSelection.clear();
            SelectionState.similarSelectionSize = 0L;
            SelectionState.similarSelectionLabel = "";
            // The count is zeroed along with the selection, since the scan is restarted below.
            SelectionState.similarCount = 0;
            this.callback.onSimilarCleared(count);
        } else {
            int count2 = SelectionState.exactSelection.size();
            SelectionState.exactSelection.clear();
            SelectionState.exactSelectionSize = 0L;
            SelectionState.exactSelectionLabel = "";
            SelectionState.exactCount = 0;
            this.callback.onExactCleared(count2);
        }
        // State is reset before restartScanning is called, so the new scan begins with an empty
        // selection.
        this.navigator.restartScanning();
        this.dialog.dismiss();
    }

    public RescanConfirmListener(DuplicateNavigator navigator2, SelectionCallback callback2, Dialog dialog2) {
        this.navigator = navigator2;
        this.callback = callback2;
        this.dialog = dialog2;
    }
}
