/*
 * Holds a section title and its MediaItem list and exposes them through getters that subclasses
 * can override.
 */
package gallery.video.model;

import java.util.ArrayList;

public class AlbumSectionBase {

    public String title;
    public ArrayList<MediaItem> mediaItems;

    public String getTitle() {
        return title;
    }

    public ArrayList<MediaItem> getMediaItems() {
        return mediaItems;
    }
}
