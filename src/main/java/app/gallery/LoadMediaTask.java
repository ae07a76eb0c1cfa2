/*
 * Holds one static MediaInfo list, created empty at class load and shared by every task instance.
 */
package app.gallery;

import android.os.AsyncTask;

import gallery.video.model.MediaInfo;

import java.util.ArrayList;

public class LoadMediaTask extends AsyncTask<Void, Void, Void> {
    public static ArrayList<MediaInfo> mediaList;

    static {
        mediaList = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... params) {
        throw new AbstractMethodError();
    }
}
