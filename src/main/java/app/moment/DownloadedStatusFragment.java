/*
 * Lists the files already saved to the Gallery/WDownload folder on external storage in a
 * three-column grid, or an empty-state layout when there are none. onCreateView only finds the two
 * views; onResume rescans the folder each time, refills the static downloadedFiles list and builds
 * a new DownloadsAdapter over it. The status tabs compare their file names against this list, so
 * they see only what the latest resume found.
 */
package app.moment;

import android.os.Bundle;
import android.os.Environment;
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
import app.ui.adapter.DownloadsAdapter;

import java.io.File;
import java.util.ArrayList;

public class DownloadedStatusFragment extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout noMediaLayout;
    public static DownloadsAdapter downloadAdapter;
    /**
     * Static and shared: the status tabs read it to mark files already saved, so it holds only the
     * results of the last run of onResume.
     */
    public static ArrayList<MediaSelection> downloadedFiles = new ArrayList<>();
    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so repeated runs of onResume don't append duplicate entries.
        downloadedFiles.clear();
        // When storage is not mounted the list stays empty after the clear above, so the empty
        // layout is shown below.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            String storagePath = Environment.getExternalStorageDirectory().toString();
            File downloadDir  = new File(storagePath + "/Gallery/WDownload/");
            if (downloadDir.isDirectory())
            {
                // Every entry is taken, subfolders included, with no extension filter.
                File [] files = downloadDir.listFiles();
                // null when the folder can't be read, which lists as empty
                if (files == null) files = new File[0];

                for (File file : files) {
                    String path = file.getAbsolutePath();
                    // Every entry is flagged true; the status tabs set the same flag on files
                    // whose names appear in this list.
                    downloadedFiles.add(new MediaSelection(path, true));
                }
            }
        }
        // Zero entries, whether from a missing folder, an empty one or unmounted storage, switch
        // to the empty layout instead.
        if(downloadedFiles.size()>0) {
            // A new adapter on every resume replaces the static one.
            downloadAdapter = new DownloadsAdapter(getContext(), downloadedFiles);
            recyclerView.setLayoutManager(new CustomGridlayoutManager(getContext(), 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(downloadAdapter);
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
