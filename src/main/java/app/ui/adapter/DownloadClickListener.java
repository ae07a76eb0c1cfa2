/*
 * Click handler for a status item's download button. It copies the item's file into a WDownload
 * folder inside an app-named directory on external storage, marks the item as saved in its
 * WhatsappMediaAdapter, and has the new file media-scanned. After a successful copy it rebuilds
 * DownloadedStatusFragment's shared list from that folder and refreshes that fragment's adapter if
 * one exists.
 */
package app.ui.adapter;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.dalrevan.gallery.R;

import java.io.File;

import app.gallery.FileUtils;
import app.moment.DownloadedStatusFragment;
import gallery.video.model.MediaSelection;

public class DownloadClickListener implements View.OnClickListener{

    public final WhatsappMediaAdapter adapter;
    public final String path;
    /**
     * Index into adapter.items, fixed when the row was bound; the item at this index is the one
     * marked selected.
     */
    public final int position;


    public DownloadClickListener(WhatsappMediaAdapter adapter, String path, int position) {
        this.adapter = adapter;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        File sourceFile = new File(path);
        String sdCard = Environment.getExternalStorageDirectory().toString();
        String folderName = adapter.context.getResources().getString(R.string.app_name);
        File destDir = new File(sdCard + "/" + folderName + "/WDownload/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        String destPath = String.valueOf(destDir);

        String fileName = sourceFile.getName();

        // The copy keeps the source file name, so saving the same status a second time targets the
        // same destination path.
        final File to = new File(destPath + "/" + fileName);

        if (FileUtils.copyFile(sourceFile.getAbsolutePath(),
                to.getAbsolutePath())) {
            // Both the copy result and the file's existence must hold before anything is marked,
            // scanned or refreshed.
            if (to.exists()) {

                adapter.items.get(position).selected=true;
                adapter.notifyDataSetChanged();

                Toast.makeText(adapter.context, "Download successfully", Toast.LENGTH_SHORT).show();
                FileUtils.scanFile(adapter.context, to);

                // reload the list of downloaded files
                try {
                    // The list is cleared and refilled rather than appended to, so afterwards it
                    // mirrors everything in the folder, including files saved earlier.
                    DownloadedStatusFragment.downloadedFiles.clear();
                    if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {

                        String storagePath = Environment.getExternalStorageDirectory().toString();
                        String appFolderName = adapter.context.getString(R.string.app_name);
                        File downloadDir = new File(storagePath + "/" + appFolderName + "/WDownload/");

                        if (downloadDir.isDirectory()) {

                            File listFile[] = downloadDir.listFiles();
                            // listFiles returns null on an I/O error; an empty array lets the loop
                            // simply do nothing.
                            if (listFile == null) listFile = new File[0];
                            for (int a = 0; a < listFile.length; a++) {
                                String img_path = listFile[a].getAbsolutePath();
                                DownloadedStatusFragment.downloadedFiles.add(new MediaSelection(img_path,true));
                            }
                        }
                        if (DownloadedStatusFragment.downloadAdapter != null)
                            DownloadedStatusFragment.downloadAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(adapter.context, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {

                }

            }
        }
    }
}
