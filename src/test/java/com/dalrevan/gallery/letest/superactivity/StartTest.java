/*
 * Robolectric tests of the app's entry points: the launcher and its storage permission question,
 * opening a video handed over by another app, the photo picker that fills a new album, and the
 * settings screen. launch() drives the whole start chain, from the splash screen through the
 * permission screen and its answer, and returns whatever the splash screen starts next. insert()
 * adds MediaStore rows backed by real files whose bytes are their own names, so copies can be
 * compared byte by byte. AsyncTasks run inline and the main looper is drained by hand before
 * results are read.
 */
package com.dalrevan.gallery.letest.superactivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superpinlock.Splash_Activity;
import com.dalrevan.gallery.letest.superactivity.superpinlock.superChangePassActivity;
import com.dalrevan.gallery.letest.superactivity.superpinlock.superChangeQuestionActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import app.callback.PermissionRequest;
import app.gallery.AppPrefs;
import app.gallery.TestDevice;
import app.gallery.GalleryConstants;
import app.moment.AlbumFragment;
import app.moment.VideoAlbumFragment;
import app.ui.adapter.AlbumAdapter;
import app.ui.adapter.AlbumAdapter2;
import gallery.video.model.SuperCustomMedia;

/** The launcher, opening a video from another app, the new-album picker and the settings. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // External storage must report mounted, or the folders used below cannot be read or
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the launcher with intent (null: as the home screen does) and answers the storage question. */
    private Intent launch(Intent intent, boolean allow) {
        if (intent == null) {
            // With no intent, builds the launcher intent and first checks that the manifest routes
            // it to the splash screen.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
            assertEquals(Splash_Activity.class.getName(), launcher.activityInfo.name);
        }
        Activity splash = Robolectric.buildActivity(Splash_Activity.class, intent).setup().get();
        Intent asked = shadowOf(splash).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra("permissions");
        // The splash screen always asks for write then read storage, in that order, through the
        // permission screen.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, names);
        PermissionRequest.PermissionActivity screen = Robolectric.buildActivity(PermissionRequest.PermissionActivity.class, asked).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        if (allow) {
            // Granting in the shadow application is what later permission checks see; the result
            // array alone does not change that state.
            shadowOf(app).grantPermissions(names);
        }
        int[] results = new int[names.length];
        // 0 and -1 are the platform's granted and denied codes, one per requested name.
        Arrays.fill(results, allow ? 0 : -1);
        screen.onRequestPermissionsResult(1, names, results);
        // The screen the splash moved on to: the main screen, the player, or null when storage was
        // denied.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensMainScreenWhenStorageIsAllowed() {
        assertEquals(MainActivity.class.getName(), launch(null, true).getComponent().getClassName());
    }

    @Test
    public void launcherWithoutStorageSaysItIsNeeded() {
        assertNull(launch(null, false));
        assertEquals("Storage Permission is Necessary..", ShadowToast.getTextOfLatestToast());
    }

    private Uri insert(Uri table, String folder, String name) throws Exception {
        // Only the returned URI is kept; the file path is read back from its _data column.
        Uri uri = TestDevice.insert(app, table, folder, name, 0);
        File file = new File(path(uri));
        file.getParentFile().mkdirs();
        // Each file holds its own name as bytes, so every file has distinct contents and a copy
        // can be matched to its source.
        Files.write(file.toPath(), name.getBytes());
        ContentValues values = new ContentValues();
        // 3 marks a video row and 1 a photo, matching the mediaType values the picker test checks.
        values.put("media_type", table.toString().contains("video") ? 3 : 1); // MediaStore's scanner sets it
        app.getContentResolver().update(uri, values, null, null);
        return uri;
    }

    private String path(Uri uri) {
        // try-with-resources closes the cursor; the URI must name an existing row or moveToFirst
        // finds nothing to read.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** Opens uri as another app would, allows storage and starts the player it hands on to. */
    private VideoPlayerActivity2 open(Uri uri) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
        // The manifest must send a video VIEW intent to the splash screen, which then hands it to
        // VideoPlayerActivity2.
        assertEquals(Splash_Activity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Intent play = launch(view, true);
        assertEquals(VideoPlayerActivity2.class.getName(), play.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayerActivity2.class, play).setup().get();
    }

    @Test
    public void videoFromAnotherAppPlays() throws Exception {
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "first.mp4");
        Uri second = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "second.mp4");
        // Opening the second of two videos checks that the player plays the row the URI names, not
        // just the first row.
        VideoPlayerActivity2 player = open(second);
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(path(second), shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(new File(path(second)).getName(), ((TextView) player.findViewById(R.id.tvVideoTitle)).getText().toString());

        // A document of the media provider names its row by id
        String authority = "com.android.providers.media.documents";
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = authority;
        // DocumentsContract only treats a URI as a document when a provider with
        // PROVIDER_INTERFACE and this authority is found, so one is registered by hand.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // Storage granted by the previous launch is withdrawn so this launch goes through the same
        // permission question.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The document id is "video:" plus the MediaStore row id, which must lead back to the same
        // file path.
        Uri document = DocumentsContract.buildDocumentUri(authority, "video:" + second.getLastPathSegment());
        assertEquals(path(second), shadowOf((VideoView) open(document).findViewById(R.id.video_view)).getVideoPath());

        // Newer downloads providers name it "msf:" and its media id, or "raw:" and its path
        authority = "com.android.providers.downloads.documents";
        provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = authority;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // Both forms must resolve to the same path: "msf:" with the row id, "raw:" with the path
        // itself.
        for (String id : new String[]{"msf:" + second.getLastPathSegment(), "raw:" + path(second)}) {
            shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            document = DocumentsContract.buildDocumentUri(authority, id);
            assertEquals(path(second), shadowOf((VideoView) open(document).findViewById(R.id.video_view)).getVideoPath());
        }
    }

    @Test
    public void newAlbumCopiesTheChosenPhotos() throws Exception {
        // Storage is granted before the first picker opens, which with nothing inserted shows the
        // no-data text.
        shadowOf(app).grantPermissions(PhotoSelectActivity.permissions);
        Intent intent = new Intent(app, PhotoSelectActivity.class).putExtra("folderName", "Trip");
        PhotoSelectActivity empty = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvNodata).getVisibility());

        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "a.jpg");
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "v.mp4");
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "b.png");
        AlbumFragment.albumAdapter = new AlbumAdapter(app, 0); // the main screen's tabs
        VideoAlbumFragment.albumAdapter = new AlbumAdapter2(app, 0);
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        // Two photos and one video give three cells.
        assertEquals(3, picker.gridView.getCount());
        for (int i = 0; i < 3; i++) {
            // Only photos (mediaType 1) are checked, so two of three are selected.
            picker.gridView.setItemChecked(i, picker.mediaList.get(i).mediaType == 1);
        }
        assertEquals("2 Selected", picker.actionMode.getTitle().toString());
        // Done copies the checked items into a Trip folder under external storage, finishing once
        // the looper is drained.
        picker.actionMode.getMenu().performIdentifierAction(R.id.menu_done, 0);
        shadowOf(getMainLooper()).idle();

        File album = new File(Environment.getExternalStorageDirectory(), "Trip");
        for (SuperCustomMedia item : picker.mediaList) {
            File copy = new File(album, new File(item.path).getName());
            // A copy with identical bytes exists exactly for the photos; the unchecked video has
            // none.
            assertEquals(item.mediaType == 1, copy.exists() && Arrays.equals(Files.readAllBytes(copy.toPath()), Files.readAllBytes(new File(item.path).toPath())));
        }
        assertEquals("Copy successful", ShadowToast.getTextOfLatestToast());
        // The one inserted video is the only entry in the video list after the copy.
        assertEquals(1, GalleryConstants.allVideos.size());
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newAlbumLoadsOnceStorageIsGrantedWithoutLocation() throws Exception {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "a.jpg");
        Intent intent = new Intent(app, PhotoSelectActivity.class).putExtra("folderName", "Trip");
        ActivityController<PhotoSelectActivity> screen = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup();
        String[] asked = shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions;
        // The picker asks only for read storage, with no location permission.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set before the callback so the checks it makes see storage granted and location denied,
        // the case this test covers.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.get().onRequestPermissionsResult(0, asked, new int[]{0});
        shadowOf(getMainLooper()).idle();
        // The one photo inserted before the screen opened is listed once the grant is handled.
        assertEquals(1, screen.get().gridView.getCount());
    }

    @Test
    public void settingsStoreColumnsAndDelayAndOpenPinScreens() {
        superSettingActivity settings = Robolectric.buildActivity(superSettingActivity.class).setup().get();
        // With nothing stored in this test, the settings screen shows 3 columns.
        assertEquals("3", settings.gridColumnView.getText().toString());
        settings.findViewById(R.id.llGridColumn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Choosing list entry 2 stores and shows 4 columns; for the slide delay, entry 3 stores 5.
        assertEquals("4", AppPrefs.getString(app, "GridColumn"));
        assertEquals("4", settings.gridColumnView.getText().toString());
        settings.findViewById(R.id.llSlideDelay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals("5", AppPrefs.getString(app, "SlideTimeDelay"));

        settings.findViewById(R.id.llChangePin).performClick();
        // The PIN and question rows each start their own change screen.
        assertEquals(superChangePassActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.llChangeQuestion).performClick();
        assertEquals(superChangeQuestionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
