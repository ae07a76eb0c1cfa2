/*
 * Shows the similar-photo groups from GalleryData.similarGroups in a RecyclerView, sorted in place
 * by the stored sort order, with every selection cleared each time the view is created. The delete
 * area opens a confirm dialog whose Delete button runs a DeleteTask over
 * GalleryData.similarSelected and GalleryData.similarGroups with this fragment passed in.
 * notifySimilarChanged keeps markedText in step with the shared selection count and size.
 * recyclerView, markedText and duplicateFoundText are static so other classes such as PhotoDeleter
 * can reach the live views; onDestroyView nulls them, and onPause and onResume save and restore
 * the scroll position.
 */
package app.duplicate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superwidget.CustomLinearlayoutManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SimilarPhotosFragment extends Fragment implements ResultCallback, DuplicateActionListener {
    public Activity activity;
    public Button noButton;
    public Context context;
    public Typeface condensedTypeface;
    public Dialog confirmDialog;
    /**
     * Static and shared with other classes; hidden when the view is created.
     */
    public static TextView duplicateFoundText;
    public GroupAdapter adapter;
    public RelativeLayout deleteLayout;
    public View rootView;
    public ImageLoader imageLoader = GalleryData.imageLoader();
    public DisplayImageOptions displayOptions = GalleryData.displayOptions();
    /**
     * Static; notifySimilarChanged writes to it, so it must be assigned before any selection
     * change.
     */
    public static TextView markedText;
    public TextView messageView;
    public TextView headerView;
    public String messageText;
    public String headerText;
    /**
     * Static so PhotoDeleter can swap the adapter after a delete. It refers to the view of the
     * most recently created instance, and is cleared when that view is destroyed.
     */
    public static RecyclerView recyclerView;
    public CustomLinearlayoutManager layoutManager;
    /**
     * -1 until onPause stores a position.
     */
    public int scrollPosition = -1;
    public TextView noDuplicateText;
    public Button yesButton;
    /**
     * Rebuilt on each onCreateView from the same group objects as sortedGroups.
     */
    public List<DuplicateGroup> similarGroups = new ArrayList();
    public int scrollOffset = -1;
    /**
     * After a recognised sort order this is GalleryData.similarGroups itself, so changes to its
     * groups reach the shared list.
     */
    public List<DuplicateGroup> sortedGroups = new ArrayList();

    /**
     * Stores the layout manager's position and the top child's offset below the list padding, so onResume
     * can restore the scroll. The offset is 0 when the list has no children.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.layoutManager != null) {
            this.scrollPosition = layoutManager.findFirstVisibleItemPosition();
            View childAt = recyclerView.getChildAt(0);
            this.scrollOffset = childAt != null ? childAt.getTop() - recyclerView.getPaddingTop() : 0;
        }
    }

    /**
     * Restores only when onPause stored a position (-1 means none) and a layout manager exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (scrollPosition != -1) {
            if (layoutManager != null) {
                // The offset is the pixel distance of the item's top from the list's top, as
                // stored by onPause.
                layoutManager.scrollToPositionWithOffset(scrollPosition, this.scrollOffset);
            }
        }
    }

    // The static views would keep this view and its activity alive once it is gone.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
        duplicateFoundText = markedText = null;
    }

    public void confirmDelete() {

        // Only the message wording depends on the count; both branches pass the same shared
        // selection and groups.
        if (GalleryData.similarSelected.size() == 1) {
            new DeleteTask(context, activity, "Are you sure you want to delete selected similar photo?", GalleryData.similarSelected, GalleryData.similarGroups, this).execute();
        } else {
            new DeleteTask(context, activity, "Are you sure you want to delete selected similar photos?", GalleryData.similarSelected, GalleryData.similarGroups, this).execute();
        }
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.superfragment_similarphotos, viewGroup, false);
        activity = getActivity();
        context = activity.getApplicationContext();
        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        condensedTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Condensed.ttf");
        GalleryData.initImageLoader(imageLoader, getActivity());
        noDuplicateText = rootView.findViewById(R.id.tvNoduplicate);
        noDuplicateText.setTypeface(condensedTypeface);
        noDuplicateText.setVisibility(View.GONE);
        duplicateFoundText = rootView.findViewById(R.id.similar_txt_duplicatefound);
        duplicateFoundText.setTypeface(condensedTypeface);
        duplicateFoundText.setVisibility(View.GONE);
        // Assigned before applySelection runs below, because notifySimilarChanged sets this view's
        // text.
        markedText = rootView.findViewById(R.id.similar_txt_marked);
        markedText.setTypeface(condensedTypeface);
        recyclerView = rootView.findViewById(R.id.recycler_view_similar);
        // Each recognised order sorts GalleryData.similarGroups in place; any other stored value
        // leaves sortedGroups as it was, an empty list on a new instance, so the empty message
        // shows.
        if (GalleryData.sortOrder(context).equalsIgnoreCase("dateUp")) {
            DuplicateNavigator.sortOldestFirst(GalleryData.similarGroups);
            sortedGroups = GalleryData.similarGroups;
        } else if (GalleryData.sortOrder(context).equalsIgnoreCase("dateDown")) {
            DuplicateNavigator.sortNewestFirst(GalleryData.similarGroups);
            sortedGroups = GalleryData.similarGroups;
        } else if (GalleryData.sortOrder(context).equalsIgnoreCase("sizeUp")) {
            DuplicateNavigator.sortSmallestFirst(GalleryData.similarGroups);
            sortedGroups = GalleryData.similarGroups;
        } else if (GalleryData.sortOrder(context).equalsIgnoreCase("sizeDown")) {
            DuplicateNavigator.sortLargestFirst(GalleryData.similarGroups);
            sortedGroups = GalleryData.similarGroups;
        }
        // Clears the selection flag on every group and item; similarGroups holds the same group
        // objects as sortedGroups, each given a fresh item list.
        similarGroups = new ArrayList();
        if (sortedGroups != null) {
            for (int i = 0; i < sortedGroups.size(); i++) {
                DuplicateGroup group = sortedGroups.get(i);
                group.selected = false;
                ArrayList items = new ArrayList();
                for (int i2 = 0; i2 < group.items.size(); i2++) {
                    DuplicateItem duplicateItem = group.items.get(i2);
                    duplicateItem.selected = false;
                    items.add(duplicateItem);
                }
                group.items = items;
                similarGroups.add(group);
            }
        }
        Log.e("Similar ::", "Similar Images Size : " + String.valueOf(similarGroups.size()));
        try {
            if (sortedGroups.size() > 0) {
                noDuplicateText.setVisibility(View.GONE);
                // applySelection(false) also empties GalleryData.similarSelected and its size, so
                // a rebuilt view starts with nothing marked.
                adapter = new GroupAdapter(getActivity(), getActivity(), applySelection(false), this, imageLoader, displayOptions);
                // The layout manager is created only when there are groups, so otherwise onPause
                // stores no position.
                layoutManager = new CustomLinearlayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            } else {
                noDuplicateText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            noDuplicateText.setVisibility(View.VISIBLE);
        }
        deleteLayout = rootView.findViewById(R.id.similar_rel_delete);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });
        setHasOptionsMenu(true);
        return rootView;
    }

    // marks every item except the first of each group when select is true
    public final List<DuplicateGroup> applySelection(boolean select) {
        ArrayList groups = new ArrayList();
        // The shared selection and its size are rebuilt from scratch on each call.
        GalleryData.similarSelected.clear();
        GalleryData.similarSelectedSize = 0;
        if (sortedGroups != null) {
            for (int i = 0; i < sortedGroups.size(); i++) {
                DuplicateGroup group = sortedGroups.get(i);
                group.selected = select;
                ArrayList items = new ArrayList();
                for (int i2 = 0; i2 < group.items.size(); i2++) {
                    DuplicateItem duplicateItem = group.items.get(i2);
                    // The first item of each group is always left unselected; e.g. groups of 3 and
                    // 2 with select true mark 3 items and add their 3 sizes.
                    if (i2 == 0) {
                        duplicateItem.selected = false;
                    } else {
                        if (select) {
                            GalleryData.similarSelected.add(duplicateItem);
                            GalleryData.addSimilarSize(duplicateItem.size);
                        }
                        // Called for every non-first item, so markedText is refreshed even when
                        // select is false.
                        notifySimilarChanged();
                        duplicateItem.selected = select;
                    }
                    items.add(duplicateItem);
                }
                group.items = items;
                groups.add(group);
            }
        }
        return groups;
    }

    public void showConfirmDialog() {
        confirmDialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView.
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.superdialog_confirm);
        yesButton = (Button) confirmDialog.findViewById(R.id.dialog_conform_btn_yes);
        noButton = (Button) confirmDialog.findViewById(R.id.dialog_conform_btn_no);
        headerView = (TextView) confirmDialog.findViewById(R.id.dialog_conform_txt_header);
        messageView = (TextView) confirmDialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        yesButton.setTypeface(typeface);
        noButton.setTypeface(typeface);
        headerView.setTypeface(typeface);
        messageView.setTypeface(typeface);
        headerText = "Delete";
        messageText = "Are you sure you want to delete this placesImages?";
        headerView.setText(headerText);
        messageView.setText(messageText);
        yesButton.setText("Delete");
        noButton.setText("Cancel");
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected only a Toast shows, and the dialog closes either way.
                if (GalleryData.similarSelected.size() > 0) {
                    confirmDelete();
                } else {
                    Toast.makeText(context, "Please select at least one photo.", Toast.LENGTH_SHORT).show();
                }
                confirmDialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onResult(Object data, boolean success, String message, Object extra) {
    }

    @Override
    public void notifySimilarChanged() {
        // The count comes from the shared selection and the size text from
        // GalleryData.similarMarkedSizeText, so changes made by other classes show here too.
        markedText.setText("Marked: " + GalleryData.similarSelected.size() + " (" + GalleryData.similarMarkedSizeText() + ")");
    }

    /**
     * The remaining listener methods are no-ops in this fragment.
     */
    @Override
    public void onExactCleared(int count) {

    }

    @Override
    public void onSimilarCleared(int count) {

    }

    @Override
    public void notifyExactChanged() {

    }

    @Override
    public void setExactCount(int count) {

    }

    @Override
    public void setSimilarCount(int count) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }
}
