package app.callback;

import java.util.ArrayList;

public interface ListCallback {

    /**
     * Receives the permissions still denied; onGranted is the separate path for when there are none.
     */
    void onDenied(ArrayList<String> denied);

    void onGranted();

}
