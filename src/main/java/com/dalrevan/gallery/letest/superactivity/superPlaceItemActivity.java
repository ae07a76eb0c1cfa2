/*
 * One city's media in a three-column RecyclerView grid. The city comes from extra "dCity" and is
 * also the title. PlaceAdapter binds each thumbnail with click and long-click listeners that carry
 * the adapter and the bound position. The selection is a SparseBooleanArray of positions: while it
 * holds any, taps toggle entries like long presses, the title shows the count over the total, and
 * back first clears it. Opening a file goes through a FileProvider URI and the system's viewer.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superwidget.CustomGridlayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.favourite.PlaceItemClickListener;
import app.favourite.PlaceItemLongClickListener;
import app.moment.ItemClickListener;
import app.place.db.PlaceDao;
import gallery.video.model.MediaItem;

import java.io.File;
import java.util.ArrayList;

/**
 * One city's photos and videos, from extra "dCity". While a place scan runs they come from the
 * JSON list the places screen left in placeItemsJson, else from the places database. A tap opens
 * the file in a viewer; a long press starts selecting, and then taps add or remove items.
 */
public class superPlaceItemActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Used both as the database query key and as the title when nothing is selected.
     */
    public String city;
    public ArrayList<MediaItem> mediaList;
    public PlaceAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.superactivity_place_item);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        city = getIntent().getStringExtra("dCity");
        setTitle(city);
        // The JSON list is used only while the places scan is still marked running; otherwise the
        // database is queried.
        if (superPlaceActivity.isTaskRunning && superPlaceActivity.placeItemsJson != null) {
            // The TypeToken keeps the element type, so Gson builds MediaItem objects rather than
            // generic maps.
            mediaList = new Gson().fromJson(superPlaceActivity.placeItemsJson, new TypeToken<ArrayList<MediaItem>>() {
            }.getType());
        } else {
            mediaList = new PlaceDao(this).open().getMediaByCity(city);
        }
        RecyclerView rvPlaceItems = findViewById(R.id.rvPlaceItems);
        // A grid three cells wide.
        rvPlaceItems.setLayoutManager(new CustomGridlayoutManager(this, 3));
        adapter = new PlaceAdapter(this, mediaList, this);
        rvPlaceItems.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // Once anything is selected, a tap toggles that item instead of opening it.
        if (adapter.selectedPositions.size() > 0) {
            onItemLongClick(position);
            return;
        }
        // The viewer learns the type from the provider.
        Intent intent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(this, getPackageName() + ".provider",
                new File(mediaList.get(position).path)));
        // The viewer gets temporary read access to this one content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no installed app can view the file, a toast is shown instead of failing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.place_no_viewer, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // get returns false for absent keys; delete rather than put(false) keeps size() equal to
        // the number selected.
        if (adapter.selectedPositions.get(position)) {
            adapter.selectedPositions.delete(position);
        } else {
            adapter.selectedPositions.put(position, true);
        }
        adapter.notifyItemChanged(position);
        int selected = adapter.selectedPositions.size();
        // Example: with 2 of 12 selected the title reads "2/12", and at 0 it returns to the city
        // name.
        setTitle(selected > 0 ? selected + "/" + mediaList.size() : city);
    }

    @Override
    public void onBackPressed() {
        // While anything is selected, back only clears the selection and the screen stays.
        if (adapter.selectedPositions.size() > 0) {
            adapter.selectedPositions.clear();
            adapter.notifyDataSetChanged();
            setTitle(city);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, so it also clears a selection
            // before leaving.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ItemHolder> {

        /**
         * Static so the item listeners can reach it. The adapter made last receives the clicks.
         */
        public static ItemClickListener listener;
        public Context context;
        public ArrayList<MediaItem> items;
        /**
         * Keys are adapter positions; only selected positions are stored.
         */
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();

        public PlaceAdapter(Context context, ArrayList<MediaItem> items, ItemClickListener listener) {
            this.context = context;
            this.items = items;
            // The static is overwritten here, replacing the listener of any earlier adapter.
            PlaceAdapter.listener = listener;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.superadapter_place_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            String path = items.get(position).path;
            // Thumbnails are loaded at 300 by 300 pixels.
            Glide.with(context).load(path).placeholder(R.drawable.placeholder).override(300, 300).into(holder.ivThumb);
            // The same video extensions as the places screen's delete.
            boolean video = path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp");
            holder.ivPlay.setVisibility(video ? View.VISIBLE : View.GONE);
            // Unselected positions are absent from the array, so get returns false and the overlay
            // is hidden.
            holder.llSelected.setVisibility(selectedPositions.get(position) ? View.VISIBLE : View.GONE);
            // New listeners are made on each bind so they carry the position this holder now
            // shows.
            holder.ivThumb.setOnClickListener(new PlaceItemClickListener(this, position));
            holder.ivThumb.setOnLongClickListener(new PlaceItemLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ItemHolder extends RecyclerView.ViewHolder {
            public ImageView ivThumb;
            public ImageView ivPlay;
            public View llSelected;

            public ItemHolder(View view) {
                super(view);
                ivThumb = view.findViewById(R.id.ivThumb);
                ivPlay = view.findViewById(R.id.ivPlay);
                llSelected = view.findViewById(R.id.llSelected);
            }
        }
    }
}
