/*
 * Routes each navigation drawer choice to its action. Private area and settings go through an
 * AdManager interstitial. The store, rate and privacy entries fire ACTION_VIEW intents. Share
 * first asks for storage permissions through PermissionRequest and, once they are granted, saves a
 * bundled banner to MediaStore and hands its URI string to MainActivity.shareApp. Favourites and
 * the WhatsApp saver open directly. Most branches then fall through to mark the item checked.
 */
package app.favourite;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.FavouriteActivity;
import com.dalrevan.gallery.letest.superactivity.MainActivity;
import com.dalrevan.gallery.letest.superactivity.WhatsAppSaverActivity;
import com.dalrevan.gallery.letest.superactivity.superPrivateActivity;
import com.dalrevan.gallery.letest.superactivity.superSettingActivity;
import com.dalrevan.gallery.letest.superactivity.superpinlock.superSetLockSuperPinActivity;

import java.util.ArrayList;

import app.ads.AdManager;
import app.callback.ListCallback;
import app.callback.PermissionRequest;
import app.gallery.AppPrefs;
import es.dmoral.toasty.Toasty;

/**
 * Handles drawer menu choices. Screens behind an interstitial open only when its callback fires,
 * while drawerLayout.closeDrawers() runs right away.
 */
public class MainNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public MainNavigationListener(MainActivity ma) {
        activity = ma;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_private) {
            // While the "OneTime" preference reads "0", the first visit stores defaults for slide
            // delay, grid columns and vibration, all as strings, and then opens PIN setup instead
            // of the private screen.
            if (AppPrefs.getString(activity.activity, "OneTime").equals("0")) {
                AppPrefs.setValue(activity.activity, "SlideTimeDelay", "2");
                AppPrefs.setValue(activity.activity, "GridColumn", "3");
                AppPrefs.setValue(activity.activity, "Vibrate", "0");

                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {
                        activity.startActivity(new Intent(activity.activity, superSetLockSuperPinActivity.class));
                    }
                });
            } else {
                AdManager.getInstance(activity).showInterstitial(activity, new AdManager.InterstitialCallback() {
                    @Override
                    public void onFinished() {
                        activity.startActivity(new Intent(activity.activity, superPrivateActivity.class));
                    }
                });
            }
            activity.drawerLayout.closeDrawers();
        } else if (id == R.id.nav_setting) {
            AdManager.getInstance(this.activity).showInterstitial(this.activity, new AdManager.InterstitialCallback() {
                @Override
                public void onFinished() {
                    activity.startActivity(new Intent(activity, superSettingActivity.class));
                }
            });
            activity.drawerLayout.closeDrawers();
        } else if (id == R.id.more_app) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
            activity.startActivity(intent);
            activity.drawerLayout.closeDrawers();
        } else if (id == R.id.nav_share) {
            // Both storage permissions go in one request. The share itself waits for the callback,
            // so in this branch the drawer closes only inside onDenied or onGranted.
            ArrayList<String> permission = new ArrayList<String>();
            permission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permission.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // onDenied receives a list and only shows the storage message. onGranted is the path
            // that saves the banner and shares it.
            ListCallback callback = new ListCallback() {
                @Override
                public void onDenied(ArrayList<String> medias) {
                    Toasty.error(activity, "Storage permission is necessary").show();
                    activity.drawerLayout.closeDrawers();
                }

                @Override
                public void onGranted() {
                    // The banner is decoded from resources on every share. The title gets the
                    // current millis as a prefix, so each share adds a new entry to the device's
                    // image store.
                    Bitmap myImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bnr);
                    //Save image to gallery
                    String savedImageURL = MediaStore.Images.Media.insertImage(activity.getContentResolver(), myImage, System.currentTimeMillis() + "title", null);
                    // insertImage returns null when the insert fails. The toast and early return
                    // then skip shareApp, and the drawer still closes.
                    if (savedImageURL == null) {
                        Toasty.error(activity, "Not able to share").show();
                        activity.drawerLayout.closeDrawers();
                        return;
                    }
                    MainActivity.shareApp(activity, savedImageURL);
                    activity.drawerLayout.closeDrawers();
                }
            };
            // The callback and permissions are set on the builder fields before build(); start()
            // then launches the request.
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity);
            builder.callback = callback;
            builder.permissions = permission;
            builder.build().start();
        } else if (id == R.id.nav_rate) {
            // The market: scheme goes to an installed store app. NO_HISTORY keeps the store screen
            // out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate
            // task.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(i);
                activity.drawerLayout.closeDrawers();
            } catch (ActivityNotFoundException e) {
                // When no app handles market:, ActivityNotFoundException falls back to the web
                // store page for the same package name.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                activity.drawerLayout.closeDrawers();
            }
        } else if (id == R.id.nav_privacy_policy) {
            try {
                // The link comes from a string resource. Any exception from starting it is
                // swallowed, so the drawer still closes.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.privacy_policy))));
            } catch (Exception e) {
                // ignored when no app can open the link
            }
            activity.drawerLayout.closeDrawers();
            // This early return skips the item check-state handling at the end of the method.
            return true;
        } else if (id == R.id.nav_fav) {
            // Favourites and the WhatsApp saver open at once, with no interstitial.
            Intent intent = new Intent(activity, FavouriteActivity.class);
            activity.startActivity(intent);
            activity.drawerLayout.closeDrawers();
        } else if (id == R.id.nav_whatsapp) {
            Intent intent = new Intent(activity, WhatsAppSaverActivity.class);
            activity.startActivity(intent);
            activity.drawerLayout.closeDrawers();
        }

        // Whatever this toggle produces, the next line sets the item checked, so the net effect is
        // always checked.
        if (item.isChecked()) item.setChecked(false);
        else item.setChecked(true);

        item.setChecked(true);

        // Returning true tells NavigationView to show the item as the selected one.
        return true;
    }
}
