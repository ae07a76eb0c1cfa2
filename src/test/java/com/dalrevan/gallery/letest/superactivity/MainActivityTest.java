/*
 * Drives MainActivity under Robolectric on a device holding two images and one video. Storage and
 * location permissions are granted, and AsyncTask work runs inline. Each test clicks toolbar,
 * side-menu or drawer items, or presses Back, and reads the next started intent, a toast or the
 * latest dialog. Every action is followed by a two-second idle of the main looper, so animations
 * and delayed posts finish before the checks.
 */
package com.dalrevan.gallery.letest.superactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.similarimage.superScanningActivity;
import com.dalrevan.gallery.letest.superactivity.superpinlock.superSetLockSuperPinActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pesonal.adsdk.thankyou;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.gallery.AppPrefs;
import app.gallery.TestDevice;

/** The main screen: tabs, drawer counts, side menu, drawer items, new album and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared with TestDevice.insert and the permission shadow, so inserts and grants apply to the
     * same application the activity uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runnable::run makes each AsyncTask's background work run synchronously on the calling
        // thread, so loads triggered by setup are finished by the time idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before the activity is built, so setup does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Two images and one video, which the drawer is expected to show as "2" and "1".
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM", "a.jpg");
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "b.jpg");
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "c.mp4");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void insert(android.net.Uri table, String folder, String name) {
        TestDevice.insert(app, table, folder, name, 0);
    }

    private void idle() {
        // Advances the main looper's clock by 2 s, running any message posted within that window,
        // such as animation frames and delayed tasks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Clicks a view, lets its animation end and returns the screen it started. */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        idle();
        // getNextStartedActivity consumes the intent it returns, so each call sees only what this
        // click started, or null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent drawer(int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction with flags 0 runs the item's handler as a tap would, without the
        // drawer being opened.
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void showsTheThreeTabsAndTheDrawerCounts() {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Moment", tabs.getTabAt(0).getText().toString());
        assertEquals("Folder", tabs.getTabAt(1).getText().toString());
        assertEquals("Videos", tabs.getTabAt(2).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvPhotos)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvVideos)).getText().toString());
    }

    @Test
    public void sideMenuAndToolbarButtonsOpenTheirScreens() {
        assertEquals(superScanningActivity.class.getName(), target(click(R.id.remove_duplicate)));
        assertEquals(WhatsAppSaverActivity.class.getName(), target(click(R.id.whtsapp_status)));
        assertEquals(superSetLockSuperPinActivity.class.getName(), target(click(R.id.lock)));
        // The first lock click ran with OneTime unset and opened the PIN setup. It also leaves
        // SlideTimeDelay at "2", and setting OneTime to "1" then sends the same button to
        // superPrivateActivity.
        assertEquals("2", AppPrefs.getString(activity, "SlideTimeDelay"));
        AppPrefs.setValue(activity, "OneTime", "1");
        assertEquals(superPrivateActivity.class.getName(), target(click(R.id.lock)));
        assertEquals(superPlaceActivity.class.getName(), target(click(R.id.loaction)));
        assertEquals(FavouriteActivity.class.getName(), target(click(R.id.favrouite)));
        assertEquals(superSettingActivity.class.getName(), target(click(R.id.setting_menu)));
        // The camera is asserted by action, not by component, because the intent has no fixed
        // target.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, click(R.id.camera_menu).getAction());
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, click(R.id.fabCamera).getAction());
        assertEquals(superPlaceActivity.class.getName(), target(click(R.id.ivPlace)));
        assertEquals(superScanningActivity.class.getName(), target(click(R.id.ivDuplicate)));
    }

    @Test
    public void storageAloneOpensTheCameraAndTheSideMenu() {
        // With location denied, camera and favourites are still expected to open on storage
        // permission alone.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, click(R.id.camera_menu).getAction());
        assertEquals(FavouriteActivity.class.getName(), target(click(R.id.favrouite)));
    }

    @Test
    public void drawerItemsDoTheirWork() {
        assertEquals(FavouriteActivity.class.getName(), target(drawer(R.id.nav_fav)));
        assertEquals(WhatsAppSaverActivity.class.getName(), target(drawer(R.id.nav_whatsapp)));
        assertEquals(superSetLockSuperPinActivity.class.getName(), target(drawer(R.id.nav_private)));
        assertEquals(superSettingActivity.class.getName(), target(drawer(R.id.nav_setting)));
        assertEquals("market://details?id=com.dalrevan.gallery", drawer(R.id.nav_rate).getDataString());
        assertEquals(activity.getString(R.string.privacy_policy), drawer(R.id.nav_privacy_policy).getDataString());
        Intent share = drawer(R.id.nav_share);
        // Sharing either fails with a toast and starts nothing, or starts a chooser. The chooser
        // wraps, as EXTRA_INTENT, an image/png send whose text contains the package name.
        if (share == null) {
            assertEquals("Not able to share", ShadowToast.getTextOfLatestToast());
        } else {
            Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", sent.getType());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("com.dalrevan.gallery"));
        }
    }

    @Test
    public void newAlbumRefusesAnExistingNameAndPicksPhotosForANewOne() {
        // Creates the folder on disk first, so the name typed next already exists.
        new File(Environment.getExternalStorageDirectory(), "Holidays").mkdirs();
        activity.findViewById(R.id.folder_menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.txtNewAlbum);
        name.setText("Holidays");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        assertEquals("Folder is Already Exist, Try New", ShadowToast.getTextOfLatestToast());

        // The same dialog is reused after the refusal. A new name starts PhotoSelectActivity with
        // folderName "Trip" and finishes the main screen.
        name.setText("Trip");
        dialog.findViewById(R.id.txtDialogConfirm).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), target(picker));
        assertEquals("Trip", picker.getStringExtra("folderName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsToTheFirstTabThenOpensTheExitScreen() {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        // From the third tab, Back only returns the pager to the first tab and starts nothing.
        // Only a Back pressed on the first tab opens the thankyou screen.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertEquals(thankyou.class.getName(), target(shadowOf(activity).getNextStartedActivity()));
    }
}
