package com.dalrevan.gallery.letest.superactivity;

import android.content.Context;
import android.util.TypedValue;

/**
 * TEMPORARY: only the two static members the places screen uses, so that it compiles before the
 * main screen does. The real MainActivity replaces this file when it lands.
 */
public class MainActivity {

    /**
     * isFirstLaunch is static, so it is shared by every instance and only updated when onCreate
     * runs.
     */
    public static boolean isFirstLaunch = false;

    /**
     * The result is truncated, not rounded. 16 dp at density 2.0 gives 32 px, and 3 dp at density
     * 1.5 gives 4.5, which becomes 4.
     */
    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
