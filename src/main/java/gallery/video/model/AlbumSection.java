package gallery.video.model;

import java.util.ArrayList;

/**
 * Redeclares title and mediaItems, hiding the base class fields. The getters return these copies.
 */
public class AlbumSection extends AlbumSectionBase {

    public int sectionId;
    public String footer;
    public boolean selected;
    public String title;
    public ArrayList<MediaItem> mediaItems;
    public String path;
    public int count;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ArrayList<MediaItem> getMediaItems() {
        return mediaItems;
    }
}
