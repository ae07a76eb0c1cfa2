package app.duplicate;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deletes a tab's marked photos through PhotoDeleter, one at a time, then clears that tab's
 * marks, lowers its total by the photos gone and refreshes its label. PhotoDeleter updates the
 * other tab and the lists, and changes views, so the work runs on the main thread after the
 * (empty) background step.
 */
public class DeleteTask extends AsyncTask<Void, Void, Void> {
    public Context context;
    public Activity activity;
    public String message;
    public ArrayList<DuplicateItem> selected;
    public List<DuplicateGroup> groups;
    public ResultCallback callback;

    public DeleteTask(Context context, Activity activity, String message, ArrayList<DuplicateItem> selected, List<DuplicateGroup> groups, ResultCallback callback) {
        this.context = context;
        this.activity = activity;
        this.message = message;
        this.selected = selected;
        this.groups = groups;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        int deleted = 0;
        for (DuplicateItem item : new ArrayList<>(selected)) {
            new PhotoDeleter(context, activity).deletePhotos(Collections.singletonList(item), groups, callback);
            item.selected = false;
            if (!new File(item.path).exists()) {
                deleted++;
            }
        }
        selected.clear();
        SelectionCallback labels = (SelectionCallback) callback;
        if (GalleryData.mode == DuplicateMode.exact) {
            GalleryData.exactSelectedSize = 0;
            GalleryData.exactTotal -= deleted;
            labels.notifyExactChanged();
        } else {
            GalleryData.similarSelectedSize = 0;
            GalleryData.similarTotal -= deleted;
            labels.notifySimilarChanged();
        }
    }
}
