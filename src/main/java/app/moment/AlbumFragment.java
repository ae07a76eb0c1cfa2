/*
 * Shows the albums that FileUtils loads into the shared GalleryConstants collections, in a list or
 * grid that can be re-sorted, switched and pulled to refresh. When the view is built, those
 * collections are emptied and refilled directly, then applyViewType picks the layout from the
 * stored view type and creates a fresh AlbumAdapter. A pull to refresh repeats the reload in
 * MediaLoadTask off the main thread and rebuilds the adapter when it finishes. The sort menu and
 * the view toggle write their choice to preferences first and then re-sort or rebuild, so the
 * stored values decide what is drawn.
 */
package app.moment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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

import app.gallery.AppPrefs;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.ui.adapter.AlbumAdapter;

public class AlbumFragment extends Fragment {
    public ImageView viewTypeButton;
    public RecyclerView recyclerView;
    public DotProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Static, so it outlives this fragment; applyViewType replaces it with a new adapter on each
     * call, and the sort menu notifies whichever one is current.
     */
    public static AlbumAdapter albumAdapter;
    public TextView sortLabel;



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the stored view type: "grid" gives a two-column grid, adapter mode 0 and the list
     * icon, and "list" gives a vertical list, mode 1 and the grid icon, so the button shows the
     * layout it would switch to. Any other value leaves layout and adapter untouched. The progress
     * bar is hidden afterwards even when no activity is attached, and any exception is caught and
     * dropped.
     */
    public void applyViewType() {
        try {
            if (getActivity() != null) {
                if (AppPrefs.getViewType(getActivity()).equals("grid")) {
                    recyclerView.setLayoutManager(new CustomGridlayoutManager(getActivity(), 2));
                    viewTypeButton.setImageResource(R.drawable.icon_list);
                    albumAdapter = new AlbumAdapter(getActivity(), 0);
                    recyclerView.setAdapter(albumAdapter);

                } else if (AppPrefs.getViewType(getContext()).equals("list")) {
                    recyclerView.setLayoutManager(new CustomLinearlayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    viewTypeButton.setImageResource(R.drawable.icon_grid);
                    albumAdapter = new AlbumAdapter(getActivity(), 1);
                    recyclerView.setAdapter(albumAdapter);
                }
            }

            if(progressBar.getVisibility()==View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.superfragment_album, viewGroup, false);

        // albums in recyclerView
        recyclerView = (RecyclerView) inflate.findViewById(R.id.gvAlbum);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            recyclerView.setNestedScrollingEnabled(true);

        // sort button
        LinearLayout linearSort = (LinearLayout) inflate.findViewById(R.id.llSort);

        // view button
        viewTypeButton = (ImageView) inflate.findViewById(R.id.ivViewtype);


        progressBar  = (DotProgressBar) inflate.findViewById(R.id.progress);

        // Stays visible until applyViewType or MediaLoadTask.onPostExecute hides it.
        progressBar.setVisibility(View.VISIBLE);

        // refresh albums
        swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipeAlbum);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull starts a new task; the refresh spinner is stopped in onPostExecute,
                // not here.
                new MediaLoadTask().execute();
            }
        });

        // The shared collections are emptied before reloading so loadPhotos and loadAlbums don't
        // add to old results.
        GalleryConstants.allPhotos.clear();
        GalleryConstants.albumPhotos.clear();
        GalleryConstants.photoAlbums.clear();
        // Called directly here, while the refresh path makes the same calls in the same order on a
        // background thread.
        FileUtils.loadPhotos(getActivity());
        FileUtils.loadAlbums(getActivity());

        // set viewtype for albums - list-grid
        applyViewType();

        // set label for sort filter
        sortLabel = (TextView) inflate.findViewById(R.id.tvSort);
        String sortType = AppPrefs.getSortType(getContext());
        // A stored sort type outside these four leaves the label with its text from the layout.
        if (sortType.equals("Name_ASC")) {
            sortLabel.setText("By Name ASC");
        } else  if (sortType.equals("Name_DESC")) {
            sortLabel.setText("By Name DESC");
        } else if (sortType.equals("Size_ASC")) {
            sortLabel.setText("By Size ASC");
        } else if (sortType.equals("Size_DESC")) {
            sortLabel.setText("By Size DESC");
        }

        // sorting
        inflate.findViewById(R.id.ivSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(getActivity(), view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_sort, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // sortAlbums is given only a context, so every branch stores the new sort
                        // type before calling it; the label, the adapter notification and the
                        // re-attaching of the adapter follow.
                        switch (menuItem.getItemId()) {
                            case R.id.nameAsc:
                                AppPrefs.setSortType(getContext(), "Name_ASC");
                                FileUtils.sortAlbums(getContext());
                                sortLabel.setText("By Name ASC");
                                albumAdapter.notifyDataSetChanged();
                                recyclerView.setAdapter(albumAdapter);
                                return true;

                            case R.id.nameDes:
                                sortLabel.setText("By Name DESC");
                                AppPrefs.setSortType(getContext(), "Name_DESC");
                                FileUtils.sortAlbums(getContext());
                                albumAdapter.notifyDataSetChanged();
                                recyclerView.setAdapter(albumAdapter);
                                return true;

                            case R.id.sizeAsc:
                                AppPrefs.setSortType(getContext(), "Size_ASC");
                                FileUtils.sortAlbums(getContext());
                                sortLabel.setText("By Size ASC");
                                albumAdapter.notifyDataSetChanged();
                                recyclerView.setAdapter(albumAdapter);
                                return true;
                            case R.id.sizeDesc:
                                AppPrefs.setSortType(getContext(), "Size_DESC");
                                FileUtils.sortAlbums(getContext());
                                sortLabel.setText("By Size DESC");
                                albumAdapter.notifyDataSetChanged();
                                recyclerView.setAdapter(albumAdapter);
                                return true;
                            // Unknown items are still reported as handled, without changing
                            // anything.
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
            }
        });

        // change view type - grid and list
        viewTypeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    String viewType = "";
                    if (getActivity() != null) {
                        // Flips the stored type: "grid" becomes "list", and any other value
                        // becomes "grid".
                        if (AppPrefs.getViewType(getActivity()).equals("grid")) {
                            viewType = "list";
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("com.dalrevan.gallery.letest", Context.MODE_PRIVATE).edit();
                            editor.putString("viewType", viewType);
                            // commit writes synchronously, so the new value is stored before
                            // applyViewType reads the view type again.
                            editor.commit();
                        } else {
                            viewType = "grid";
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("com.dalrevan.gallery.letest", Context.MODE_PRIVATE).edit();
                            editor.putString("viewType", viewType);
                            editor.commit();
                        }
                        // Rebuilds the layout manager, button icon and adapter from the value just
                        // written.
                        applyViewType();
                    }
                } catch (Exception e) {
                }
            }
        });
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Reloads the shared media collections for a pull to refresh: doInBackground clears and
     * refills them off the main thread, and onPostExecute, back on the main thread, rebuilds the
     * adapter and stops both progress indicators.
     */
    public class MediaLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Cleared before reloading for the same reason as in onCreateView; an exception
                // after clearing is only printed, leaving whatever had been loaded by then.
                GalleryConstants.allPhotos.clear();
                GalleryConstants.albumPhotos.clear();
                GalleryConstants.photoAlbums.clear();
                FileUtils.loadPhotos(getActivity());
                FileUtils.loadAlbums(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void Result) {
            super.onPostExecute(Result);
            // execute after load of media
            applyViewType();
            if(progressBar.getVisibility()==View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
