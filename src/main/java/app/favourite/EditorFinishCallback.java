package app.favourite;

import app.ads.AdManager;
import com.dalrevan.gallery.letest.superactivity.superEditorActivity;

public class EditorFinishCallback implements AdManager.InterstitialCallback {
    public final superEditorActivity.SaveImageTask outer;

    public EditorFinishCallback(superEditorActivity.SaveImageTask task) {
        outer = task;
    }

    @Override
    public void onFinished() {
        outer.activity.finish();
    }
}
