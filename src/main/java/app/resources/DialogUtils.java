package app.resources;

import android.app.Dialog;
import android.content.res.Resources;

/**
 * Dialog and window helpers shared by the screens.
 */
public class DialogUtils {

    /**
     * Dismisses the dialog if it is showing; a task may finish after its screen is gone, so
     * errors are ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public static int getNavigationBarHeight(Resources resources) {
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
