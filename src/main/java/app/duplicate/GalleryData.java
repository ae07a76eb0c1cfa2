package app.duplicate;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalrevan.gallery.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.gallery.AppPrefs;
import app.gallery.FileUtils;

/**
 * State of the duplicate finder shared by its screens: the scan results, the marked photos of
 * each tab, the image hash rule and the few stored settings.
 */
public final class GalleryData {

    // Scan results and counters
    public static List<DuplicateGroup> exactGroups = new ArrayList<>();
    public static List<DuplicateGroup> similarGroups = new ArrayList<>();
    public static int exactTotal, similarTotal;
    public static long savedSpace;
    public static String savedSpaceText = "";
    public static boolean scanning, sortingSimilar;
    public static String currentPath = "", currentName = "";
    public static int scannedCount, duplicateCount;
    private static volatile boolean stopped;

    // Selection: mode 0 is the exact tab, 1 the similar tab
    public static int mode = DuplicateMode.exact;
    public static final ArrayList<DuplicateItem> exactSelected = new ArrayList<>();
    public static final ArrayList<DuplicateItem> similarSelected = new ArrayList<>();
    public static long exactSelectedSize, similarSelectedSize;
    public static String exactSelectionLabel = "", similarSelectionLabel = "";

    /**
     * Per-channel tolerance of the hash comparison for the 32 edge points and the 81 centre
     * points: it lets re-encoded and brightened copies match and keeps different photos apart.
     */
    public static int edgeTolerance = 32, centreTolerance = 32;

    private GalleryData() {
    }

    /** Clears the results and marks before a scan; stop true also stops a running scan. */
    public static void resetData(Context context, boolean stop) {
        stopped = stop;
        scanning = false;
        mode = DuplicateMode.exact;
        exactGroups = new ArrayList<>();
        similarGroups = new ArrayList<>();
        exactSelected.clear();
        similarSelected.clear();
        exactSelectedSize = similarSelectedSize = 0;
        exactTotal = similarTotal = 0;
        savedSpace = 0;
        savedSpaceText = "";
    }

    public static boolean isStopped(Context context) {
        return stopped;
    }

    public static void addExactSize(long size) {
        exactSelectedSize += size;
    }

    public static void addSimilarSize(long size) {
        similarSelectedSize += size;
    }

    public static void removeExactSize(long size) {
        exactSelectedSize = Math.max(0, exactSelectedSize - size);
    }

    public static void removeSimilarSize(long size) {
        similarSelectedSize = Math.max(0, similarSelectedSize - size);
    }

    public static String exactMarkedSizeText() {
        return FileUtils.formatSize(exactSelectedSize);
    }

    public static String similarMarkedSizeText() {
        return FileUtils.formatSize(similarSelectedSize);
    }

    public static HashBit hashFor(int pixel) {
        return new HashBit(pixel & 0xFFFFFF);
    }

    /**
     * True when at least minMatches of the points agree, a point agreeing when its red, green and
     * blue each differ by at most tolerance.
     */
    public static boolean isSimilar(List<HashBit> a, List<HashBit> b, int tolerance, int minMatches) {
        int matches = 0;
        for (int i = 0; i < a.size() && i < b.size(); i++) {
            int x = a.get(i).rgb, y = b.get(i).rgb;
            if (Math.abs((x >> 16) - (y >> 16)) <= tolerance
                    && Math.abs((x >> 8 & 0xFF) - (y >> 8 & 0xFF)) <= tolerance
                    && Math.abs((x & 0xFF) - (y & 0xFF)) <= tolerance) {
                matches++;
            }
        }
        return matches >= minMatches;
    }

    /**
     * Fills the exact tab from the similar groups: each group is split by file content, and the
     * parts of two or more identical files become exact groups of fresh items.
     */
    public static void buildExactGroups() {
        exactGroups = new ArrayList<>();
        exactTotal = 0;
        for (DuplicateGroup similar : similarGroups) {
            Map<String, List<DuplicateItem>> byContent = new LinkedHashMap<>();
            for (DuplicateItem item : similar.items) {
                String key = item.size + ":" + digest(item.path);
                if (!byContent.containsKey(key)) {
                    byContent.put(key, new ArrayList<DuplicateItem>());
                }
                byContent.get(key).add(item);
            }
            for (List<DuplicateItem> same : byContent.values()) {
                if (same.size() < 2) {
                    continue;
                }
                DuplicateGroup group = new DuplicateGroup();
                group.groupId = exactGroups.size() + 1;
                for (DuplicateItem item : same) {
                    DuplicateItem copy = new DuplicateItem();
                    copy.path = item.path;
                    copy.size = item.size;
                    copy.folder = item.folder;
                    copy.lastModified = item.lastModified;
                    copy.groupId = exactGroups.size();
                    copy.index = group.items.size();
                    group.items.add(copy);
                }
                exactGroups.add(group);
                exactTotal += same.size() - 1;
            }
        }
    }

    // MD5 of the file, or its path when it can't be read (so it matches nothing else)
    private static String digest(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            return new BigInteger(1, md5.digest()).toString(16);
        } catch (Exception e) {
            return path;
        }
    }

    public static ImageLoader imageLoader() {
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions displayOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnLoading(R.drawable.rsz_empty_photo).showImageOnFail(R.drawable.rsz_empty_photo)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static void initImageLoader(ImageLoader loader, Context context) {
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(displayOptions()).build());
        }
    }

    /** The order photos take inside each group: "dateUp", "dateDown", "sizeUp" or "sizeDown". */
    public static String sortOrder(Context context) {
        String order = AppPrefs.getString(context, "duplicateSort");
        return order.equals("0") ? "dateUp" : order;
    }

    public static void setSortOrder(Context context, String order) {
        AppPrefs.setValue(context, "duplicateSort", order);
    }

    public static void setRestartPending(Context context, boolean pending) {
        AppPrefs.setValue(context, "duplicateRestart", String.valueOf(pending));
    }

    /** Photos deleted through trashFile, which a rescan leaves out. */
    public static ArrayList<DuplicateItem> loadDeletedItems(Context context) {
        ArrayList<DuplicateItem> items = new ArrayList<>();
        for (String path : AppPrefs.getString(context, "duplicateDeleted").split("\n")) {
            if (!path.equals("0") && !path.isEmpty()) {
                DuplicateItem item = new DuplicateItem();
                item.path = path;
                items.add(item);
            }
        }
        return items;
    }

    public static String sdCardPath(Context context) {
        String path = AppPrefs.getString(context, "sdCardPath");
        return path.equals("0") ? null : path;
    }

    public static boolean trashFile(Context context, String path) {
        AppPrefs.setValue(context, "duplicateDeleted", AppPrefs.getString(context, "duplicateDeleted") + "\n" + path);
        return new File(path).delete();
    }

    public static void updateDeletedCount(Context context, int count) {
        int deleted = Integer.parseInt(AppPrefs.getString(context, "duplicateDeletedCount"));
        AppPrefs.setValue(context, "duplicateDeletedCount", String.valueOf(deleted + count));
    }

    public static String folderName(String path) {
        return new File(path).getParentFile().getName();
    }

    public static long sizeOf(String path) {
        return new File(path).length();
    }
}
