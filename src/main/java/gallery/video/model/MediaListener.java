/*
 * Callback base whose three change handlers do nothing unless a subclass overrides them.
 */
package gallery.video.model;

public class MediaListener {
    public void onPathChanged(String newPath) {
    }

    public void onFlagChanged(boolean flag) {
    }

    public void onTitleChanged(String title) {
    }
}
