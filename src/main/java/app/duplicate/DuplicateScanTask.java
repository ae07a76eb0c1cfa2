/*
 * Scans every image row in the device's external MediaStore on a background thread, decodes each
 * file at reduced size, extracts a hash list per image and groups images whose hash blocks pass
 * GalleryData.isSimilar. Progress goes out two ways while it runs: updateProgress rewrites an
 * ongoing notification, and publishProgress hands the same string array to onProgressUpdate, which
 * forwards it to the ScanListener on the UI thread. Results leave through GalleryData static
 * fields (saved space, similar total, similarGroups) as well as the return value.
 * GalleryData.isStopped is polled in both loops so a stop request ends the scan early, and
 * onPostExecute removes the notification and calls listener.onScanFinished unless the scan was
 * stopped.
 */
package app.duplicate;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.similarimage.superScanningActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.FileUtils;

/**
 * The input strings are ignored; progress values are String arrays and the result, typed as
 * Object, is a list of DuplicateGroup or null.
 */
public class DuplicateScanTask extends AsyncTask<String, String, Object> {
    public ScanListener listener;
    public Activity activity;
    public Context context;

    /**
     * One fixed id, so each post replaces the previous progress notification and onPostExecute can
     * cancel it.
     */
    public static final int NOTIFICATION_ID = 7001;
    /**
     * Both this builder and notifyManager are assigned in doInBackground before the first
     * updateProgress call; they stay null when the MediaStore query returns null.
     */
    public NotificationCompat.Builder progressNotification;
    public NotificationManager notifyManager;
    /**
     * Counts groups that were kept because they had more than one match.
     */
    public int groupCount = 0;
    /**
     * Running sum of GalleryData.sizeOf over every match after the first in each pass, later
     * published formatted as GalleryData.savedSpaceText.
     */
    public long savedSpace = 0;
    /**
     * Matches beyond the first in each pass, shown as the similar count in the sorting
     * notification.
     */
    public int similarCount = 0;

    public DuplicateScanTask(Activity activity, Context context, ScanListener scanListener) {
        this.activity = activity;
        this.context = context;
        this.listener = scanListener;
    }

    /**
     * progressValues[0] picks the mode, case-insensitively. "scanning" needs a second element
     * holding the row count. Any mode other than "scanning" or "sorting" returns without touching
     * the notification. progressNotification must already be assigned; the notification is posted
     * with the new text.
     */
    public final void updateProgress(int fileCount, int scanCount, int dupeCount, String... progressValues) {
        String text;

        if (progressValues[0].equalsIgnoreCase("scanning")) {
            // Determinate bar with fileCount as the maximum and scanCount as the current value,
            // e.g. 120 of 500 rows.
            this.progressNotification.setProgress(fileCount, scanCount, false);

            text = "Scanning Photos: " + progressValues[1];
        } else if (progressValues[0].equalsIgnoreCase("sorting")) {
            // While GalleryData.sortingSimilar is set, the exact line shows placeholder text
            // instead of GalleryData.exactTotal.
            if (GalleryData.sortingSimilar) {
                text = "Sorting Duplicates... \nExact Photos: Sorting Duplicates \nSimilar Photos: " + dupeCount;
            } else {
                text = "Sorting Duplicates... \nExact Photos: " + GalleryData.exactTotal + "\nSimilar Photos: " + dupeCount;
            }
        } else {
            return;
        }
        // BigTextStyle lets the multi-line sorting text expand, while setContentText still gives
        // the collapsed single line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(text);
        this.progressNotification.setStyle(style);
        this.progressNotification.setContentText(text);
        this.notifyManager.notify(NOTIFICATION_ID, this.progressNotification.build());
    }

    @Override
    public Object doInBackground(String... strArr) {
        // Set before the query; onPostExecute clears it only when the scan was not stopped.
        GalleryData.scanning = true;
        List<ScannedImage> scannedImages = new ArrayList<>();
        // Only the _data column, the file path, is read below, and rows come in the provider's
        // default order.
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, null);
        ArrayList<DuplicateGroup> duplicateGroups = null;
        if (query != null) {

            // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing,
            // which ends the task with that exception.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
            query.getCount();
            GalleryData.loadDeletedItems(context);


            // Tapping the notification opens superScanningActivity in a new task.
            Intent notificationIntent = new Intent(activity, superScanningActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(activity, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationManager mNotifyManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26; creating one that already exists has
            // no effect, so repeated scans reuse it.
            if (Build.VERSION.SDK_INT >= 26) {
                mNotifyManager.createNotificationChannel(new NotificationChannel("duplicate_scan", "Duplicate Photos Remover", NotificationManager.IMPORTANCE_LOW));
            }
            this.notifyManager = mNotifyManager;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity, "duplicate_scan");
            mBuilder.setContentTitle("Duplicate Photos Remover");
            mBuilder.setSmallIcon(R.drawable.ic_stat_notify);
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuilder.setAutoCancel(true);
            // Ongoing, so the user cannot swipe it away; onPostExecute cancels it by
            // NOTIFICATION_ID.
            mBuilder.setOngoing(true);
            mBuilder.setContentIntent(contentIntent);
            progressNotification = mBuilder;



            // One-based count of rows visited, used for both the notification bar and the
            // published progress text.
            int scannedRows = 0;
            while (query.moveToNext() && !GalleryData.isStopped(context)) {
                scannedRows++;
                // A failure on one file is logged and skipped. scannedRows still counts that row.
                try {
                    String path = query.getString(columnIndexOrThrow);
                    String[] progressValues = {"scanning", "" + scannedRows};

                    // Posts a notification for every row; e.g. on row 120 of 500 the bar shows
                    // 120/500 and the text reads "Scanning Photos: 120".
                    updateProgress(query.getCount(), scannedRows, 0, progressValues);
                    publishProgress(progressValues);

                    String folder = GalleryData.folderName(path);

                    Log.e("SimilarDuplicates", "----path---" + path);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at one eighth of the width and height to save memory, so a 640 x 640
                    // photo becomes about 80 x 80 and then fails the size check below.
                    options.inSampleSize = 8;
                    Bitmap oldBitmap = BitmapFactory.decodeFile(path, options);

                    // ignore images smaller than 96 x 96
                    if (oldBitmap != null && oldBitmap.getWidth() >= 96 && oldBitmap.getHeight() >= 96) {
                        // Each kept image is stretched to 256 x 256 regardless of aspect ratio, so
                        // features always come from the same input size.
                        Bitmap newBitmap = Bitmap.createScaledBitmap(oldBitmap, 256, 256, true);

                        SimilarImageScanner scanner = new SimilarImageScanner();
                        ScannedImage image = new ScannedImage();
                        List<HashBit> hashes = scanner.extractFeatures(newBitmap);
                        image.hashes = hashes;
                        image.path = path;
                        image.folder = folder;

                        // File.lastModified returns 0 when the time cannot be read.
                        image.lastModified = new File(path).lastModified();

                        scannedImages.add(image);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }



            // This array is also passed to updateProgress during grouping, which is why its first
            // element must be "sorting".
            String[] progressValues = {"sorting", "Sorting duplicates..."};

            publishProgress(progressValues);
            duplicateGroups = new ArrayList<>();
            // drop images that were already deleted
            if (GalleryData.loadDeletedItems(context) != null) {
                ArrayList<DuplicateItem> deleteItems = GalleryData.loadDeletedItems(context);

                // Each deleted path removes scanned images whose path matches it, ignoring case,
                // before grouping starts.
                for (int f = 0; f < deleteItems.size(); f++) {
                    String deletedFile = deleteItems.get(f).path;

                    for (int k = 0; k < scannedImages.size(); k++) {
                        ScannedImage tempModel = scannedImages.get(k);
                        String tempPath  = tempModel.path;
                        if (tempPath.equalsIgnoreCase(deletedFile)) {
                            scannedImages.remove(tempModel);
                        }
                    }
                }
            }

            // Used as the bar maximum during grouping; scannedRows no longer changes, so the bar
            // stays where the scan left it.
            int total = query.getCount();


                List<ScannedImage> removedList;
                // group every remaining image with the images similar to the first one
                while (scannedImages.size() > 0 && !GalleryData.isStopped(context)) {
                    removedList = new ArrayList<>();
                    ArrayList<DuplicateItem> items = new ArrayList<>();
                    // The first remaining image is the reference for this pass, and every
                    // remaining image, itself included, is compared with it.
                    List<HashBit> firstHashes = scannedImages.get(0).hashes; //first hashes
                    int matchCount = 0;
                    for (int i = 0; i < scannedImages.size(); i++) {
                        if (scannedImages.get(i) == null)
                            continue;

                                List<HashBit> otherHashes = scannedImages.get(i).hashes;

                                // Hash lists are split into fixed blocks of entries 0 to 31 and 32
                                // to 112; a list shorter than 113 entries makes subList throw, and
                                // this code is outside the per-file try.
                                List<HashBit> firstEdge = firstHashes.subList(0, 32);
                                List<HashBit> firstCentre = firstHashes.subList(32, 113);
                                List<HashBit> otherEdge = otherHashes.subList(0, 32);
                                List<HashBit> otherCentre = otherHashes.subList(32, 113);

                                // both hash blocks have to match within their thresholds
                                boolean isSimilar = GalleryData.isSimilar(firstEdge, otherEdge, GalleryData.edgeTolerance, 31)
                                        && GalleryData.isSimilar(firstCentre, otherCentre, GalleryData.centreTolerance, 80);


                            if (isSimilar) {
                                // its not first element, increase dupe count

                                if (matchCount != 0) // increase savedSpace use for spaceRegained
                                {
                                    // The first match is the image that is kept, so only later
                                    // matches count. For example, three 2 MB matches add 4 MB to
                                    // savedSpace and 2 to similarCount.
                                    savedSpace += GalleryData.sizeOf(scannedImages.get(i).path);
                                    similarCount++;
                                    // scannedRows still holds the row count reached by the scan loop.
                                    updateProgress(total, scannedRows, similarCount, progressValues);

                                }

                                matchCount++;
                                DuplicateItem duplicate = new DuplicateItem();
                                duplicate.path = scannedImages.get(i).path;
                                duplicate.selected = false;
                                // This is the position in scannedImages during this pass. It is not
                                // stable, because removeAll shifts later images.
                                duplicate.index = i;
                                // Equals the number of groups already added, which is this group's
                                // position in duplicateGroups; the DuplicateGroup itself gets the
                                // incremented value below.
                                duplicate.groupId = this.groupCount;
                                duplicate.size = GalleryData.sizeOf(scannedImages.get(i).path);
                                duplicate.folder = scannedImages.get(i).folder;
                                duplicate.lastModified = scannedImages.get(i).lastModified;
                                items.add(duplicate);
                                // Every match, the reference included, leaves scannedImages after
                                // this pass, so each image lands in at most one group.
                                removedList.add(scannedImages.get(i));
                            }
                        }




//                  remove removedlist from datalist
             scannedImages.removeAll(removedList);

                    // A pass with a single match drops that image without creating a group, so an
                    // image similar to nothing else is consumed and never shown.
                    if (items.size() > 1) {
                        groupCount++;
                        DuplicateGroup group = new DuplicateGroup();
                        group.selected = false;
                        group.groupId = groupCount;
                        group.items = items;
                        duplicateGroups.add(group);
                    }

                }


            // similarCount is published as the similar total.
            GalleryData.savedSpaceText = FileUtils.formatSize(savedSpace);
            GalleryData.savedSpace = savedSpace;
            GalleryData.similarTotal = similarCount;
            // Closed only after grouping because total is read from the cursor just before.
            query.close();

        } else {
            // Without a cursor no scan runs; restartScan records a pending restart in GalleryData
            // and any exception there is ignored.
            try {
                restartScan();
            } catch (Exception e) {
            }
        }

        // Null when the query returned null; otherwise the groups built above, possibly empty.
        return duplicateGroups;
    }

    @Override
    public void onPostExecute(Object list) {
        // The cast matches doInBackground, which returns an ArrayList of DuplicateGroup or null.
        List duplicateGroups = (List) list;
        super.onPostExecute(duplicateGroups);
        // Null when the query returned null, since the manager is only set inside the cursor
        // branch.
        if (notifyManager != null) {
            notifyManager.cancel(NOTIFICATION_ID);
        }
        // A stopped scan leaves GalleryData.scanning true, stores no groups and does not notify
        // the listener. A scan without a cursor stores an empty list.
        if (GalleryData.isStopped(context)) {
            return;
        }
        GalleryData.scanning = false;
        GalleryData.similarGroups = duplicateGroups != null ? duplicateGroups : new ArrayList<DuplicateGroup>();
        listener.onScanFinished();
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread; values is either {"scanning", row count} or {"sorting", text}.
        listener.onProgress(values);
    }

    public void restartScan() {
        new DuplicateScanTask(activity, context, listener);

        // Called from doInBackground, so this runs off the UI thread; the flag is left for
        // GalleryData to act on later.
        GalleryData.setRestartPending(activity, true);
    }
}
