package app.favourite;

import app.ads.AdManager;
import com.dalrevan.gallery.letest.superactivity.superEditorActivity;

public class EditorFinishCallback implements AdManager.AdCallback {
    public final com.dalrevan.gallery.letest.superactivity.SaveImageTask outer;

    public EditorFinishCallback(com.dalrevan.gallery.letest.superactivity.SaveImageTask task) {
        outer = task;
    }

    @Override
    public void onFinished() {
        outer.activity.finish();
    }
}
