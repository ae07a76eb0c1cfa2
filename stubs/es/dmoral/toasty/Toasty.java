/* Stand-in for Toasty (es.dmoral.toasty, com.github.GrenderG:Toasty, not served): plain short Toasts, unstyled. */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
