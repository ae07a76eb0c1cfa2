/*
 * Robolectric tests of the status saver screen, its viewer and its single video player, run over
 * files written to external storage. setUp mounts storage, names the newer and older status
 * folders and the save folder, and empties the static lists and adapter the three fragments keep
 * between tests. Tests write status files, start the saver, switch its pager to a tab, lay out
 * that tab's list so tiles exist, and click tiles or viewer buttons. Results are checked on disk,
 * in toasts, in started intents and in the viewer's title and current file.
 */
package com.dalrevan.gallery.letest.superactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import app.moment.DownloadedStatusFragment;
import app.moment.StatusFragment;
import app.moment.VideoStatusFragment;
import app.gallery.TestDevice;
import app.ui.adapter.WhatsappMediaAdapter;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppStatusTest {

    /**
     * The newer status folder; tests expect its files to be listed instead of those in oldStatuses
     * when both exist.
     */
    private File statuses;
    private File oldStatuses;
    /**
     * Where saved statuses are copied; the saved tab lists this folder.
     */
    private File saved;

    @Before
    public void setUp() throws Exception {
        TestDevice.mountStorage();
        File ext = Environment.getExternalStorageDirectory();
        statuses = new File(ext, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        oldStatuses = new File(ext, "WhatsApp/Media/.Statuses");
        saved = new File(ext, "Gallery/WDownload");
        // These fields are static, so without clearing them one test's files would show in the
        // next.
        StatusFragment.statusFiles.clear();
        VideoStatusFragment.videoFiles.clear();
        DownloadedStatusFragment.downloadedFiles.clear();
        DownloadedStatusFragment.downloadAdapter = null;
    }

    private static File write(File dir, String name) throws Exception {
        dir.mkdirs();
        // Each file holds its own name as bytes, so it is non-empty and distinct; the folder is
        // made first because Files.write fails without it.
        return Files.write(new File(dir, name).toPath(), name.getBytes()).toFile();
    }

    private void writeStatuses() throws Exception {
        // The newer folder gets two photos and one video, the older folder one photo that should
        // not appear while the newer one exists.
        write(statuses, "a.jpg");
        write(statuses, "b.png");
        write(statuses, "c.mp4");
        write(oldStatuses, "old.jpg");
    }

    private static WhatsAppSaverActivity startSaver() {
        // No intent is passed; setup() brings the screen to resumed.
        return Robolectric.buildActivity(WhatsAppSaverActivity.class).setup().get();
    }

    private static RecyclerView tab(WhatsAppSaverActivity activity, int index) {
        // Switching without smooth scrolling and idling lets the pager create the tab's fragment,
        // which FragmentPagerAdapter tags as "android:switcher:<pager id>:<index>".
        activity.viewPager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index)
                .getView().findViewById(R.id.recycleWhatsapp);
    }

    private static View tile(RecyclerView list, int position) {
        // Views are not laid out on their own here; measuring and laying out at 480 x 800 makes
        // the list bind holders, and a position outside that area would give a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        // Reads the adapter's item list, so names come in the order the tab shows them.
        return new File(((WhatsappMediaAdapter) list.getAdapter()).items.get(position).path).getName();
    }

    private static String title(WhatsappShowImageActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.tvTooltitle)).getText().toString();
    }

    private WhatsappShowImageActivity openViewer(int tab, int position) throws Exception {
        writeStatuses();
        WhatsAppSaverActivity saver = startSaver();
        // Clicking the tile's image starts the viewer; that intent is taken from the saver and
        // used to build the viewer.
        tile(tab(saver, tab), position).findViewById(R.id.ivWhatspp).performClick();
        Intent started = shadowOf(saver).getNextStartedActivity();
        return Robolectric.buildActivity(WhatsappShowImageActivity.class, started).setup().get();
    }

    @Test
    public void photoAndVideoTabsListTheNewerStatusFolder() throws Exception {
        writeStatuses();
        WhatsAppSaverActivity saver = startSaver();
        RecyclerView photos = tab(saver, 0);
        // a.jpg and b.png show in the photo tab without a play icon; old.jpg is left out because
        // the newer folder exists.
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(View.GONE, tile(photos, 0).findViewById(R.id.ivPlay).getVisibility());
        RecyclerView videos = tab(saver, 1);
        // The video tab lists only c.mp4, marked with a play icon.
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("c.mp4", name(videos, 0));
        assertEquals(View.VISIBLE, tile(videos, 0).findViewById(R.id.ivPlay).getVisibility());
    }

    @Test
    public void theOlderFolderIsReadWhenTheNewerIsMissing() throws Exception {
        write(oldStatuses, "old.jpg");
        RecyclerView photos = tab(startSaver(), 0);
        // With only the older folder present, its one photo is listed.
        assertEquals(1, photos.getAdapter().getItemCount());
        assertEquals("old.jpg", name(photos, 0));
    }

    @Test
    public void withNoStatusFolderEveryTabShowsNoMedia() {
        WhatsAppSaverActivity saver = startSaver();
        // Tabs 0, 1 and 2 are photos, videos and saved; with no folders each hides its list and
        // shows the no-media layout beside it.
        for (int i = 0; i < 3; i++) {
            RecyclerView list = tab(saver, i);
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.rlNoMedia).getVisibility());
        }
    }

    @Test
    public void savingATileCopiesItAndTheSavedTabListsIt() throws Exception {
        writeStatuses();
        WhatsAppSaverActivity saver = startSaver();
        RecyclerView photos = tab(saver, 0);
        String name = name(photos, 0);
        // Download copies the file into the save folder under the same name, shows a toast and
        // marks its icon as selected.
        tile(photos, 0).findViewById(R.id.ivDownload).performClick();
        assertTrue(new File(saved, name).isFile());
        assertEquals("Download successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(tile(photos, 0).findViewById(R.id.ivDownload).isSelected());

        // Tab 2 lists the copy and hides its download icon.
        RecyclerView savedTab = tab(saver, 2);
        assertEquals(1, savedTab.getAdapter().getItemCount());
        View savedTile = tile(savedTab, 0);
        assertEquals(View.GONE, savedTile.findViewById(R.id.ivDownload).getVisibility());
        savedTile.findViewById(R.id.ivWhatspp).performClick();
        Intent open = shadowOf(saver).getNextStartedActivity();
        assertEquals(WhatsappShowImageActivity.class.getName(), open.getComponent().getClassName());
        // getBooleanExtra is given true as default, so false here shows the saved tab sets the
        // extra to false.
        assertFalse(open.getBooleanExtra("wtype", true));
    }

    @Test
    public void anAlreadySavedStatusShowsAsSaved() throws Exception {
        writeStatuses();
        // Only b.png is already in the save folder, so only its tile shows as saved; the loop
        // checks each tile by name rather than assuming which position b.png takes.
        write(saved, "b.png");
        RecyclerView photos = tab(startSaver(), 0);
        for (int i = 0; i < 2; i++) {
            assertEquals(name(photos, i).equals("b.png"), tile(photos, i).findViewById(R.id.ivDownload).isSelected());
        }
    }

    @Test
    public void theViewerCountsAndPagesTheStatuses() throws Exception {
        WhatsappShowImageActivity viewer = openViewer(0, 0);
        // The viewer pages the two photos of the tab it came from, starting at the tapped one.
        assertEquals("1 OF 2", title(viewer));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fabDownload).getVisibility());
        viewer.viewPager.setCurrentItem(1);
        assertEquals("2 OF 2", title(viewer));
        // currentFile follows the page shown.
        assertEquals(viewer.mediaItems.get(1).path, viewer.currentFile.getPath());
    }

    @Test
    public void viewerDownloadCopiesTheShownStatus() throws Exception {
        WhatsappShowImageActivity viewer = openViewer(0, 1);
        viewer.findViewById(R.id.fabDownload).performClick();
        // The copy keeps the shown file's name and is added to the saved tab's static list.
        assertTrue(new File(saved, viewer.currentFile.getName()).isFile());
        assertEquals(1, DownloadedStatusFragment.downloadedFiles.size());
    }

    @Test
    public void repostSendsToWhatsAppOrSaysSomethingWentWrong() throws Exception {
        WhatsappShowImageActivity viewer = openViewer(0, 0);
        viewer.findViewById(R.id.repost).performClick();
        // With no WhatsApp activity installed, repost shows a toast and starts nothing.
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        ShadowPackageManager packages = shadowOf(viewer.getPackageManager());
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(whatsapp, filter);
        viewer.findViewById(R.id.repost).performClick();
        // WhatsApp itself, then a chooser, as written; the latest comes first
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
        Intent send = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/*", send.getType());
        // The image goes out as a content URI rather than a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void setAsOffersTheImageThroughTheProvider() throws Exception {
        WhatsappShowImageActivity viewer = openViewer(0, 0);
        viewer.findViewById(R.id.fabSetas).performClick();
        // Set as starts a chooser whose EXTRA_INTENT is an ATTACH_DATA intent with a content URI.
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
    }

    @Test
    public void deleteAsksThenRemovesTheFile() throws Exception {
        WhatsappShowImageActivity viewer = openViewer(0, 0);
        // Kept before deleting because currentFile moves to another file afterwards.
        File shown = viewer.currentFile;
        viewer.findViewById(R.id.clickDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms; idling lets the deletion and page update finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.exists());
        // Two photos become one, so the title reads "1 OF 1" and currentFile points at the file
        // left.
        assertEquals("1 OF 1", title(viewer));
        assertTrue(viewer.currentFile.exists());
    }

    @Test
    public void deletingAStatusShowsTheNextOne() throws Exception {
        // A third photo makes the list three long, so deleting the first leaves two.
        write(statuses, "d.jpg");
        WhatsappShowImageActivity viewer = openViewer(0, 0);
        // The path at index 1 is taken before the delete shifts it down to index 0.
        String next = viewer.mediaItems.get(1).path;
        viewer.findViewById(R.id.clickDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 OF 2", title(viewer));
        assertEquals(next, viewer.currentFile.getPath());
    }

    @Test
    public void backFirstClosesTheMenuThenLeavesTheViewer() throws Exception {
        WhatsappShowImageActivity viewer = openViewer(0, 0);
        // The first back press only collapses the expanded menu; the second finishes the viewer.
        viewer.fabMenu.expand();
        viewer.onBackPressed();
        assertFalse(viewer.fabMenu.isExpanded());
        assertFalse(viewer.isFinishing());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void tabsShowWhatIsFoundOnTheNextResume() throws Exception {
        ActivityController<WhatsAppSaverActivity> controller =
                Robolectric.buildActivity(WhatsAppSaverActivity.class).setup();
        // The saved tab is opened while nothing exists yet, then files appear and pause and resume
        // make the screen look again.
        tab(controller.get(), 2);
        writeStatuses();
        write(saved, "a.jpg");
        controller.pause().resume();
        // Tabs 2 and 1 are checked, the saved tab first.
        for (int i = 2; i > 0; i--) {
            RecyclerView list = tab(controller.get(), i);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.rlNoMedia).getVisibility());
        }
    }

    @Test
    public void aVideoStatusPlaysInTheSinglePlayer() throws Exception {
        WhatsappShowImageActivity viewer = openViewer(1, 0);
        // Set as is hidden for a video status.
        assertEquals(View.GONE, viewer.findViewById(R.id.fabSetas).getVisibility());
        // Page child 0 is c.mp4's page; its video icon starts the single player.
        viewer.viewPager.getChildAt(0).findViewById(R.id.ivVideo).performClick();
        SingalVideoPlayer player = Robolectric.buildActivity(SingalVideoPlayer.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(new File(statuses, "c.mp4").getPath(), video.getVideoPath());
        // The player starts c.mp4 on creation, titles it by file name, and the play/pause button
        // pauses it.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("c.mp4", ((TextView) player.findViewById(R.id.tvVideoTitle)).getText().toString());
        player.findViewById(R.id.ivPlayPause).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }
}
