package com.dalrevan.gallery.letest;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import java.lang.ref.WeakReference;

/**
 * The app: starts the network checker and keeps track of the screen in front, which AppUtils
 * acts on.
 */
public class ApplicationClass extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * True until the timeline's first load has shown its dot loader.
     */
    public static boolean isFirstLoad = true;

    private static WeakReference<Activity> frontActivity = new WeakReference<>(null);

    public static Activity getFrontActivity() {
        return frontActivity.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InternetAvailabilityChecker.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        frontActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
