/*
 * Pairs an int index with a title; both fields are public and mutable.
 */
package gallery.video.model;

public class IndexedTitle {

    public int index;
    public String title;

    public IndexedTitle(int index, String title) {
        this.index = index;
        this.title = title;
    }
}
