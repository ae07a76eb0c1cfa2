package common.util.view.color;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Tints an icon or colours a label with a colour resource.
 */
public class LogBuilder {

    public static void applyColor(Context context, int colorRes, ImageView view) {
        view.setColorFilter(ContextCompat.getColor(context, colorRes));
    }

    public static void applyColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
