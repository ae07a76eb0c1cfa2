/*
 * Permission result handler for the splash screen: when storage access is granted it starts
 * MainActivity, and when it is denied it shows a warning toast and starts nothing.
 */
package app.ui.lock;

import android.content.Intent;

import com.dalrevan.gallery.letest.superactivity.MainActivity;
import com.dalrevan.gallery.letest.superactivity.superpinlock.Splash_Activity;

import java.util.ArrayList;

import app.callback.ListCallback;
import es.dmoral.toasty.Toasty;

public class SplashPermissionCallback implements ListCallback {
    /**
     * Serves both as the toast's context and as the activity that starts MainActivity.
     */
    public final Splash_Activity activity;

    public SplashPermissionCallback(Splash_Activity activity){
        this.activity = activity;
    }

    // storage permission denied
    @Override
    public void onDenied(ArrayList<String> list) {
        Toasty.warning(activity, "Storage Permission is Necessary..").show();
    }

    // permission granted
    @Override
    public void onGranted() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
