/*
 * Click handler that makes any view it is set on act as the back key of
 * superDuplicatePreviewActivity, by calling its onBackPressed.
 */
package app.duplicate;

import android.view.View;

import com.dalrevan.gallery.letest.similarimage.superDuplicatePreviewActivity;

public class PreviewBackListener implements View.OnClickListener {
    public final superDuplicatePreviewActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }

    public PreviewBackListener(superDuplicatePreviewActivity activity) {
        this.activity = activity;
    }
}
