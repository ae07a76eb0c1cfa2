/*
 * Holds an album's title and path together with its item count.
 */
package gallery.video.model;

public class AlbumSummary {
    public String title;
    public String path;
    public int count;


    public AlbumSummary(String title, String path, int count) {
        this.title = title;
        this.path = path;
        this.count = count;
    }
}
