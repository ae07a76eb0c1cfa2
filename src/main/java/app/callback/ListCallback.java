package app.callback;

import java.util.ArrayList;

public interface ListCallback {

    /**
     * Receives the loaded list; onEmpty is the separate path for when there is none.
     */
    void onLoaded(ArrayList<String> list);

    void onEmpty();

}
