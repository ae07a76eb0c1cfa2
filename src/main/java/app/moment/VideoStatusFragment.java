/*
 * Shows the video statuses from the status folder in a three-column grid, or an empty-state layout
 * when there are none, marking each file whose name matches a saved download. onCreateView only
 * finds the two views; each onResume refills the static videoFiles list from a scan of the newer
 * folder under Android/media, falling back to the older folder at the storage root when the newer
 * one is missing, empty or unreadable, and then builds a new adapter. Because the scan runs on
 * every resume, new statuses show up whenever the tab resumes.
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

public class VideoStatusFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout noMediaLayout;
    /**
     * Static and shared; it holds only the result of the latest onResume.
     */
    public static ArrayList<MediaSelection> videoFiles = new ArrayList<>();
    public WhatsappMediaAdapter videoAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so repeated runs of onResume don't duplicate entries.
        videoFiles.clear();
        // File names only, taken from downloadedFiles as the downloads tab last left it: a saved
        // WDownload/clip.mp4 marks .Statuses/clip.mp4 as saved. Until that tab has resumed once,
        // nothing is marked.
        ArrayList<String> allDownloadedFiles =   new ArrayList<>();
        for(int i =0; i< DownloadedStatusFragment.downloadedFiles.size(); i++) {
            allDownloadedFiles.add(new File(DownloadedStatusFragment.downloadedFiles.get(i).path).getName());
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The toast is the only notice; the emptied list then leads to the empty layout below.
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
                // An empty or unreadable newer folder sends the scan to the older one; if neither
                // has files, the list stays empty.
                if (statuses.length == 0) {
                    String storageRoot = Environment.getExternalStorageDirectory().toString();
                    File oldStatusDir = new File(storageRoot + "/WhatsApp/Media/.Statuses/");
                    File[] oldStatuses = oldStatusDir.listFiles();
                    if (oldStatuses == null) oldStatuses = new File[0];
                    if (oldStatusDir.isDirectory()) {
                        for (int i = 0; i < oldStatuses.length; i++) {
                            String path = oldStatuses[i].getAbsolutePath();
                            // Case-sensitive suffix test on the full path: clip.mp4 passes,
                            // CLIP.MP4 and clip.webm do not. Images in the same folder are left to
                            // the image tab.
                            if (path.endsWith(".mp4") || path.endsWith(".mkv")
                                    || path.endsWith(".avi") || path.endsWith(".3gp")) {
                                if(allDownloadedFiles.contains(oldStatuses[i].getName())) {
                                    videoFiles.add(new MediaSelection(oldStatuses[i].getAbsolutePath(), true));
                                } else {
                                    videoFiles.add(new MediaSelection(oldStatuses[i].getAbsolutePath(), false));
                                }
                            }
                        }
                    }
                } else {
                    // Same video filter and saved check as the fallback branch, on the newer
                    // folder's entries.
                    for (int i = 0; i < statuses.length; i++) {
                        String path = statuses[i].getAbsolutePath();
                        if (path.endsWith(".mp4") || path.endsWith(".mkv")
                                || path.endsWith(".avi") || path.endsWith(".3gp")) {
                            if(allDownloadedFiles.contains(statuses[i].getName())) {
                                videoFiles.add(new MediaSelection(statuses[i].getAbsolutePath(), true));
                            } else {
                                videoFiles.add(new MediaSelection(statuses[i].getAbsolutePath(), false));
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
                        if (path.endsWith(".mp4") || path.endsWith(".mkv")
                                || path.endsWith(".avi") || path.endsWith(".3gp")) {
                            if(allDownloadedFiles.contains(oldStatuses[i].getName())) {
                                videoFiles.add(new MediaSelection(oldStatuses[i].getAbsolutePath(), true));
                            } else {
                                videoFiles.add(new MediaSelection(oldStatuses[i].getAbsolutePath(), false));
                            }
                        }
                    }
                }
            }


        }
        // Runs after the scan even when storage is not mounted, so an empty list always switches
        // to the empty layout; with results, a new adapter replaces the previous one and the grid
        // is shown.
        if(videoFiles.size()>0) {
            videoAdapter = new WhatsappMediaAdapter(getActivity(), videoFiles);
            recyclerView.setLayoutManager(new CustomGridlayoutManager(getContext(), 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(videoAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            noMediaLayout.setVisibility(View.GONE);
        } else {
            noMediaLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.superfragment_whatsappsaver, viewGroup, false);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycleWhatsapp);
        noMediaLayout = (LinearLayout) inflate.findViewById(R.id.rlNoMedia);
        return  inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

}
