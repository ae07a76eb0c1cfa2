package app.gallery.media.core.util;

import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.dalrevan.gallery.letest.superactivity.superPlaceActivity;

import app.place.db.PlaceDao;
import gallery.video.model.AlbumSection;
import gallery.video.model.AlbumSectionBase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Finds the photos and videos that carry a location (MediaStore's latitude and longitude, else the
 * file's EXIF), turns it into area, city, state and country with Geocoder, stores each file in the
 * places database and hands the cities to superPlaceActivity. Files stored before are not looked
 * up again. Geocoder needs its network backend, so the screen starts this only while online.
 */
public class PlaceLoadTask extends AsyncTask<Void, Void, ArrayList<AlbumSection>> {

    public final superPlaceActivity activity;

    public PlaceLoadTask(superPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        superPlaceActivity.isTaskRunning = true;
    }

    @Override
    protected ArrayList<AlbumSection> doInBackground(Void... params) {
        PlaceDao dao = new PlaceDao(activity).open();
        ArrayList<String> stored = dao.listPaths();
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        scan(dao, stored, geocoder, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image");
        scan(dao, stored, geocoder, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video");
        ArrayList<AlbumSection> cities = dao.listCities();
        dao.dbHelper.close();
        return cities;
    }

    private void scan(PlaceDao dao, ArrayList<String> stored, Geocoder geocoder, Uri uri, String type) {
        String[] projection = {"_id", "title", "_data", "_size", "bucket_display_name", "bucket_id", "datetaken", "latitude", "longitude"};
        // Dates are stored so that their text order is their time order.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(uri, projection, "mime_type LIKE ?", new String[]{type + "/%"}, null);
            while (c != null && c.moveToNext()) {
                String path = c.getString(2);
                // listPaths glues the type onto hidden rows.
                if (path == null || stored.contains(path) || stored.contains(path + "hidden_" + type)) {
                    continue;
                }
                double[] latLong = c.isNull(7) || c.isNull(8) ? readExif(path) : new double[]{c.getDouble(7), c.getDouble(8)};
                if (latLong == null) {
                    continue;
                }
                List<Address> found = geocoder.getFromLocation(latLong[0], latLong[1], 1);
                if (found == null || found.isEmpty()) {
                    continue;
                }
                Address address = found.get(0);
                String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                if (city == null) {
                    continue;
                }
                dao.insertMedia(c.getInt(0), c.getString(1), path, c.getString(3), c.getString(4), c.getString(5),
                        new File(path).getParent(), address.getSubLocality(), city, address.getAdminArea(),
                        address.getCountryName(), dateFormat.format(new Date(c.getLong(6))), type);
            }
        } catch (Exception e) {
            // Offline the Geocoder throws; what was stored so far is kept.
            Log.d("PlaceLoadTask", "scan: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static double[] readExif(String path) {
        try {
            return new ExifInterface(path).getLatLong();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumSection> cities) {
        superPlaceActivity.isTaskRunning = false;
        // New albums replace the old ones, so a selection made on the old ones is dropped.
        if (activity.isSelectionMode) {
            activity.selectedPositions.clear();
            activity.clearSelection();
        }
        if (superPlaceActivity.albumList != null) {
            superPlaceActivity.albumList.clear();
            superPlaceActivity.albumList.addAll(cities);
        }
        if (superPlaceActivity.placeAdapter != null) {
            superPlaceActivity.placeAdapter.setAlbums(new ArrayList<AlbumSectionBase>(cities));
        }
        activity.pbLoading.setVisibility(View.GONE);
        activity.emptyView.setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
