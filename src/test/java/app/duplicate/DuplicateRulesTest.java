/*
 * Checks the duplicate-photo rules on synthetic 256x256 bitmaps. SimilarImageScanner turns each
 * bitmap into 113 HashBit values. Two photos count as similar when GalleryData.isSimilar accepts
 * both the 32-point edge block and the 81-point centre block. The last test fills GalleryData's
 * static similarGroups by hand, then checks that buildExactGroups splits them by file content into
 * exactGroups, with fresh numbered items and a total.
 */
package app.duplicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The similarity check the scan groups by, and how the exact groups are cut from the similar. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateRulesTest {

    /**
     * Each test gets its own folder, deleted afterwards, to hold the files that item() writes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // A 256x256 picture: a gradient brightened by shift, with its centre pixel set when spot != 0
    private static List<HashBit> hash(int shift, int spot, boolean other) {
        return hash(new SimilarImageScanner(), shift, spot, other);
    }

    /**
     * Pixel i sits at x = i % 256 and y = i / 256, so i = 257 is (1, 1). The gradient's channels
     * stay in range: x / 2 is at most 127, and a shift of 40 raises that to 167. The other picture
     * uses an unrelated pattern so that its hash clearly differs.
     */
    private static List<HashBit> hash(SimilarImageScanner scanner, int shift, int spot, boolean other) {
        int[] pixels = new int[256 * 256];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 256, y = i / 256;
            pixels[i] = other ? Color.rgb(255 - y, x, 128) : Color.rgb(x / 2 + shift, y / 2 + shift, 60 + shift);
        }
        if (spot != 0) {
            // Index 128 * 256 + 128 = 32896 is the centre pixel; the second write marks (30, 30).
            pixels[128 * 256 + 128] = spot;
            pixels[30 * 256 + 30] = spot;
        }
        return scanner.extractFeatures(Bitmap.createBitmap(pixels, 256, 256, Bitmap.Config.ARGB_8888));
    }

    // the scan's test: the 32 edge points and the 81 centre points must each agree but for one
    private static boolean similar(List<HashBit> a, List<HashBit> b) {
        // Edge points are indices 0 to 31 and centre points 32 to 112. The last argument lets 31
        // of 32 and 80 of 81 agreeing points pass, so each block forgives one mismatch.
        return GalleryData.isSimilar(a.subList(0, 32), b.subList(0, 32), GalleryData.edgeTolerance, 31)
                && GalleryData.isSimilar(a.subList(32, 113), b.subList(32, 113), GalleryData.centreTolerance, 80);
    }

    @Test
    public void similarityMatchesCopiesAndBrightenedCopiesOnly() {
        List<HashBit> photo = hash(0, 0, false);
        assertEquals(113, photo.size());
        assertTrue(similar(photo, photo));
        // A shift of 25 still hashes alike, while a shift of 40 does not, so the cut-off lies
        // between them.
        assertTrue(similar(photo, hash(25, 0, false)));
        assertFalse(similar(photo, hash(40, 0, false)));
        assertFalse(similar(photo, hash(0, 0, true)));
        // one stray point in each block is forgiven; the centre point and (30,30) are one per block
        assertTrue(similar(photo, hash(0, Color.WHITE, false)));
        List<HashBit> twoStray = hash(0, Color.WHITE, false);
        // Index 31 is the last edge point. Giving it white's hash adds a second mismatch to the
        // edge block, which is past its allowance of one.
        twoStray.set(31, GalleryData.hashFor(Color.WHITE));
        assertFalse(similar(photo, twoStray));
    }

    @Test
    public void aReusedScannerHashesEachPhotoAlone() {
        // One scanner hashes two photos in turn. The second result must match a fresh scanner's
        // hash of the same picture and must differ from the first photo, so nothing from the
        // earlier call may carry into the next.
        SimilarImageScanner scanner = new SimilarImageScanner();
        hash(scanner, 0, 0, false);
        List<HashBit> other = hash(scanner, 0, 0, true);
        assertEquals(113, other.size());
        assertTrue(similar(other, hash(0, 0, true)));
        assertFalse(similar(other, hash(0, 0, false)));
    }

    private DuplicateItem item(String name, String content) throws Exception {
        File file = folder.newFile(name);
        try (FileWriter out = new FileWriter(file)) {
            out.write(content);
        }
        // Items start selected so the test can see that buildExactGroups does not carry the flag
        // into the exact groups.
        DuplicateItem item = new DuplicateItem();
        item.path = file.getPath();
        item.size = file.length();
        item.selected = true;
        return item;
    }

    @Test
    public void exactGroupsAreTheSimilarGroupsSplitByContent() throws Exception {
        // GalleryData keeps its groups and totals in static fields shared by all tests, so they
        // are reset before this test adds its own.
        GalleryData.resetData(RuntimeEnvironment.getApplication(), false);
        DuplicateGroup first = new DuplicateGroup();
        first.items.add(item("a", "pixels"));
        first.items.add(item("b", "pixelz"));
        // a and c have the same content while b differs by one byte, so this group yields an exact
        // group of a and c only.
        first.items.add(item("c", "pixels"));
        DuplicateGroup second = new DuplicateGroup();
        second.items.add(item("d", "other"));
        second.items.add(item("e", "other"));
        second.items.add(item("f", "other"));
        GalleryData.similarGroups.add(first);
        GalleryData.similarGroups.add(second);
        GalleryData.buildExactGroups();

        assertEquals(2, GalleryData.exactGroups.size());
        // 3 is each exact group's size less one, summed: (2 - 1) + (3 - 1).
        assertEquals(3, GalleryData.exactTotal);
        List<DuplicateItem> same = GalleryData.exactGroups.get(0).items;
        assertEquals(2, same.size());
        assertTrue(same.get(1).path.endsWith("c"));
        assertEquals(3, GalleryData.exactGroups.get(1).items.size());
        // fresh unmarked items, numbered for PhotoDeleter: group position and place in the group
        assertFalse(same.get(1).selected);
        assertEquals(1, same.get(1).index);
        // groupId counts groups from zero while getName counts from one, so the second group has
        // groupId 1 and the name "2".
        assertEquals(1, GalleryData.exactGroups.get(1).items.get(2).groupId);
        assertEquals("2", GalleryData.exactGroups.get(1).getName());
    }
}
