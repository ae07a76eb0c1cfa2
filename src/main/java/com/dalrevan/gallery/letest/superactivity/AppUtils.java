package com.dalrevan.gallery.letest.superactivity;

import android.app.Activity;

import com.dalrevan.gallery.letest.ApplicationClass;

import app.gallery.GalleryConstants;

/**
 * Back and exit for the screen in front, and the clean-up of state that screens share.
 */
public class AppUtils {

    /**
     * Leaves the screen in front.
     */
    public static void handleBackPressed() {
        Activity activity = ApplicationClass.getFrontActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Closes every screen of the app's task.
     */
    public static void exitApp() {
        Activity activity = ApplicationClass.getFrontActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    /**
     * Drops the editor's picture once it is left.
     */
    public static void clearCache() {
        GalleryConstants.croppedBitmap = null;
        com.dalrevan.gallery.letest.crop.CropActivity.croppedBitmap = null;
    }

    /**
     * Drops the private viewer's list once it is left; the vault reloads its own.
     */
    public static void reset() {
        GalleryConstants.privateMedia.clear();
    }
}
