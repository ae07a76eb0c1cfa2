/*
 * Confirms a rescan for the current mode. It empties the GalleryData selection, its running size,
 * its label and its total, and tells the SelectionCallback how many items were cleared. It then
 * restarts scanning through the navigator and closes the dialog. Any mode other than exact is
 * treated as similar.
 */
package app.duplicate;

import android.app.Dialog;
import android.view.View;

public class RescanConfirmListener implements View.OnClickListener {
    public final SelectionCallback callback;
    public final Dialog dialog;
    public final DuplicateNavigator navigator;

    @Override
    public void onClick(View view) {
        if (GalleryData.mode != DuplicateMode.exact) {
            // The count is read before clear, so the callback gets the number of items removed,
            // not zero.
            int count = GalleryData.similarSelected.size();
            GalleryData.similarSelected.clear();
            GalleryData.similarSelectedSize = 0L;
            GalleryData.similarSelectionLabel = "";
            GalleryData.similarTotal = 0;
            this.callback.onSimilarCleared(count);
        } else {
            int count = GalleryData.exactSelected.size();
            GalleryData.exactSelected.clear();
            GalleryData.exactSelectedSize = 0L;
            GalleryData.exactSelectionLabel = "";
            GalleryData.exactTotal = 0;
            this.callback.onExactCleared(count);
        }
        this.navigator.restartScanning();
        this.dialog.dismiss();
    }

    public RescanConfirmListener(DuplicateNavigator navigator, SelectionCallback callback, Dialog dialog) {
        this.navigator = navigator;
        this.callback = callback;
        this.dialog = dialog;
    }
}
