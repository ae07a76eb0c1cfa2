/*
 * Summary dialogs share one static instance. It is built for the current activity; otherwise it is
 * only given new text and shown again. restartScanning clears the shared GalleryData without a
 * stop, opens the scanning screen and closes this one. Each of the four public sorts picks one of
 * two ascending comparators, reversed or not. sortItems applies that comparator to each group's
 * items and leaves the group list in place.
 */
package app.duplicate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.similarimage.superScanningActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The finder's moves between screens, its summary dialog, and the four orders of the photos
 * inside each group (the first photo of a group is the one kept). Groups keep their places, so
 * the items' groupId stays valid.
 */
public class DuplicateNavigator {
    /**
     * Ascending by lastModified, so the oldest photo becomes the first, kept one.
     */
    private static final Comparator<DuplicateItem> BY_DATE = new Comparator<DuplicateItem>() {
        @Override
        public int compare(DuplicateItem a, DuplicateItem b) {
            return Long.compare(a.lastModified, b.lastModified);
        }
    };
    private static final Comparator<DuplicateItem> BY_SIZE = new Comparator<DuplicateItem>() {
        @Override
        public int compare(DuplicateItem a, DuplicateItem b) {
            return Long.compare(a.size, b.size);
        }
    };
    // one summary at a time: each deleted photo replaces the text of the one shown
    private static Dialog summary;

    public Context context;
    public Activity activity;

    public DuplicateNavigator(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void showSummaryDialog(String title, String message) {
        // Rebuilt when none exists or the stored one was made for another activity, since a dialog
        // shows in its owner's window.
        if (summary == null || summary.getOwnerActivity() != activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.superdialog_confirm);
            dialog.setOwnerActivity(activity);
            Button ok = dialog.findViewById(R.id.dialog_conform_btn_yes);
            ok.setText(R.string.duplicate_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Only the OK button stays. It just dismisses, and the dialog object lives on for the
            // next summary.
            dialog.findViewById(R.id.dialog_conform_btn_no).setVisibility(View.GONE);
            summary = dialog;
        }
        ((TextView) summary.findViewById(R.id.dialog_conform_txt_header)).setText(title);
        ((TextView) summary.findViewById(R.id.dialog_conform_txt_message)).setText(message);
        summary.show();
    }

    public void restartScanning() {
        // Passing false clears any earlier stop flag, so isStopped reports false to the new scan.
        GalleryData.resetData(activity, false);
        activity.startActivity(new Intent(activity, superScanningActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }

    /** "dateUp": oldest first. */
    public static void sortOldestFirst(List<DuplicateGroup> groups) {
        sortItems(groups, BY_DATE);
    }

    /** "dateDown": newest first. */
    public static void sortNewestFirst(List<DuplicateGroup> groups) {
        // reverseOrder flips the comparator, and Collections.sort is stable, so photos with equal
        // dates keep their relative order. Dates 5, 9, 7 become 9, 7, 5.
        sortItems(groups, Collections.reverseOrder(BY_DATE));
    }

    /** "sizeUp": smallest first. */
    public static void sortSmallestFirst(List<DuplicateGroup> groups) {
        sortItems(groups, BY_SIZE);
    }

    /** "sizeDown": largest first. */
    public static void sortLargestFirst(List<DuplicateGroup> groups) {
        sortItems(groups, Collections.reverseOrder(BY_SIZE));
    }

    private static void sortItems(List<DuplicateGroup> groups, Comparator<DuplicateItem> order) {
        for (DuplicateGroup group : groups) {
            // Items keep their index field, so index stays an identity inside the group rather
            // than a position.
            Collections.sort(group.items, order);
        }
    }
}
