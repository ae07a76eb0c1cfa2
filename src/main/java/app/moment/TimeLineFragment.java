/*
 * Shows the media in GalleryConstants.allImages as a sectioned staggered grid, with a horizontal
 * strip above it for favorites whose files were modified between a stored start date and now.
 * LoadTask scans in the background into its own lists, then copies them into the shared
 * GalleryConstants lists on the main thread; TimeLineAdapter and RecentAdapter read those lists
 * directly. A long press starts a static action mode whose selection is held in the adapter. Its
 * menu starts the delete, share, private, move or copy task, each of which matches selected[] to
 * timelineImages by flat index. Every task except ShareTask then starts a new LoadTask.
 */
package app.moment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.material.snackbar.Snackbar;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.ApplicationClass;
import com.dalrevan.gallery.letest.fastscroll.FastScrollRecyclerView;
import com.dalrevan.gallery.letest.superactivity.superRecentActivity;
import com.dalrevan.gallery.letest.superactivity.superShowImageActivity;
import com.dalrevan.gallery.letest.superwidget.HorizontalListView;
import com.dalrevan.gallery.letest.superwidget.WrapStaggerd;

import app.ads.AdManager;
import app.gallery.AppPrefs;
import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.gallery.GalleryDbHelper;
import app.gallery.HideOnScrollListener;
import app.resources.DialogUtils;
import app.ui.adapter.FolderAdapter;
import app.ui.adapter.RecentAdapter;
import app.ui.adapter.SectionedAdapter;
import app.ui.swipe.SwipeTouchListener;
import gallery.video.model.Section;
import gallery.video.model.SuperCustomMedia;

import java.io.File;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements ItemClickListener so that taps and long presses on grid cells come back here through
 * the adapter's static listener, which TimeLineAdapter's constructor sets. Views are bound in
 * onCreateView. Data is loaded in onResume, on pull-to-refresh and whenever the page becomes
 * visible to the user.
 */
public class TimeLineFragment extends Fragment implements ItemClickListener {
    /**
     * The grid of timeline cells. onResume installs a new layout manager on each resume, so a
     * changed column preference takes effect when the user comes back to the page.
     */
    public FastScrollRecyclerView recyclerView;

    /**
     * Lower bound of the recent strip's date range. onResume rebuilds it from the "mydate" entry
     * of the "Recent" preferences, and LoadTask reads it on its background thread.
     */
    public Date startDate;
    /**
     * Static, so every instance and every inner task share one action mode; null means no
     * selection is in progress. onItemLongClick sets it. It is cleared by onDestroyActionMode, by
     * setItemSelected when the count drops to zero, and in onDestroy.
     */
    public static ActionMode actionMode;
    public ActionModeCallback actionModeCallback;
    public SwipeRefreshLayout swipeRefresh;

    public RecentAdapter recentAdapter;
    public RelativeLayout recentLayout;
    public CardView recentCard;

    public TimeLineAdapter adapter;
    /**
     * Whole-second format shared through the class. Formatting a date and parsing it back drops
     * milliseconds, which lets startDate and the file dates be compared on equal terms.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    /**
     * LoadTask overwrites this for every favorite it checks. It holds the formatted "now" used as
     * the upper bound of the range.
     */
    public String currentDateText;
    public ProgressBar progressBar;
    public DotProgressBar dotProgress;
    public HorizontalListView recentList;
    /**
     * Destination folder for MoveTask and CopyTask. showMoveCopyDialog sets it before either task
     * can start, and both tasks read it on their background thread.
     */
    public String targetPath;
    /**
     * When true, the next onResume rebuilds the adapters over the lists already loaded instead of
     * starting a LoadTask. onResume then clears it.
     */
    public static boolean reloadNeeded;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "GridColumn" preference gives the span count, and a stored 0 falls back to 3. For
        // example "4" gives four columns and "0" gives three. A value that is not an integer
        // string makes parseInt throw.
        int columnCount = Integer.parseInt(AppPrefs.getString(getActivity(), "GridColumn")) == 0 ? 3 : Integer.parseInt(AppPrefs.getString(getActivity(), "GridColumn"));
        try {
            // Detaches the child views held by the previous layout manager before a new one
            // replaces it. On the first resume there may be no manager yet, and the catch absorbs
            // that failure.
            recyclerView.getLayoutManager().removeAllViews();
        }catch (Exception ignored){
        }
        // With no item animator, the full rebinds from notifyDataSetChanged apply without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WrapStaggerd(columnCount, StaggeredGridLayoutManager.VERTICAL));
        Date date = null;
        try {
            // Reads the stored start date. When none is stored, the current time formatted with
            // AppPrefs.dateFormat is the default, so the strip's range starts now. On a
            // ParseException the trace is printed and date stays null.
            date = AppPrefs.dateFormat.parse(getContext().getSharedPreferences("Recent", Context.MODE_PRIVATE).getString("mydate", AppPrefs.dateFormat.format(Calendar.getInstance().getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Formats and parses back with this class's format to drop sub-second precision. LoadTask
        // truncates file dates the same way, so the comparison is fair. For example 12:30:45.789
        // becomes 12:30:45.000.
        startDate = dateFormat.parse(dateFormat.format(date), new ParsePosition(0));
        // The usual path starts a full scan. With reloadNeeded set, no scan runs: only the
        // adapters that already exist are replaced over the current GalleryConstants lists.
        // Clearing the recycled pool first drops holders bound by the old adapter.
        if (!reloadNeeded) {
            new LoadTask().execute((Void[]) null);
        }else {
            if (adapter != null) {
                recyclerView.getRecycledViewPool().clear();
                adapter = new TimeLineAdapter(getContext(), this);
                recyclerView.setAdapter(adapter);
            }
            if (recentAdapter != null) {
                recentAdapter = new RecentAdapter(getContext());
                recentList.setAdapter(recentAdapter);
            }
        }
        // Reset so that only the one resume after a request skips loading.
        reloadNeeded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires the grid, the recent strip and its swipe gestures,
        // pull-to-refresh and the action-mode callback. It then attaches the adapters over
        // whatever the shared lists hold at that moment.
        View rootView = inflater.inflate(R.layout.superfragment_time_line, container, false);
        recyclerView = rootView.findViewById(R.id.rvTimeLine);
        dotProgress = rootView.findViewById(R.id.dotProgress);
        // Scrolling in the hide direction slides the top recent layout up and removes it. show()
        // does nothing, so scrolling back does not restore it.
        recyclerView.setOnScrollListener(new HideOnScrollListener() {
            @Override
            public void hide() {
                YoYo.with(Techniques.SlideOutUp).delay(0).duration(1000).onEnd(animation -> {
                }).playOn(recentLayout);
                // Set GONE right after playOn is called, not when the animation ends, because the
                // onEnd handler is empty.
                recentLayout.setVisibility(View.GONE);
            }
            @Override
            public void show() {}
        });
        recentCard = rootView.findViewById(R.id.cardRecent);
        recentLayout = rootView.findViewById(R.id.llTop);
        recentList = rootView.findViewById(R.id.hlistRecent);
        // The card starts hidden. LoadTask's onPostExecute shows it only when the recent list has
        // items.
        recentCard.setVisibility(View.GONE);
        // Swiping right slides the card with the swipe_right animation and reveals the remove
        // text. Swiping left plays swipe_left and hides that text again. A tap opens the full
        // recent screen.
        recentList.setOnTouchListener(new SwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_right);
                // A hardware layer is set on the card before each animation starts.
                recentCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                recentCard.startAnimation(ani);
                rootView.findViewById(R.id.tvRemoverecent).setVisibility(View.VISIBLE);
            }
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_left);
                recentCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                recentCard.startAnimation(ani);
                rootView.findViewById(R.id.tvRemoverecent).setVisibility(View.GONE);
            }

            @Override
            public void onTap() {
                super.onTap();
                startActivity(new Intent(getActivity(), superRecentActivity.class));
            }
        });
        // Remove plays a bounce on the top layout and hides the whole layout only when that
        // animation ends.
        rootView.findViewById(R.id.tvRemoverecent).setOnClickListener(v ->
                YoYo.with(Techniques.BounceIn).onEnd(animation ->
                {recentLayout.setVisibility(View.GONE);
                }).delay(0).duration(500).playOn(recentLayout));
        // setNestedScrollingEnabled is available on View only from API 21, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(true);
        }
        LinearLayout adView = rootView.findViewById(R.id.llAdview);
        progressBar = rootView.findViewById(R.id.progress);
        swipeRefresh = rootView.findViewById(R.id.swipeTime);
        // Pull-to-refresh runs a full reload. LoadTask's onPostExecute stops the spinner.
        swipeRefresh.setOnRefreshListener(() -> {
            new LoadTask().execute((Void[]) null);
        });
        actionModeCallback = new ActionModeCallback();
        // Building the adapter also makes this fragment the static click listener. Until a
        // LoadTask notifies it, the grid shows whatever GalleryConstants already holds.
        adapter = new TimeLineAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        recentAdapter = new RecentAdapter(getContext());
        recentList.setAdapter(recentAdapter);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static listener and action mode would otherwise keep this fragment and its activity.
        if (TimeLineAdapter.listener == this) TimeLineAdapter.listener = null;
        actionMode = null;
    }

    /**
     * The first long press starts the action mode, and every long press toggles the pressed
     * position. Starting the mode runs onCreateActionMode, which calls resetSelection. For
     * example, a first long press on position 5 starts the mode, finds 5 unselected, selects it
     * and sets the title to "1".
     */
    @Override
    public void onItemLongClick(int position) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        // SparseBooleanArray.get returns false for keys it does not hold, so a position never
        // selected reads as unselected.
        boolean isSelected = adapter.selectedPositions.get(position);
        setItemSelected(position, !isSelected);
    }

    /**
     * Selection lives in two places. selected[] is indexed by flat position in timelineImages and
     * is read by the file tasks and the overlay. selectedPositions drives toggling and the count
     * in the title. The caller must ensure actionMode is non-null.
     */
    public final void setItemSelected(int position, boolean selected) {
        // An array sized while timelineImages was still empty has length 0; it is re-sized from
        // the current list before the first write.
        if (adapter.selected.length == 0) {
            adapter.selected = new boolean[GalleryConstants.timelineImages.size()];
        }
        try {
            // An index past the end of selected[] throws ArrayIndexOutOfBoundsException, which is
            // swallowed. Such a position is then recorded only in selectedPositions.
            adapter.selected[position] = selected;
        } catch (Exception ignored) {
        }

        // selectedPositions holds only true entries and deletes a position when it is deselected.
        // Its size() is therefore exactly the number of selected items.
        if (selected) {
            adapter.selectedPositions.put(position, selected);
        } else {
            adapter.selectedPositions.delete(position);
        }
        // A full rebind, so every visible overlay shows the new state.
        adapter.notifyDataSetChanged();

        int selectedItemCount = adapter.selectedPositions.size();
        // Deselecting the last item ends the mode. finish() runs onDestroyActionMode, which clears
        // selectedPositions and nulls actionMode as well. For example, with one item selected,
        // tapping it brings the count to 0 and closes the mode.
        if (selectedItemCount == 0) {
            actionMode.finish();
            actionMode = null;
        } else {
            // The title shows the live count, for example "3". invalidate() asks the mode to
            // prepare its menu again.
            actionMode.setTitle(String.valueOf(selectedItemCount));
            actionMode.invalidate();
        }
    }

    /**
     * While a mode is active, a tap toggles selection like a long press does. Otherwise it opens
     * the viewer at this position with image type "moment". Any exception on this path is
     * swallowed.
     */
    @Override
    public void onItemClick(int position) {
        try {
            if (actionMode != null) {
                boolean isSelected = adapter.selectedPositions.get(position);
                setItemSelected(position, !isSelected);
                return;
            }

            final Intent i = new Intent(getContext(), superShowImageActivity.class);
            // The extra carries the position bindChild gave this cell, the same index used for
            // timelineImages.
            i.putExtra(GalleryConstants.positionExtra, position);
            i.putExtra("image_type", "moment");
            // The viewer starts only from the interstitial callback's onFinished, so nothing opens
            // until AdManager reports the ad flow is done.
            AdManager.getInstance(getActivity()).showInterstitial(getActivity(), new AdManager.InterstitialCallback() {
                @Override
                public void onFinished() {
                    startActivity(i);
                }
            });
        }catch (Exception ignored){}
    }

    /**
     * The menu handlers read the selection before calling finish(). finish() runs
     * onDestroyActionMode, which clears selectedPositions but leaves selected[] alone, and the
     * file tasks read only selected[].
     */
    public class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_moment, menu);
            // Each new mode starts from an empty selection, with selected[] sized to the current
            // timelineImages.
            adapter.resetSelection();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the mode that the menu was not changed here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    final Dialog deletedialog = new Dialog(getActivity(), R.style.CustomDialog);
                    deletedialog.setContentView(R.layout.superdialog_delete);
                    TextView tvCancel = (TextView) deletedialog.findViewById(R.id.tvCopyCancel);
                    TextView tvDelete = (TextView) deletedialog.findViewById(R.id.txtDialogConfirm);
                    TextView tvtext = (TextView) deletedialog.findViewById(R.id.txtWarning);
                    // The count is read now, before mode.finish() below clears selectedPositions.
                    // With three items selected the text reads "Are you sure to delete 3 files?".
                    tvtext.setText(new StringBuilder().append("Are you sure to delete ").append(adapter.selectedPositions.size()).append(" files?").toString());
                    tvCancel.setOnClickListener(v1 -> DialogUtils.dismissDialog(deletedialog));
                    tvDelete.setOnClickListener(v13 -> {
                        DialogUtils.dismissDialog(deletedialog);
                        new DeleteTask().execute((Void[]) null);
                    });
                    deletedialog.show();
                    // The mode ends as soon as the dialog shows. The DeleteTask started on confirm
                    // still works, because it reads adapter.selected and the mode's teardown does
                    // not clear that array.
                    mode.finish();
                    break;
                case R.id.menu_Addto:
                    showMoveCopyDialog();
                    mode.finish();
                    return false;

                case R.id.menu_share:
                    // The task is started before finish(). Its background loop reads selected[],
                    // which the mode's teardown leaves intact.
                    new ShareTask().execute((Void[]) null);
                    mode.finish();
                    break;

                case R.id.menu_private:
                    new PrivateTask().execute((Void[]) null);
                    mode.finish();
                    break;

                default:
                    return false;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Only selectedPositions is cleared. selected[] keeps its flags for a task started
            // from the menu until the next mode's resetSelection replaces it. bindChild also
            // checks actionMode, so the leftover flags are not drawn.
            adapter.selectedPositions.clear();
            adapter.notifyDataSetChanged();
            actionMode = null;

        }
    }

    /**
     * Picks a destination in one of two ways: an existing photo album, or a new album named by the
     * user under the gallery folder. The choice is stored in targetPath, and a second popup then
     * offers Move or Copy, which start MoveTask or CopyTask.
     */
    public void showMoveCopyDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.superdialog_move_copy);
        dialog.setCancelable(false);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.tvCopyTitle);
        txtTitle.setText("Copy To");
        dialog.findViewById(R.id.tvCopyCancel).setOnClickListener(v -> DialogUtils.dismissDialog(dialog));
        GridView list_folders = (GridView) dialog.findViewById(R.id.lvFolder);
        // This local adapter lists GalleryConstants.photoAlbums and shadows the fragment's adapter
        // field inside this method.
        FolderAdapter adapter = new FolderAdapter(getActivity(), GalleryConstants.photoAlbums);
        list_folders.setAdapter(adapter);
        list_folders.setOnItemClickListener((parent, view, position, id) -> {
            DialogUtils.dismissDialog(dialog);
            // An album's folder is taken as the parent directory of its cover file. For example, a
            // cover at /x/Camera/a.jpg gives the target /x/Camera.
            File destDir = new File(GalleryConstants.photoAlbums.get(position).coverPath);
            targetPath = destDir.getParent();
            final Dialog dialogoption = new Dialog(getActivity());

            dialogoption.setContentView(R.layout.superdialog_momentpopup);
            dialogoption.setCancelable(false);

            // Full width, with a transparent window background so that only the layout's own
            // content shows.
            dialogoption.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogoption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogoption.show();
            dialogoption.findViewById(R.id.cardCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogoption.dismiss();
                }
            });
            dialogoption.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new MoveTask().execute((Void[]) null);
                    dialogoption.dismiss();
                }
            });
            dialogoption.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new CopyTask().execute((Void[]) null);
                    dialogoption.dismiss();

                }
            });
        });
        dialog.findViewById(R.id.tvCreateNew).setOnClickListener(v -> {
            DialogUtils.dismissDialog(dialog);

            final Dialog mDialog = new Dialog(getActivity(), R.style.CustomDialog);
            mDialog.setContentView(R.layout.superdialog_create_new);
            final EditText text = (EditText) mDialog.findViewById(R.id.txtNewAlbum);
            mDialog.findViewById(R.id.tvCopyCancel).setOnClickListener(v1 -> DialogUtils.dismissDialog(mDialog));
            mDialog.findViewById(R.id.txtDialogConfirm).setOnClickListener(v12 -> {
                String newAlbumString = text.getText().toString();
                // An empty name keeps the dialog open and marks the field with an error.
                if (!newAlbumString.isEmpty()) {
                    // The new album goes under FileUtils.getGalleryDir(). It is created only if it
                    // does not exist, so an existing folder with that name is reused.
                    File destDir = new File(FileUtils.getGalleryDir(), newAlbumString);
                    if (!destDir.exists()) destDir.mkdir();
                    targetPath = destDir.getAbsolutePath();
                    DialogUtils.dismissDialog(mDialog);
                    final Dialog dialogoption = new Dialog(getActivity());

                    dialogoption.setContentView(R.layout.superdialog_momentpopup);
                    dialogoption.setCancelable(false);

                    dialogoption.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialogoption.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogoption.show();
                    dialogoption.findViewById(R.id.cardCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogoption.dismiss();
                        }
                    });
                    dialogoption.findViewById(R.id.tvMove).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        new MoveTask().execute((Void[]) null);
                        dialogoption.dismiss();
                    }
                    });
                    dialogoption.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new CopyTask().execute((Void[]) null);
                            dialogoption.dismiss();

                        }
                    });
                } else {
                    text.requestFocus();
                    text.setError("Album name can not be empty!");
                }
            });
            mDialog.show();
        });
        dialog.show();
    }

    /**
     * Static adapter over GalleryConstants.timelineSections and timelineImages. It supplies
     * section counts, binds headers and cells, and owns the two selection stores that the fragment
     * and its tasks read and write.
     */
    public static class TimeLineAdapter extends SectionedAdapter {

        public Context context;
        /**
         * Static and shared by every adapter instance. Each constructor overwrites it, so the most
         * recently built adapter's listener receives every holder's long press.
         */
        public static ItemClickListener listener;
        public boolean selected[];
        public SparseBooleanArray selectedPositions;


        /**
         * The listener passed here becomes the static listener for all holders.
         */
        public TimeLineAdapter(Context context, ItemClickListener listener) {
            this.context = context;
            TimeLineAdapter.listener = listener;
            // selected[] is sized to timelineImages at construction. If the list grows later,
            // setItemSelected ignores positions past its end.
            selected = new boolean[GalleryConstants.timelineImages.size()];
            selectedPositions = new SparseBooleanArray();
        }

        @Override
        public int getSectionCount() {
            // One section per entry in timelineSections. Each section's itemCount gives its number
            // of children.
            return GalleryConstants.timelineSections.size();
        }

        @Override
        public int getSectionItemCount(int section) {
            // An invalid section index gives zero children instead of failing.
            try {
                return GalleryConstants.timelineSections.get(section).itemCount;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public void bindHeader(RecyclerView.ViewHolder holder, int section) {
            ItemViewHolder h = (ItemViewHolder) holder;
            try {
                // The header shows the section's timestamp field as stored. A failure leaves the
                // recycled header's old text in place.
                h.headerText.setText(GalleryConstants.timelineSections.get(section).timestamp);
            } catch (Exception ignored) {
            }

        }

        /**
         * Only the last parameter, position, is used. It indexes both timelineImages and
         * selected[]. Glide loads the file path, shows the placeholder while loading and requests
         * a 300 by 300 decode.
         */
        @Override
        public void bindChild(RecyclerView.ViewHolder holder, int section, int sectionPosition, int position) {
            ItemViewHolder h = (ItemViewHolder) holder;
            try {
                // Videos get the video badge. Both branches load the same path.
                if (GalleryConstants.timelineImages.get(position).mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    // The video badge is hidden in the other branch, so a recycled cell never
                    // keeps a badge from a video it showed before.
                    h.videoIcon.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(GalleryConstants.timelineImages.get(position)
                                    .path).placeholder(R.drawable.placeholder)
                            .override(300, 300).into(h.thumbnail);
                } else {
                    h.videoIcon.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(GalleryConstants.timelineImages.get(position)
                                    .path).placeholder(R.drawable.placeholder)
                            .override(300, 300).into(h.thumbnail);
                }

                // The overlay shows only while a mode is active, so flags left in selected[] after
                // the mode ends are not drawn.
                if (actionMode != null &&
                        selected[position]) {
                    h.selectedOverlay.setVisibility(View.VISIBLE);
                } else {
                    h.selectedOverlay.setVisibility(View.GONE);
                }
                // Each bind creates new click and long-click handlers carrying this position,
                // replacing those from the cell's previous binding.
                h.thumbnail.setOnClickListener(new PositionClickListener(this, position));
                h.thumbnail.setOnLongClickListener(new PositionLongClickListener(this, position));
                // The activated state follows selectedPositions and defaults to false for
                // positions it does not hold.
                h.selectedOverlay.setActivated(selectedPositions.get(position, false));
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        /**
         * Chooses the header layout for view type -2 and the cell layout for every other type,
         * using one holder class for both.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // view type -2 is a section header
            int layout = viewType == -2 ? R.layout.superadapter_time_line_header : R.layout.superadapter_time_line;
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        /**
         * One holder class for headers and cells. findViewById returns null for views that are not
         * in the inflated layout, so a header holder has no thumbnail and a cell holder has no
         * header text.
         */
        public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

            public ImageView thumbnail;
            public TextView headerText;
            public ImageView videoIcon;
            public RelativeLayout selectedOverlay;

            public ItemViewHolder(View itemView) {
                super(itemView);
                headerText = (TextView) itemView.findViewById(R.id.txtHeader);
                thumbnail = (ImageView) itemView.findViewById(R.id.ivSplash);
                videoIcon = itemView.findViewById(R.id.imgVideo);
                selectedOverlay = itemView.findViewById(R.id.llSelected);
                // The whole item view listens for long presses, in addition to the per-bind
                // handlers set on the thumbnail.
                itemView.setOnLongClickListener(this);
            }

            /**
             * Reports the holder's adapter position to the static listener and plays long-press
             * haptic feedback. Returning true consumes the press, so no click follows it.
             */
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(getAdapterPosition());
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return true;
            }
        }

        /**
         * Called when a new action mode starts. Both stores are replaced, so the array is re-sized
         * to the current timelineImages.
         */
        public void resetSelection() {
            selected = new boolean[GalleryConstants.timelineImages.size()];
            selectedPositions = new SparseBooleanArray();
        }
    }

    public class LoadTask extends AsyncTask<Void, Void, Void> {
        // Filled in the background; onPostExecute hands them to the lists the adapters read.
        public ArrayList<Section> sections = new ArrayList<>();
        /**
         * images becomes timelineImages, and inRange holds the favorites inside the date range,
         * which become recentStripImages.
         */
        public ArrayList<SuperCustomMedia> images = new ArrayList<>(), inRange = new ArrayList<>();

        /**
         * The dot indicator appears only on the app's first load, and the flag is cleared here. On
         * every later load both indicators stay hidden.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (ApplicationClass.isFirstLoad) {
                    dotProgress.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    ApplicationClass.isFirstLoad = false;
                } else {
                    dotProgress.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Builds every result in this task's own lists. Nothing shared is replaced until
         * onPostExecute runs on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // A copy: SimpleDateFormat is not thread-safe, and onResume uses the shared one.
            SimpleDateFormat dateFormat = (SimpleDateFormat) TimeLineFragment.dateFormat.clone();
            try {
                // scanMedia runs first, before the sections are loaded and before allImages is
                // copied.
                FileUtils.scanMedia(getActivity());
                FileUtils.loadSections(sections);

                // images, a copy of allImages, becomes timelineImages. Positions in the grid,
                // selected[] and the file tasks all index this list.
                for (SuperCustomMedia singleImage : GalleryConstants.allImages) {
                    images.add(singleImage);
                }

                // The favorites list is emptied before loadFavorites refills it, so favorites from
                // earlier loads do not pile up.
                GalleryConstants.favoriteImages.clear();
                FileUtils.loadFavorites(getActivity());
                FileUtils.loadRecentImages();

                // Keeps a favorite when its file's modified time, truncated to whole seconds, lies
                // between startDate and now, both ends included. For example, with a start of
                // 10:00:00 and now at 11:00:00, a file modified at 10:15:02.5 becomes 10:15:02 and
                // is kept, while one modified at 09:59:59 is left out.
                for (SuperCustomMedia singleImage : GalleryConstants.favoriteImages) {
                    File f = new File(singleImage.path);
                    Date date1 = dateFormat.parse(dateFormat.format(new Date(f.lastModified())));
                    // The upper bound is the current time, truncated the same way and recomputed
                    // for every favorite.
                    currentDateText = dateFormat.format(Calendar.getInstance().getTime());
                    Date date2 = dateFormat.parse(currentDateText);
                    /*
                     * Check date greater than equals to start date and less than equals to end date
                     */
                    if (date1.compareTo(startDate) >= 0 && date1.compareTo(date2) <= 0) {
                        // compareTo returns zero at either bound, so files modified exactly at the
                        // start or at now are included.
                        inRange.add(singleImage);
                    }


                }
            } catch (Exception e) {
                // Any exception ends the scan early. onPostExecute still publishes whatever the
                // lists held at that point.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread and replaces the shared lists in one pass, then refreshes the
         * adapters and indicators.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each shared list is cleared and refilled here, so adapters reading it see either the
            // previous result or this one.
            GalleryConstants.timelineSections.clear();
            GalleryConstants.timelineSections.addAll(sections);
            GalleryConstants.timelineImages.clear();
            GalleryConstants.timelineImages.addAll(images);
            // recentStripImages gets exactly the favorites that passed the date check.
            GalleryConstants.recentStripImages.clear();
            GalleryConstants.recentStripImages.addAll(inRange);
            try {
                // Refreshes an emptied list too, so removed items leave the grid.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The recent card shows, with a rebuilt adapter, only when some favorite falls in
                // the date range; otherwise it stays hidden.
                if (GalleryConstants.recentStripImages.size() != 0) {
                    recentCard.setVisibility(View.VISIBLE);
                    recentAdapter = new RecentAdapter(getContext());
                    recentList.setAdapter(recentAdapter);
                } else {
                    recentCard.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
            // Stops the pull-to-refresh spinner whichever way the load was started.
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
            if (dotProgress.getVisibility() == View.VISIBLE)
                dotProgress.setVisibility(View.GONE);

        }
    }

    /**
     * Marks each selected item private through FileUtils.makePrivate and drops it from
     * timelineImages when that call succeeds. A non-cancelable progress dialog covers the work.
     * The database helper is opened in onPreExecute and closed in onPostExecute.
     */
    public class PrivateTask extends AsyncTask<Void, Void, Void> {
        public GalleryDbHelper fileHelper;
        public Dialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fileHelper = new GalleryDbHelper(getActivity());
            progress = new Dialog(getActivity(), R.style.CustomDialog);
            progress.setContentView(R.layout.superdialog_progress);
            progress.setCancelable(false);
            progress.show();

        }

        /**
         * An exception stops the loop at the failing index, and the entries handled before it keep
         * their changes.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Walks from the last index down because timelineImages.remove(i) shifts every
                // later entry left; counting down keeps the indexes still to visit valid.
                // selected[] is not shrunk, so after a removal it no longer lines up with
                // timelineImages, and only lower indexes are read from then on.
                for (int i = adapter.selected.length; --i >= 0; ) {
                    // Only set flags are visited. A stale true in selected[] is still acted on
                    // here, because the mode's teardown does not clear the array.
                    if (adapter.selected[i]) {
                        // Only entries for which makePrivate returns true leave timelineImages.
                        if (FileUtils.makePrivate(getActivity(), fileHelper, GalleryConstants.timelineImages.get(i))) {
                            GalleryConstants.timelineImages.remove(i);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogUtils.dismissDialog(progress);
            fileHelper.close();
            // Ends a mode still open. Its teardown clears selectedPositions and nulls actionMode.
            if (actionMode != null) {
                actionMode.finish();
            }
            try {
                // Thumbnails, cache and the album grid are refreshed only while the fragment is
                // attached to an activity.
                if (getActivity() != null) {
                    FileUtils.deleteThumbnails(getActivity());
                    FileUtils.clearCache(getActivity());
                    AlbumFragment.albumAdapter.notifyDataSetChanged();
                }
            } catch (Exception ignored) {
            }
            // The reload rebuilds timelineImages from allImages, replacing the removals made in
            // the background. The toast shows regardless of how many items succeeded.
            new LoadTask().execute((Void[]) null);
            Toast.makeText(getActivity(), "Added to private", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Moves each selected item into targetPath by copying it and then deleting the original
     * through FileUtils.deleteMedia. A successful move also drops the item's favorite record and
     * its timelineImages entry.
     */
    public class MoveTask extends AsyncTask<Void, Void, Void> {
        public GalleryDbHelper fileHelper;
        public Dialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fileHelper = new GalleryDbHelper(getActivity());
            progress = new Dialog(getActivity(), R.style.CustomDialog);
            progress.setContentView(R.layout.superdialog_progress);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Counts down for the same reason as PrivateTask: a successful move removes entry
                // i from timelineImages, and only lower indexes, which are unaffected, are visited
                // afterwards.
                for (int i = adapter.selected.length; --i >= 0; ) {
                    // Only set flags are moved. The descending walk keeps the lower indexes still
                    // to visit valid after a removal.
                    if (adapter.selected[i]) {
                        File sourceFile = new File(GalleryConstants.timelineImages.get(i).path);
                        File destFile = new File(targetPath, sourceFile.getName());
                        // When the source already sits in the target folder, the item is skipped
                        // and stays where it is.
                        if (destFile.getAbsolutePath().equals(sourceFile.getAbsolutePath())) continue;
                        // The source is deleted only after the copy reports success and the
                        // destination file exists, so a failed copy never loses the original. The
                        // new file is scanned before the delete.
                        if (FileUtils.copyFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                            if (!destFile.exists()) continue;
                            FileUtils.scanFile(getActivity(), destFile);
                            if (FileUtils.deleteMedia(getActivity(), GalleryConstants.timelineImages.get(i))) {
                                // The favorite record is removed by media id before the list entry
                                // is removed, since the entry is what supplies that id.
                                fileHelper.removeFavorite(GalleryConstants.timelineImages.get(i).mediaId);
                                GalleryConstants.timelineImages.remove(i);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Closes the helper, ends the mode, then rebuilds the thumbnails, cache, album grids and
         * video lists before reloading the timeline.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fileHelper.close();
            if (actionMode != null) {
                actionMode.finish();
            }
            try {
                FileUtils.deleteThumbnails(getActivity());
                FileUtils.clearCache(getActivity());
                AlbumFragment.albumAdapter.notifyDataSetChanged();
                // The video lists are emptied before loadVideos and loadVideoAlbums refill them,
                // so entries are not repeated.
                GalleryConstants.allVideos.clear();
                GalleryConstants.videoAlbums.clear();
                FileUtils.loadVideos(getActivity());
                FileUtils.loadVideoAlbums(getActivity());
                VideoAlbumFragment.albumAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            // The reload starts before the progress dialog is dismissed. The "Move successful"
            // toast shows whatever the per-item results were.
            new LoadTask().execute((Void[]) null);
            DialogUtils.dismissDialog(progress);
            Toast.makeText(getActivity(), "Move successful", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Copies each selected item into targetPath and leaves the originals and timelineImages
     * untouched. It reports each item with a Snackbar and then refreshes the caches, album grids
     * and timeline as MoveTask does.
     */
    public class CopyTask extends AsyncTask<Void, Void, Void> {
        public Dialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new Dialog(getActivity(), R.style.CustomDialog);
            progress.setContentView(R.layout.superdialog_progress);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // No entry is removed here, so the descending order only sets the order in which
                // items are copied.
                for (int i = adapter.selected.length; --i >= 0; ) {

                    if (adapter.selected[i]) {
                        File sourceFile = new File(GalleryConstants.timelineImages.get(i).path);
                        File destFile = new File(targetPath, sourceFile.getName());

                        // When the source and destination are the same path, nothing is copied and
                        // a Snackbar says so.
                        if (destFile.getAbsolutePath().equals(sourceFile.getAbsolutePath())) {
                            Snackbar.make(recyclerView, "Opps!! Not Copied. Path are same.", Snackbar.LENGTH_LONG)
                                    .setAction("Okay", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        } else if (FileUtils.copyFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath())) {

                            // When the copied file is missing, the success Snackbar is skipped for
                            // that item.
                            if (!destFile.exists()) continue;
                            FileUtils.scanFile(getActivity(), destFile);
                            Snackbar.make(recyclerView, "Copied Sucessfully.", Snackbar.LENGTH_LONG)
                                    .setAction("Okay", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Ends any open mode, refreshes thumbnails, cache, album grids and video lists, and starts
         * a LoadTask before dismissing the progress dialog.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (actionMode != null) {
                actionMode.finish();
            }
            try {
                FileUtils.deleteThumbnails(getActivity());
                FileUtils.clearCache(getActivity());
                AlbumFragment.albumAdapter.notifyDataSetChanged();
                GalleryConstants.allVideos.clear();
                GalleryConstants.videoAlbums.clear();
                FileUtils.loadVideos(getActivity());
                FileUtils.loadVideoAlbums(getActivity());
                VideoAlbumFragment.albumAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            new LoadTask().execute((Void[]) null);
            DialogUtils.dismissDialog(progress);
        }
    }

    /**
     * Deletes each selected item through FileUtils.deleteMedia. On success it also removes the
     * favorite record and the timelineImages entry. The progress dialog uses the delete layout.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {
        public GalleryDbHelper fileHelper;
        public Dialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fileHelper = new GalleryDbHelper(getActivity());
            progress = new Dialog(getActivity(), R.style.CustomDialog);
            progress.setContentView(R.layout.super_dialog_delete);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                for (int i = adapter.selected.length; --i >= 0; ) {
                    if (adapter.selected[i]) {
                        // Only a successful delete changes the favorites table and the list.
                        // Otherwise the item stays in both.
                        if (FileUtils.deleteMedia(getActivity(), GalleryConstants.timelineImages.get(i))) {
                            fileHelper.removeFavorite(GalleryConstants.timelineImages.get(i).mediaId);
                            GalleryConstants.timelineImages.remove(i);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fileHelper.close();
            if (actionMode != null) {
                actionMode.finish();
            }

            // Thumbnails, cache, album grids and the video lists are rebuilt after the deletions,
            // and a LoadTask then reloads the timeline.
            FileUtils.deleteThumbnails(getActivity());
            FileUtils.clearCache(getActivity());
            AlbumFragment.albumAdapter.notifyDataSetChanged();
            GalleryConstants.allVideos.clear();
            GalleryConstants.videoAlbums.clear();
            FileUtils.loadVideos(getActivity());
            FileUtils.loadVideoAlbums(getActivity());
            VideoAlbumFragment.albumAdapter.notifyDataSetChanged();
            new LoadTask().execute((Void[]) null);
            DialogUtils.dismissDialog(progress);
            Toast.makeText(getActivity(), "Delete successful", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one URI per selected item and hands the list to FileUtils.shareFiles. No entry is
     * removed, so the loop runs in ascending order and the URIs follow timeline order.
     */
    public class ShareTask extends AsyncTask<Void, Void, Void> {
        public Dialog progress;

        public ArrayList<Uri> uris = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new Dialog(getActivity(), R.style.CustomDialog);
            progress.setContentView(R.layout.superdialog_progress);
            progress.setCancelable(false);
            progress.show();
            // The list starts empty for this run.
            uris.clear();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads selected[], which the action mode's teardown leaves intact, so the selection
            // made before the menu tap is still there.
            for (int i = 0; i < adapter.selected.length; i++) {
                try {

                    if (adapter.selected[i]) {
                        File file = new File(GalleryConstants.timelineImages.get(i).path);
                        try {
                            // Uses FileProvider with the authority "<package>.provider". If
                            // getUriForFile throws, for example for a path outside the provider's
                            // configured roots, it falls back to a file URI.
                            uris.add(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file));
                        } catch (Exception e) {
                            e.printStackTrace();
                            uris.add(Uri.fromFile(file));
                        }
                    }
                } catch (Exception e) {
                    // Each index has its own catch, so one failing item does not stop the rest
                    // from being added.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogUtils.dismissDialog(progress);
            if (actionMode != null) {
                actionMode.finish();
            }
            // The list may be empty when nothing was selected or every lookup failed.
            FileUtils.shareFiles(getActivity(), uris);
        }
    }

    /**
     * Each time the page becomes visible, a LoadTask starts. execute() queues tasks on AsyncTask's
     * serial executor, so this load, onResume's and pull-to-refresh's run one after another, and
     * the last to finish publishes last.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            new LoadTask().execute((Void[]) null);
        }
    }
}
