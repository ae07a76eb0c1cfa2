package app.gallery.shared.base.model;

/**
 * A crop ratio with the label shown for it.
 */
public class RatioItem {
    public String label;
    public int aspectX;
    public int aspectY;

    public RatioItem(String label, int aspectX, int aspectY) {
        this.label = label;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }
}
