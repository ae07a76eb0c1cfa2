/*
 * Shows groups of exact duplicate photos in a RecyclerView and lets the user mark and delete them.
 * onCreateView points photoGroups at the shared GalleryData.exactGroups, sorts it by the stored
 * order and clears every flag. It then builds the adapter through buildPhotoGroups, which also
 * refills GalleryData.exactSelected, its byte total and the marked-count text. The select-all
 * checkbox and the final refreshList(true) rebuild the adapter and layout manager with every
 * non-first item marked or unmarked. The delete button opens a confirmation dialog whose Delete
 * button passes the selected items, the groups and this fragment to DeleteTask.
 */
package app.duplicate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superwidget.CustomLinearlayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the duplicate groups from GalleryData.exactGroups, ordered by the DuplicateNavigator call that
 * matches the stored preference string. It offers select-all and a confirmed delete of the marked
 * items.
 */
public class DuplicateFragment extends Fragment implements ResultCallback, DuplicateActionListener
{
    /**
     * Set in onCreateView and refreshList and set to null in onDestroyView, so it is only usable
     * while the view exists.
     */
    public static RecyclerView rvDuplicateList;
    /**
     * tvTotalMarked is written by notifyExactChanged each time the marked count changes.
     */
    public static TextView tvDuplicateFound,tvTotalMarked;
    /**
     * Replaced by a new GroupAdapter on every refreshList call.
     */
    public GroupAdapter adapter;
    public View rootView;
    /**
     * Starts as an empty list and, once a stored sort string matches, refers to
     * GalleryData.exactGroups itself, so edits to its groups are seen by every other reader of
     * that shared list.
     */
    public List<DuplicateGroup> photoGroups = new ArrayList<>();
    public List<DuplicateGroup> photoGroupsCopy = new ArrayList<>();
    public CheckBox selectAll;
    public FloatingActionButton floatDelete;
    public CustomLinearlayoutManager layoutManager;
    /**
     * A value of -1 means no position has been saved, and onResume then skips the restore.
     */
    public int savedPosition = -1,savedOffset=-1;
    /**
     * Holds the application context taken from the activity; it is used for toasts, the dialog
     * font and the adapter in refreshList.
     */
    public Context context;
    public Activity activity;
    public TextView tvNoduplicate;
    public ImageLoader imageLoader = GalleryData.imageLoader();
    public DisplayImageOptions displayOptions = GalleryData.displayOptions();
    public Dialog confirmDialog;
    public TextView confirm_dialog_header,confirm_dialog_txt_message;
    public Typeface typeface;
    public Button dialog_conform_btn_yes,dialog_conform_btn_no;

    // Remembers the first visible row and its offset.
    @Override
    public void onPause()
    {
        super.onPause();
        if (this.layoutManager != null)
        {
            // findFirstVisibleItemPosition returns -1 when no row is visible, which onResume
            // treats as nothing saved.
            this.savedPosition = this.layoutManager.findFirstVisibleItemPosition();
            View firstView = this.rvDuplicateList.getChildAt(0);
            // The offset is measured from the padding edge so that scrollToPositionWithOffset puts
            // the row back in the same place; for example, a child top of 40 with padding 16 gives
            // 24, and an empty list gives 0.
            this.savedOffset = firstView != null ? firstView.getTop() - this.rvDuplicateList.getPaddingTop() : 0;
        }
    }

    // Scrolls back to the remembered row.
    @Override
    public void onResume()
    {
        super.onResume();
        // Both checks are needed: nothing has been saved before the first pause, and the layout
        // manager is only set once a list has been built.
        if (this.savedPosition != -1 && this.layoutManager != null)
        {
            this.layoutManager.scrollToPositionWithOffset(this.savedPosition, this.savedOffset);
        }
    }

    // The static views would keep this view and its activity alive once it is gone.
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rvDuplicateList = null;
        tvDuplicateFound = tvTotalMarked = null;
    }

    /**
     * setHasOptionsMenu(true) in onCreateView makes the system call this, but it adds no items of
     * its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(R.layout.superfrag_duplicate, container, false);
        activity = getActivity();
        // The activity's application context is used rather than the activity, so later uses of
        // context do not depend on this activity.
        context = activity.getApplicationContext();

        Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Condensed.ttf");
        // The loader is set up before any adapter is built, because each GroupAdapter receives
        // this.imageLoader.
        GalleryData.initImageLoader(this.imageLoader, getActivity());
        this.tvNoduplicate = (TextView) this.rootView.findViewById(R.id.tvNoduplicate);
        this.tvNoduplicate.setTypeface(this.typeface);
        this.tvNoduplicate.setVisibility(View.GONE);
        this.tvDuplicateFound = (TextView) this.rootView.findViewById(R.id.tvduplicatefound);
        this.tvDuplicateFound.setTypeface(this.typeface);
        // tvTotalMarked must be found before buildPhotoGroups runs below, because that method
        // calls notifyExactChanged, which writes to this view.
        this.tvTotalMarked = (TextView) this.rootView.findViewById(R.id.tvMarked);
        this.tvTotalMarked.setTypeface(this.typeface);
        this.rvDuplicateList = (RecyclerView) this.rootView.findViewById(R.id.rvDuplicate);

        // Every matching branch makes photoGroups the shared GalleryData.exactGroups list itself rather than
        // a copy, so the reset loop below changes the shared groups in place. If the stored string
        // matches none of the four, photoGroups stays the empty field list and the no-duplicate
        // text is shown.
        if(GalleryData.sortOrder(context).equalsIgnoreCase("dateUp")) {
            photoGroups = GalleryData.exactGroups;
            DuplicateNavigator.sortOldestFirst(photoGroups);

        } else if(GalleryData.sortOrder(context).equalsIgnoreCase("dateDown")) {
            photoGroups = GalleryData.exactGroups;
            DuplicateNavigator.sortNewestFirst(photoGroups);

        } else if(GalleryData.sortOrder(context).equalsIgnoreCase("sizeUp")) {
            photoGroups = GalleryData.exactGroups;
            DuplicateNavigator.sortSmallestFirst(photoGroups);

        } else if(GalleryData.sortOrder(context).equalsIgnoreCase("sizeDown")) {
            photoGroups = GalleryData.exactGroups;
            DuplicateNavigator.sortLargestFirst(photoGroups);
        }

        // photoGroupsCopy holds the same group objects. Each group gets a fresh items list with the
        // same items, and the group and item flags are cleared.
        this.photoGroupsCopy = new ArrayList();
        if (this.photoGroups != null)
        {
            for (int i = 0; i < this.photoGroups.size(); i++)
            {
                DuplicateGroup group = this.photoGroups.get(i);
                group.selected = false;
                ArrayList<DuplicateItem> duplicateItemList = new ArrayList<>();
                for (int j = 0; j < group.items.size(); j++)
                {
                    DuplicateItem duplicateItem = group.items.get(j);
                    duplicateItem.selected = false;
                    duplicateItemList.add(duplicateItem);
                }
                group.items = duplicateItemList;
                this.photoGroupsCopy.add(group);
            }
        }
        try
        {
            if (this.photoGroups.size() > 0)
            {
                this.tvNoduplicate.setVisibility(View.GONE);
                // This first adapter leaves everything unmarked; refreshList(true) at the end of
                // this method replaces it with one that marks all but the first item of each
                // group.
                this.adapter = new GroupAdapter(getActivity(), getActivity(), buildPhotoGroups(false), this, this.imageLoader, this.displayOptions);
                this.layoutManager = new CustomLinearlayoutManager(getActivity());
                this.rvDuplicateList.setLayoutManager(this.layoutManager);
                this.rvDuplicateList.setAdapter(this.adapter);
            }
            else
            {
                this.tvNoduplicate.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e2)
        {
            this.tvNoduplicate.setVisibility(View.VISIBLE);
        }

        this.selectAll = (CheckBox) this.rootView.findViewById(R.id.selectall);
        // The box is checked before a listener is attached, so this call triggers no refresh; its
        // checked state matches the refreshList(true) at the end.
        this.selectAll.setChecked(true);
        // Each check change binds a click listener that applies the new state to the whole list.
        this.selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Holds the checked state captured when it changed. CompoundButton toggles its state
            // before it calls its click listener, so the listener set below already sees the new
            // state on the same tap.
            class SelectAllClickListener implements View.OnClickListener {
                final boolean checked;

                SelectAllClickListener(boolean checked) {
                    this.checked = checked;
                }

                @Override
                public void onClick(View v) {
                    if (this.checked) {
                        DuplicateFragment.this.refreshList(true);
                    } else {
                        DuplicateFragment.this.refreshList(false);
                    }
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A programmatic setChecked also lands here, but it only replaces the click
                // listener and does not rebuild the list.
                buttonView.setOnClickListener(new SelectAllClickListener(isChecked));
            }
        });

        this.floatDelete = (FloatingActionButton) this.rootView.findViewById(R.id.floatDelete);
        this.floatDelete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The bounce animation only plays on the button; the dialog opens at once without
                // waiting for it to finish.
                Animation buttonClick = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                floatDelete.startAnimation(buttonClick);
                showDeleteConfirmDialog();

            }
        });
        setHasOptionsMenu(true);
        // This runs even when photoGroups is empty, in which case the adapter gets an empty list
        // and every item count stays zero.
        refreshList(true);

        return this.rootView;
    }

    /**
     * Both branches differ only in the singular or plural message. DeleteTask gets the shared
     * exactSelected and exactGroups lists and this fragment as its callback. Any of the caught
     * errors is printed and swallowed, so the dialog still closes.
     */
    public void deleteSelected()
    {
        int selectedItemsSize = GalleryData.exactSelected.size();
        try
        {
            if (selectedItemsSize == 1)
            {
                new DeleteTask(
                        context,
                        activity,
                        "Are you sure you want to delete selected exact photo?",
                        GalleryData.exactSelected,
                        GalleryData.exactGroups,
                        this
                ).execute(new Void[0]);
            }
            else
            {
                new DeleteTask(
                        context,
                        activity,
                        "Are you sure you want to delete selected exact photos?",
                        GalleryData.exactSelected,
                        GalleryData.exactGroups,
                        this
                ).execute(new Void[0]);
            }
        }
        catch (OutOfMemoryError errz)
        {
            errz.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException erry)
        {
            erry.printStackTrace();
        }
        catch (ActivityNotFoundException errx)
        {
            errx.printStackTrace();
        }
        catch (Resources.NotFoundException errw)
        {
            errw.printStackTrace();
        }
        catch (NullPointerException errv)
        {
            errv.printStackTrace();
        }
        catch (StackOverflowError errt)
        {
            errt.printStackTrace();
        }
    }

    /**
     * Because a new layout manager is set, the list scrolls back to the top after every call, for
     * example after each select-all tap. The view is looked up again from rootView rather than
     * read from the static field.
     */
    public void refreshList(boolean isCheck)
    {
        // A new adapter and a new layout manager are created on every call. The layout manager is
        // kept in this.layoutManager, where onPause and onResume read the scroll position.
        this.adapter = new GroupAdapter(context, activity, buildPhotoGroups(isCheck), this, imageLoader, displayOptions);
        this.rvDuplicateList = (RecyclerView) this.rootView.findViewById(R.id.rvDuplicate);
        this.layoutManager = new CustomLinearlayoutManager(context);
        this.rvDuplicateList.setLayoutManager(this.layoutManager);
        this.rvDuplicateList.setAdapter(this.adapter);
    }

    // Sets every item but the first of each group to the given state and records the marked ones.
    public final List<DuplicateGroup> buildPhotoGroups(boolean isChecked)
    {
        List<DuplicateGroup> newGroups = new ArrayList();
        GalleryData.exactSelected.clear();
        GalleryData.exactSelectedSize = 0L;
        if (this.photoGroups != null)
        {
            Iterator it = this.photoGroups.iterator();
            while (it.hasNext())
            {
                DuplicateGroup group = (DuplicateGroup) it.next();
                // The group flag is set to the requested state even for a group with a single
                // item.
                group.selected = isChecked;
                ArrayList<DuplicateItem> duplicateItemList = new ArrayList<>();
                for (int j = 0; j < group.items.size(); j++)
                {
                    DuplicateItem duplicateItem = group.items.get(j);
                    if (j == 0)
                    {
                        // The first item of each group is always unmarked and never added to the
                        // selection, so one copy of each photo is kept whatever the select-all
                        // state is.
                        duplicateItem.selected = false;
                    }
                    else
                    {
                        if (isChecked)
                        {
                            GalleryData.exactSelected.add(duplicateItem);
                            // The item's size is added to the running total, which was reset to
                            // zero above.
                            GalleryData.addExactSize(duplicateItem.size);
                        }
                        // This runs for every non-first item, so the text steps through each
                        // count; if no group has a second item, it is never called and the text
                        // keeps its old value.
                        notifyExactChanged();
                        duplicateItem.selected = isChecked;
                    }
                    duplicateItemList.add(duplicateItem);
                }
                // Each group gets a new list holding the same item objects, and the returned list
                // holds the same group objects, not copies.
                group.items = duplicateItemList;
                newGroups.add(group);
            }
        }
        return newGroups;
    }

    /**
     * The count and size are read from GalleryData at the moment of the call, so the text shows
     * whatever selection is current.
     */
    @Override
    public void notifyExactChanged()
    {
        // For example, "Marked: 3 (" followed by GalleryData.exactMarkedSizeText() and ")".
        this.tvTotalMarked.setText("Marked: " + GalleryData.exactSelected.size() + " (" + GalleryData.exactMarkedSizeText() + ")");
    }

    /**
     * This and the remaining listener methods have empty bodies, so results and counts passed to
     * them change nothing in this view.
     */
    @Override
    public void onResult(Object data, boolean success, String message, Object extra)
    {
    }

    @Override
    public void notifySimilarChanged()
    {
    }

    @Override
    public void onExactCleared(int count)
    {
    }

    @Override
    public void onSimilarCleared(int count)
    {
    }

    @Override
    public void setExactCount(int count)
    {
    }

    @Override
    public void setSimilarCount(int count)
    {
    }

    /**
     * Only the superclass state is saved; the scroll position kept in savedPosition and
     * savedOffset lives in fields alone.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * A new dialog is built on every call and kept in confirmDialog so that both button listeners
     * can dismiss it.
     */
    public void showDeleteConfirmDialog() {

        this.confirmDialog = new Dialog(getActivity());
        this.confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.confirmDialog.setContentView(R.layout.superdialog_confirm);
        this.dialog_conform_btn_yes = (Button) this.confirmDialog.findViewById(R.id.dialog_conform_btn_yes);
        this.dialog_conform_btn_no = (Button) this.confirmDialog.findViewById(R.id.dialog_conform_btn_no);
        this.confirm_dialog_header = (TextView) this.confirmDialog.findViewById(R.id.dialog_conform_txt_header);
        this.confirm_dialog_txt_message = (TextView) this.confirmDialog.findViewById(R.id.dialog_conform_txt_message);

        // The font is loaded from the application context's assets each time the dialog opens.
        Typeface font_regular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        this.dialog_conform_btn_yes.setTypeface(font_regular);
        this.dialog_conform_btn_no.setTypeface(font_regular);
        this.confirm_dialog_header.setTypeface(font_regular);
        this.confirm_dialog_txt_message.setTypeface(font_regular);

        this.confirm_dialog_header.setText("Delete");
        this.confirm_dialog_txt_message.setText("Are you sure you want to delete this placesImages?");
        this.dialog_conform_btn_yes.setText("Delete");
        this.dialog_conform_btn_no.setText("Cancel");

        this.dialog_conform_btn_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is counted when Delete is tapped, not when the dialog opened, so
                // it reflects any changes made in between.
                int selectedItems = GalleryData.exactSelected.size();
                try
                {
                    if (selectedItems > 0)
                    {
                        deleteSelected();
                    }
                    else
                    {
                        // With nothing marked, no DeleteTask starts; the toast is shown and the
                        // dialog still closes below.
                        Toast.makeText(context, "Please select at least one photo.", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (OutOfMemoryError errz)
                {
                    errz.printStackTrace();
                }  catch (ArrayIndexOutOfBoundsException erry) {
                erry.printStackTrace();
            } catch (ActivityNotFoundException errx) {
                errx.printStackTrace();
            } catch (Resources.NotFoundException errw) {
                errw.printStackTrace();
            } catch (NullPointerException errv) {
                errv.printStackTrace();
            } catch (StackOverflowError errt) {
                errt.printStackTrace();
            }
                // Dismissal happens on every path, including after an error has been caught and
                // printed.
                confirmDialog.dismiss();
            }
        });

        this.dialog_conform_btn_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the selection and the list stay as they were.
                confirmDialog.dismiss();
            }
        });
        this.confirmDialog.show();

    }


}
