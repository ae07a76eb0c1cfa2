/*
 * Fills the shared GalleryConstants video and album lists and shows them through one static
 * AlbumAdapter2 whose layout comes from a stored view-type preference. onCreateView loads both
 * lists on the UI thread, builds the adapter and wires the sort popup and the view-type toggle.
 * Each of these, like the reload path, ends in applyViewType, the only place that picks the layout
 * manager and creates the adapter. The adapter reads the shared lists, so they must be filled and
 * sorted before applyViewType runs. The sort key and view type live in preferences and are re-read
 * on every rebuild.
 */
package app.moment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superwidget.CustomGridlayoutManager;
import com.dalrevan.gallery.letest.superwidget.CustomLinearlayoutManager;

import app.ui.adapter.AlbumAdapter2;
import app.gallery.AppPrefs;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import gallery.video.model.SuperCustomMedia;

import java.util.ArrayList;

/**
 * Lists video albums in a grid or a list, sortable by name or size. Pull-to-refresh or onResume() reloads
 * the shared media lists and rebuilds the adapter.
 */
public class VideoAlbumFragment extends Fragment {
    /**
     * Shows the icon of the mode a tap switches to: the list icon in grid mode and the grid icon
     * in list mode.
     */
    public ImageView viewTypeIcon;
    /**
     * Visible from onCreateView until the first load in that method finishes.
     */
    public DotProgressBar progressBar;

    /**
     * Its layout manager and adapter are replaced on every applyViewType call.
     */
    public RecyclerView recyclerView;

    /**
     * Static, so every instance shares one adapter. applyViewType replaces it, and the sort menu
     * notifies whichever adapter was created last, then builds one for its own list.
     */
    public static AlbumAdapter2 albumAdapter;
    /**
     * Mirrors the stored sort key; only the four known keys change its text.
     */
    public TextView sortLabel;
    /**
     * A pull starts a LoadMediaTask, whose onPostExecute clears the refreshing state.
     */
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public VideoAlbumFragment() {
    }

    /**
     * Loads synchronously before returning the view, so the first layout already has an adapter
     * over filled lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.superfragment_album2, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.gvAlbum);
        // The call is made only on Lollipop or later; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.recyclerView.setNestedScrollingEnabled(true);
        }
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.llSort);
        this.viewTypeIcon = (ImageView) view.findViewById(R.id.ivViewtype);
        this.progressBar = (DotProgressBar) view.findViewById(R.id.progress);
        // Shown here and hidden again below, once the synchronous load and adapter build are done.
        this.progressBar.setVisibility(View.VISIBLE);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeAlbum);
        this.swipeRefresh.setEnabled(true);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a new task; AsyncTask.execute runs tasks one after another on a
                // single background thread.
                new VideoAlbumFragment.LoadMediaTask().execute(new Void[0]);
            }
        });
        // Clears both shared lists first, then fills them with the one-argument loaders; an
        // exception is printed and whatever was loaded so far stays.
        try {
            GalleryConstants.allVideos.clear();
            GalleryConstants.videoAlbums.clear();
            FileUtils.loadVideos(getActivity());
            FileUtils.loadVideoAlbums(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come after the load, because the new adapter reads the shared lists.
        applyViewType();
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.GONE);
        }
        if (this.swipeRefresh.isRefreshing()) {
            this.swipeRefresh.setRefreshing(false);
        }
        this.sortLabel = (TextView) view.findViewById(R.id.tvSort);
        // Any value other than the four keys below leaves the label with its layout text.
        String sortType = AppPrefs.getSortType(getContext());
        if (sortType.equals("Name_ASC")) {
            this.sortLabel.setText("By Name ASC");
        } else if (sortType.equals("Name_DESC")) {
            this.sortLabel.setText("By Name DESC");
        } else if (sortType.equals("Size_ASC")) {
            this.sortLabel.setText("By Size ASC");
        } else if (sortType.equals("Size_DESC")) {
            this.sortLabel.setText("By Size DESC");
        }
        view.findViewById(R.id.ivSort).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup is anchored to the tapped sort icon.
                PopupMenu popup = new PopupMenu(VideoAlbumFragment.this.getActivity(), v);
                popup.getMenuInflater().inflate(R.menu.menu_sort, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each case stores the key, re-sorts, updates the label, notifies the
                        // adapter and builds this list's own. The key is always stored before
                        // sortAlbums runs.
                        switch (item.getItemId()) {
                            case R.id.nameAsc:
                                AppPrefs.setSortType(VideoAlbumFragment.this.getContext(), "Name_ASC");
                                FileUtils.sortAlbums(VideoAlbumFragment.this.getContext());
                                VideoAlbumFragment.this.sortLabel.setText("By Name ASC");
                                VideoAlbumFragment.albumAdapter.notifyDataSetChanged();
                                VideoAlbumFragment.this.applyViewType();
                                break;
                            case R.id.nameDes:
                                VideoAlbumFragment.this.sortLabel.setText("By Name DESC");
                                AppPrefs.setSortType(VideoAlbumFragment.this.getContext(), "Name_DESC");
                                FileUtils.sortAlbums(VideoAlbumFragment.this.getContext());
                                VideoAlbumFragment.albumAdapter.notifyDataSetChanged();
                                VideoAlbumFragment.this.applyViewType();
                                break;
                            case R.id.sizeAsc:
                                AppPrefs.setSortType(VideoAlbumFragment.this.getContext(), "Size_ASC");
                                FileUtils.sortAlbums(VideoAlbumFragment.this.getContext());
                                VideoAlbumFragment.this.sortLabel.setText("By Size ASC");
                                VideoAlbumFragment.albumAdapter.notifyDataSetChanged();
                                VideoAlbumFragment.this.applyViewType();
                                break;
                            case R.id.sizeDesc:
                                AppPrefs.setSortType(VideoAlbumFragment.this.getContext(), "Size_DESC");
                                FileUtils.sortAlbums(VideoAlbumFragment.this.getContext());
                                VideoAlbumFragment.this.sortLabel.setText("By Size DESC");
                                VideoAlbumFragment.albumAdapter.notifyDataSetChanged();
                                VideoAlbumFragment.this.applyViewType();
                                break;
                        }
                        // Returning true marks the click as handled, including ids outside the
                        // four cases.
                        return true;
                    }
                });
                popup.show();
            }
        });
        // Toggles the stored view type: "gridVideo" becomes "listVideo", and any other value
        // becomes "gridVideo".
        this.viewTypeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // getActivity() is null once the fragment is detached, so the toggle does
                    // nothing then.
                    if (VideoAlbumFragment.this.getActivity() != null) {
                        if (AppPrefs.getVideoViewType(VideoAlbumFragment.this.getActivity()).equals("gridVideo")) {
                            // commit() writes synchronously, so the new value is stored before
                            // applyViewType reads the view type back.
                            SharedPreferences.Editor editor = VideoAlbumFragment.this.getActivity().getSharedPreferences("com.dalrevan.gallery.letest", Context.MODE_PRIVATE).edit();
                            editor.putString("viewTypeVideo", "listVideo");
                            editor.commit();
                        } else {
                            SharedPreferences.Editor editor = VideoAlbumFragment.this.getActivity().getSharedPreferences("com.dalrevan.gallery.letest", Context.MODE_PRIVATE).edit();
                            editor.putString("viewTypeVideo", "gridVideo");
                            editor.commit();
                        }
                        VideoAlbumFragment.this.applyViewType();
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Example: with "gridVideo" stored, the list gets a 2-column grid manager, the list icon and
     * an adapter built with 0; with "listVideo", a vertical linear manager, the grid icon and an
     * adapter built with 1. Without an activity, or with any other value, it returns before
     * touching the view. Each successful call replaces the static albumAdapter.
     */
    public void applyViewType() {
        try {
            if (getActivity() == null) {
                return;
            }
            if (AppPrefs.getVideoViewType(getActivity()).equals("gridVideo")) {
                this.recyclerView.setLayoutManager(new CustomGridlayoutManager(getActivity(), 2));
                this.viewTypeIcon.setImageResource(R.drawable.icon_list);
                albumAdapter = new AlbumAdapter2(getActivity(), 0);
            } else if (AppPrefs.getVideoViewType(getActivity()).equals("listVideo")) {
                this.recyclerView.setLayoutManager(new CustomLinearlayoutManager(getContext(), RecyclerView.VERTICAL, false));
                this.viewTypeIcon.setImageResource(R.drawable.icon_grid);
                albumAdapter = new AlbumAdapter2(getActivity(), 1);
            } else {
                // An unknown view type keeps the previous layout manager and adapter in place.
                return;
            }
            // Only reached in the two known modes, after albumAdapter has been reassigned.
            this.recyclerView.setAdapter(albumAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on every resume, including the one right after onCreateView, so the lists are reloaded
     * in the background each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        new VideoAlbumFragment.LoadMediaTask().execute(new Void[0]);
    }

    /**
     * Loads the videos off the UI thread into its own lists, then hands them to the shared media
     * lists on the UI thread, rebuilds the adapter and hides both loading indicators.
     */
    public class LoadMediaTask extends AsyncTask<Void, Void, Void> {
        // Filled in the background; onPostExecute hands them to the shared lists the adapter reads.
        private final ArrayList<SuperCustomMedia> videos = new ArrayList<>(), albums = new ArrayList<>();

        private LoadMediaTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                FileUtils.loadVideos(VideoAlbumFragment.this.getActivity(), videos);
                FileUtils.loadVideoAlbums(VideoAlbumFragment.this.getActivity(), albums);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            GalleryConstants.allVideos.clear();
            GalleryConstants.videoAlbums.clear();
            GalleryConstants.allVideos.addAll(videos);
            GalleryConstants.videoAlbums.addAll(albums);
            // Sorts with the stored key before applyViewType builds the adapter, so the rebuilt
            // list appears already in sorted order.
            FileUtils.sortAlbums(VideoAlbumFragment.this.recyclerView.getContext());
            VideoAlbumFragment.this.applyViewType();
            // Clears both the first-load indicator and the pull-to-refresh spinner, whichever one
            // started the task.
            if (VideoAlbumFragment.this.progressBar.getVisibility() == View.VISIBLE) {
                VideoAlbumFragment.this.progressBar.setVisibility(View.GONE);
            }
            if (VideoAlbumFragment.this.swipeRefresh.isRefreshing()) {
                VideoAlbumFragment.this.swipeRefresh.setRefreshing(false);
            }
        }
    }
}
