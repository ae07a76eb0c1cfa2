/*
 * Pairs an int id with a title; both fields are public and mutable.
 */
package gallery.video.model;

public class IdTitle {

    public int id;
    public String title;

    public IdTitle(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
