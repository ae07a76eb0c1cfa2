/*
 * Closes the editor activity held by a SaveImageTask once the interstitial ad flow reports it has
 * finished, so the screen ends only after the ad.
 */
package app.favourite;

import app.ads.AdManager;
import com.dalrevan.gallery.letest.superactivity.superEditorActivity;

public class EditorFinishCallback implements AdManager.InterstitialCallback {
    public final superEditorActivity.SaveImageTask saveTask;

    public EditorFinishCallback(superEditorActivity.SaveImageTask task) {
        saveTask = task;
    }

    @Override
    public void onFinished() {
        saveTask.activity.finish();
    }
}
