/*
 * Shows the image statuses found in the status folder in a three-column grid, marking each one
 * whose file name already appears among the saved downloads. Everything happens in onCreateView:
 * the adapter is attached, the static statusFiles list is refilled from a scan of the newer folder
 * under Android/media, or of the older folder at the storage root when the newer one is missing,
 * empty or unreadable, and the adapter is then notified. Which files count as saved depends on
 * DownloadedStatusFragment.downloadedFiles as left by that fragment's last onResume.
 */
package app.moment;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superwidget.CustomGridlayoutManager;

import gallery.video.model.MediaSelection;
import app.ui.adapter.WhatsappMediaAdapter;

import java.io.File;
import java.util.ArrayList;

public class  StatusFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout noMediaLayout;
    /**
     * Static and shared across instances; it is emptied and refilled each time the view is
     * created.
     */
    public static ArrayList<MediaSelection> statusFiles = new ArrayList<>();
    public WhatsappMediaAdapter statusAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.superfragment_whatsappsaver, viewGroup, false);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycleWhatsapp);
        noMediaLayout = (LinearLayout) inflate.findViewById(R.id.rlNoMedia);

        // The adapter is attached before the scan fills statusFiles. Unlike the video tab, this
        // scan runs while the view is built, not in onResume.
        statusAdapter = new WhatsappMediaAdapter(getActivity(), statusFiles);
        recyclerView.setLayoutManager(new CustomGridlayoutManager(getContext(), 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(statusAdapter);
        // Emptied before scanning so a recreated view doesn't keep statuses from an earlier scan.
        statusFiles.clear();
        // Collects just the file names of saved downloads: a status such as .Statuses/abc.jpg
        // counts as saved when WDownload holds abc.jpg, whatever the folders. If the downloads tab
        // has not resumed yet, this list is empty and nothing is marked.
        ArrayList<String> allDownloadedFiles =   new ArrayList<>();
        for(int i =0; i< DownloadedStatusFragment.downloadedFiles.size(); i++) {
            allDownloadedFiles.add(new File(DownloadedStatusFragment.downloadedFiles.get(i).path).getName());
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            final String storagePath = Environment.getExternalStorageDirectory().toString();
            Log.e("my_log", "getImages: "+Build.VERSION.SDK_INT);
            // Statuses under Android/media first, the older WhatsApp folder when that one is empty or missing
            File statusDir = new File(storagePath + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
            if (statusDir.isDirectory()) {
                // listFiles gives no particular order, so the grid follows whatever order the file
                // system returns.
                File[] statuses = statusDir.listFiles();
                // null when the folder can't be read, which counts as empty
                if (statuses == null) statuses = new File[0];
                // An empty or unreadable newer folder falls back to the older one; if that is
                // missing too, nothing is added.
                if (statuses.length == 0) {
                    String storageRoot = Environment.getExternalStorageDirectory().toString();
                    File oldStatusDir = new File(storageRoot + "/WhatsApp/Media/.Statuses/");
                    File[] oldStatuses = oldStatusDir.listFiles();
                    if (oldStatuses == null) oldStatuses = new File[0];
                    if (oldStatusDir.isDirectory()) {
                        for (int i = 0; i < oldStatuses.length; i++) {
                            String path = oldStatuses[i].getAbsolutePath();
                            Log.e("aaa", "getImages: "+path );
                            // The extension test is case-sensitive and on the full path, so only
                            // lower-case .jpg, .jpeg and .png names pass; a file named ABC.JPG is
                            // skipped.
                            if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
                                if(allDownloadedFiles.contains(oldStatuses[i].getName())) {
                                    statusFiles.add(new MediaSelection(oldStatuses[i].getAbsolutePath(), true));
                                } else {
                                    statusFiles.add(new MediaSelection(oldStatuses[i].getAbsolutePath(), false));
                                }
                            }
                        }
                    }
                } else {
                    // The same image filter and saved check as the fallback branch, applied to the
                    // newer folder's entries.
                    for (int i = 0; i < statuses.length; i++) {
                        String path = statuses[i].getAbsolutePath();
                        Log.e("aaa11", "getImages: "+path );
                        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
                            if(allDownloadedFiles.contains(statuses[i].getName())) {
                                statusFiles.add(new MediaSelection(statuses[i].getAbsolutePath(), true));
                            } else {
                                statusFiles.add(new MediaSelection(statuses[i].getAbsolutePath(), false));
                            }
                        }
                    }
                }
            } else {
                // No directory at the newer path: the older folder is scanned the same way.
                String storageRoot = Environment.getExternalStorageDirectory().toString();
                File oldStatusDir = new File(storageRoot + "/WhatsApp/Media/.Statuses/");
                File[] oldStatuses = oldStatusDir.listFiles();
                if (oldStatuses == null) oldStatuses = new File[0];
                if (oldStatusDir.isDirectory()) {
                    for (int i = 0; i < oldStatuses.length; i++) {
                        String path = oldStatuses[i].getAbsolutePath();
                        Log.e("aaa22", "getImages: "+path );
                        if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
                            if(allDownloadedFiles.contains(oldStatuses[i].getName())) {
                                statusFiles.add(new MediaSelection(oldStatuses[i].getAbsolutePath(), true));
                            } else {
                                statusFiles.add(new MediaSelection(oldStatuses[i].getAbsolutePath(), false));
                            }
                        }
                    }
                }
            }

            // Signals the refill to the adapter attached earlier.
            statusAdapter.notifyDataSetChanged();
            // Only the empty case changes visibility here; with results the views keep their
            // visibility from the layout. This step is reached only when storage is mounted.
            if(statusFiles.size()<=0) {
                noMediaLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
