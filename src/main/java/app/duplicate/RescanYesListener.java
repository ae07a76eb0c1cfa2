/*
 * Clears the current mode's selection in GalleryData (list, running size and label) without
 * rescanning. It asks the SelectionCallback to refresh, resets the shown count and reports how
 * many items were cleared, then closes the dialog. Any mode other than exact is treated as
 * similar.
 */
package app.duplicate;

import android.app.Dialog;
import android.view.View;

public class RescanYesListener implements View.OnClickListener {
    public final SelectionCallback callback;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        if (GalleryData.mode != DuplicateMode.exact) {
            // Read before clear, so the reported number is the count removed.
            int count = GalleryData.similarSelected.size();
            GalleryData.similarSelected.clear();
            GalleryData.similarSelectedSize = 0L;
            GalleryData.similarSelectionLabel = "";
            this.callback.notifySimilarChanged();
            // similarTotal is left as is, so the shown count goes back to the full total, not
            // zero.
            this.callback.setSimilarCount(GalleryData.similarTotal);
            this.callback.onSimilarCleared(count);
        } else {
            int count = GalleryData.exactSelected.size();
            GalleryData.exactSelected.clear();
            GalleryData.exactSelectedSize = 0L;
            GalleryData.exactSelectionLabel = "";
            this.callback.notifyExactChanged();
            // As in the similar branch, exactTotal is kept, so the shown count returns to the full
            // total.
            this.callback.setExactCount(GalleryData.exactTotal);
            this.callback.onExactCleared(count);
        }
        this.dialog.dismiss();
    }

    public RescanYesListener(DuplicateNavigator navigator, SelectionCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }
}
