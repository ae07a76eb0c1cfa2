/*
 * End-to-end Robolectric tests of the duplicate finder: the scanning screen, the results screen
 * with its exact and similar tabs, and the preview. A MediaStore holds four JPEGs whose pixels and
 * modification times are chosen so the scan finds one exact group (A, B) and one similar group (A,
 * B, C). AsyncTask work runs inline and the main looper is idled after each click, so every
 * assertion sees the settled state. Results are read back through the static fields of
 * GalleryData, DuplicateFragment and SimilarPhotosFragment, and GalleryData is reset before each
 * test.
 */
package app.duplicate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.similarimage.superDuplicateActivity;
import com.dalrevan.gallery.letest.similarimage.superDuplicatePreviewActivity;
import com.dalrevan.gallery.letest.similarimage.superScanningActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.gallery.FileUtils;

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

/**
 * The finder as the app runs it: a gallery of two copies of one photo (A, B), a brightened copy
 * (C) and another photo (D) is scanned, then the results screen is used.
 */
@RunWith(RobolectricTestRunner.class)
public class DuplicateFinderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private File a, b, c, d;

    @Before
    public void gallery() throws Exception {
        // Marks external storage as mounted before any photo is written to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Background AsyncTask work runs on the calling thread, so a scan completes within setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GalleryData.resetData(context, false);
        a = photo("a.jpg", 0, false, 1);
        b = photo("b.jpg", 0, false, 2);
        // Files.copy without COPY_ATTRIBUTES gives B the current time. Its time is then set back
        // to one second after A's, so A stays the oldest copy.
        Files.copy(a.toPath(), b.toPath(), StandardCopyOption.REPLACE_EXISTING);
        b.setLastModified(a.lastModified() + 1000);
        // A shift of 20 brightens every channel: close enough to A to count as similar, but not
        // byte-equal.
        c = photo("c.jpg", 20, false, 3);
        d = photo("d.jpg", 0, true, 4);
    }

    // A MediaStore row and its file: a gradient, brighter by shift, or another picture.
    private File photo(String name, int shift, boolean other, long age) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("relative_path", "DCIM/");
        // The provider chooses the file path. It is read back from _data and the JPEG is written
        // there, so the row and the file match.
        Uri row = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = context.getContentResolver().query(row, new String[]{"_data"}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        int[] pixels = new int[800 * 800];
        for (int i = 0; i < pixels.length; i++) {
            // Each 4x4 block shares one value, so x and y run 0 to 199 across the 800-pixel side.
            // In the gradient, red is x, green is y and blue is 90, each plus shift, so a shift of
            // 20 peaks at 219. The other picture has fixed red and green, and blue falls row by
            // row.
            int x = i % 800 / 4, y = i / 800 / 4;
            pixels[i] = other ? Color.rgb(220, 40, 255 - y) : Color.rgb(x + shift, y + shift, 90 + shift);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Times are fixed offsets from one base, age seconds apart, so the order A, B, C, D, E
        // from oldest to newest is the same on every run.
        file.setLastModified(1_700_000_000_000L + age * 1000);
        return file;
    }

    private ActivityController<superScanningActivity> scan() {
        ActivityController<superScanningActivity> scan = Robolectric.buildActivity(superScanningActivity.class).setup();
        // Idling runs whatever the scan posted back to the main thread, including starting the
        // results screen.
        shadowOf(getMainLooper()).idle();
        return scan;
    }

    private ActivityController<superDuplicateActivity> results() {
        // The results screen is built from the intent that the finished scan started.
        Intent next = shadowOf(scan().get()).getNextStartedActivity();
        ActivityController<superDuplicateActivity> results = Robolectric.buildActivity(superDuplicateActivity.class, next).setup();
        shadowOf(getMainLooper()).idle();
        return results;
    }

    private static View cell(RecyclerView list, int group, int item) {
        // Expects the group's row to be laid out as child number group of the list; the cell is
        // the item-th child of that row's grid.
        return ((GridView) list.getChildAt(group).findViewById(R.id.gridGrp)).getChildAt(item);
    }

    private static void check(RecyclerView list, int group, int item) {
        cell(list, group, item).findViewById(R.id.checkIndividual).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int rows() {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Depth-first search of the view tree for a TextView showing exactly this text. It finds
     * messages in dialogs or layouts without knowing their ids.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scanShowsProgressThenExactAndSimilarGroups() {
        superScanningActivity scan = scan().get();
        // The scan has already run to the end inside setup, so the last progress text is showing
        // and the screen is finishing.
        assertEquals("Sorting duplicates...", scan.progressText.getText().toString());
        assertTrue(scan.isFinishing());
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(superDuplicateActivity.class.getName(), next.getComponent().getClassName());

        Activity results = Robolectric.buildActivity(superDuplicateActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        // Totals count the extra copies per group: 2 - 1 = 1 for exact and 3 - 1 = 2 for similar.
        assertEquals(1, GalleryData.exactGroups.size());
        assertEquals(2, GalleryData.exactGroups.get(0).items.size());
        assertEquals(1, GalleryData.similarGroups.size());
        assertEquals(3, GalleryData.similarGroups.get(0).items.size());
        assertEquals(1, GalleryData.exactTotal);
        assertEquals(2, GalleryData.similarTotal);
        assertEquals(1, DuplicateFragment.rvDuplicateList.getAdapter().getItemCount());
        assertEquals(1, SimilarPhotosFragment.recyclerView.getAdapter().getItemCount());
        // the exact tab marks every copy but the oldest
        assertEquals(b.getPath(), GalleryData.exactSelected.get(0).path);
        assertTrue(text(results, R.id.tvMarked).startsWith("Marked: 1 ("));
    }

    @Test
    public void exactTabSelectAllAndDelete() {
        Activity results = results().get();
        CheckBox all = results.findViewById(R.id.selectall);
        // B starts marked, so the first select-all click clears that mark and the count falls to
        // 0.
        all.performClick();
        assertEquals("Marked: 0 (0 B)", text(results, R.id.tvMarked));
        // With nothing marked, deleting still asks for confirmation, then refuses with a toast and
        // keeps B.
        results.findViewById(R.id.floatDelete).performClick();
        confirm();
        assertEquals("Please select at least one photo.", ShadowToast.getTextOfLatestToast());
        assertTrue(b.exists());

        all.performClick();
        assertTrue(text(results, R.id.tvMarked).startsWith("Marked: 1 ("));
        results.findViewById(R.id.floatDelete).performClick();
        // After B is deleted, A keeps its row (4 - 1 = 3 rows). The exact group keeps only A, so
        // its total is 0. The similar group loses B, leaving A and C with a total of 1.
        confirm();
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(3, rows());
        assertEquals("Marked: 0 (0 B)", text(results, R.id.tvMarked));
        assertEquals(0, GalleryData.exactTotal);
        assertEquals(1, GalleryData.similarTotal);
        assertEquals(1, GalleryData.exactGroups.get(0).items.size());
        assertEquals(2, GalleryData.similarGroups.get(0).items.size());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exact Duplicates Cleaned: 1"));
    }

    @Test
    public void similarTabSelectAndDelete() {
        superDuplicateActivity results = results().get();
        // Moving to the second tab switches to mode 1 and the similar title; that tab starts with
        // nothing marked.
        results.viewPager.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, GalleryData.mode);
        assertEquals("Similar Photos", results.titleText.getText().toString());
        assertTrue(GalleryData.similarSelected.isEmpty());
        // Item 2 of the similar group is C, as the next assertion confirms.
        check(SimilarPhotosFragment.recyclerView, 0, 2);
        assertEquals(c.getPath(), GalleryData.similarSelected.get(0).path);
        assertTrue(text(results, R.id.similar_txt_marked).startsWith("Marked: 1 ("));

        results.findViewById(R.id.similar_rel_delete).performClick();
        confirm();
        assertFalse(c.exists());
        // Deleting from the similar tab leaves the exact group alone: A and B both remain.
        assertTrue(a.exists() && b.exists());
        assertEquals(3, rows());
        assertEquals("Marked: 0 (0 B)", text(results, R.id.similar_txt_marked));
        assertEquals(1, GalleryData.similarTotal);
        assertEquals(2, GalleryData.similarGroups.get(0).items.size());
        assertEquals(2, GalleryData.exactGroups.get(0).items.size());
    }

    @Test
    public void selectingEveryPhotoOfAGroupIsRefused() {
        Activity results = results().get();
        // B is already marked, so also marking A would mark the whole group. The screen shows a
        // message, leaves A unchecked and keeps the single mark.
        check(DuplicateFragment.rvDuplicateList, 0, 0);
        assertTrue(shows(results.getWindow().getDecorView(), "All photos of the same group cannot be selected."));
        assertFalse(((CheckBox) cell(DuplicateFragment.rvDuplicateList, 0, 0).findViewById(R.id.checkIndividual)).isChecked());
        assertEquals(1, GalleryData.exactSelected.size());
    }

    // a second exact group (d, e); in the first, b is unmarked and a marked, then the group unchecked
    @Test
    public void uncheckingAGroupTakesOffOnlyItsMarkedPhotos() throws Exception {
        // E becomes a byte copy of D, which forms a second exact group in which D is the older
        // copy and E is marked.
        File e = photo("e.jpg", 0, true, 5);
        Files.copy(d.toPath(), e.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity results = results().get();
        RecyclerView list = DuplicateFragment.rvDuplicateList;
        // Unmark B, mark A, then uncheck group 0. A must come off while E's mark in the other
        // group stays, so the count, size and label reflect E alone.
        check(list, 0, 1);
        check(list, 0, 0);
        list.getChildAt(0).findViewById(R.id.checkGrp).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, GalleryData.exactSelected.size());
        assertEquals(e.getPath(), GalleryData.exactSelected.get(0).path);
        assertEquals(e.length(), GalleryData.exactSelectedSize);
        assertEquals("Marked: 1 (" + FileUtils.formatSize(e.length()) + ")", text(results, R.id.tvMarked));
    }

    // c saved at a higher quality, so its size differs from a's; the grid hands a's cell back for c
    @Test
    public void aReusedCellShowsItsOwnPhotosSize() throws Exception {
        Bitmap best = BitmapFactory.decodeFile(c.getPath());
        try (FileOutputStream out = new FileOutputStream(c)) {
            best.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        results().get().viewPager.setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        GridView grid = SimilarPhotosFragment.recyclerView.getChildAt(0).findViewById(R.id.gridGrp);
        // Passing cell 0 as convertView makes the adapter rebind it for item 2. The size label
        // must then show item 2's size, not the size it held before.
        View reused = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
        String size = FileUtils.formatSize(GalleryData.similarGroups.get(0).items.get(2).size);
        assertEquals(size, ((TextView) reused.findViewById(R.id.ivSize)).getText().toString());
    }

    @Test
    public void thumbnailOpensThePreview() {
        Activity results = results().get();
        cell(DuplicateFragment.rvDuplicateList, 0, 0).findViewById(R.id.ivDuplicate).performClick();
        Intent preview = shadowOf(results).getNextStartedActivity();
        assertEquals(superDuplicatePreviewActivity.class.getName(), preview.getComponent().getClassName());

        Activity shown = Robolectric.buildActivity(superDuplicatePreviewActivity.class, preview).setup().get();
        assertEquals(a.getName(), text(shown, R.id.titleText));
        assertTrue(text(shown, R.id.tvInfo).startsWith(a.getPath() + "\n"));
        assertTrue(text(shown, R.id.tvInfo).endsWith("One of 2 photos in its group"));
        shown.findViewById(R.id.ivBack).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void sortOrdersChooseTheKeptCopy() {
        ActivityController<superDuplicateActivity> results = results();
        // Size descending: the similar items must be in non-increasing order of size.
        shadowOf(results.get()).clickMenuItem(R.id.sort_size_down);
        shadowOf(getMainLooper()).idle();
        DuplicateGroup similar = GalleryData.similarGroups.get(0);
        assertTrue(similar.items.get(0).size >= similar.items.get(1).size);
        assertTrue(similar.items.get(1).size >= similar.items.get(2).size);

        // Date descending puts the newest first: C, B, A in the similar group and B before A in
        // the exact group. B, now first, is kept, so the mark moves to A.
        shadowOf(results.get()).clickMenuItem(R.id.sort_date_down);
        shadowOf(getMainLooper()).idle();
        assertEquals(c.getPath(), similar.items.get(0).path);
        assertEquals(a.getPath(), similar.items.get(2).path);
        assertEquals(b.getPath(), GalleryData.exactGroups.get(0).items.get(0).path);
        assertEquals(a.getPath(), GalleryData.exactSelected.get(0).path);
    }

    @Test
    public void deselectAllThenRescan() {
        superDuplicateActivity results = results().get();
        // Deselect all asks for confirmation first, then clears the marks and their checkboxes.
        shadowOf(results).clickMenuItem(R.id.deselect_all);
        confirm();
        assertTrue(GalleryData.exactSelected.isEmpty());
        assertEquals("Marked: 0 (0 B)", text(results, R.id.tvMarked));
        assertFalse(((CheckBox) cell(DuplicateFragment.rvDuplicateList, 0, 1).findViewById(R.id.checkIndividual)).isChecked());

        // After confirmation, rescan finishes this screen, starts the scanning screen again and
        // empties the groups.
        shadowOf(results).clickMenuItem(R.id.rescan);
        confirm();
        assertTrue(results.isFinishing());
        assertEquals(superScanningActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GalleryData.exactGroups.isEmpty());
    }

    @Test
    public void backFromTheScanScreenStopsTheScan() {
        // Background work is queued rather than run, so the scan is still pending when Back is
        // pressed.
        List<Runnable> later = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(later::add);
        superScanningActivity scan = scan().get();
        scan.findViewById(R.id.ivBack).performClick();
        assertTrue(scan.isFinishing());
        // Running the queued scan after Back must neither start the results screen nor fill the
        // similar groups.
        later.get(0).run();
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertTrue(GalleryData.similarGroups.isEmpty());
    }
}
