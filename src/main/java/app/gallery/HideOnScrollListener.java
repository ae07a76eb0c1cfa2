/*
 * Counts vertical scroll in the direction that leads to the next switch. It calls hide() once more
 * than 25 pixels have scrolled down while visible, or show() once more than 25 pixels have
 * scrolled up while hidden, and resets the count at each switch.
 */
package app.gallery;

import androidx.recyclerview.widget.RecyclerView;

public class HideOnScrollListener extends RecyclerView.OnScrollListener {
    public int scrollOffset = 0;
    public boolean visible = true;

    // The base implementation fails; subclasses supply the behaviour.
    public void hide() {
        throw null;
    }

    // The base implementation fails; subclasses supply the behaviour.
    public void show() {
        throw null;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.visible && this.scrollOffset > 25.0f) {
            hide();
            this.scrollOffset = 0;
            this.visible = false;
        } else if (!this.visible && this.scrollOffset < -25.0f) {
            show();
            this.scrollOffset = 0;
            this.visible = true;
        }
        // The check runs before the add: while visible, dy of 10, 10, 10 gives 30, and the fourth
        // call hides. Opposite movement neither adds nor resets.
        if ((this.visible && dy > 0) || (!this.visible && dy < 0)) {
            this.scrollOffset += dy;
        }
    }
}
