/*
 * Records a timestamp label with the number of items under it; toString prints both values.
 */
package gallery.video.model;

public class Section {

    public String timestamp;
    public int itemCount;

    public Section(String timestamp, int itemCount) {
        this.timestamp = timestamp;
        this.itemCount = itemCount;
    }

    @Override
    public String toString() {
        return "Section{" +
                "dIimestamp='" + timestamp + '\'' +
                ", dItemCount=" + itemCount +
                '}';
    }
}
