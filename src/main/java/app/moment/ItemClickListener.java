/*
 * Callback for a tap or long press on the item at a given position.
 */
package app.moment;

public interface ItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}
