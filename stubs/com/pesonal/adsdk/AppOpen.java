/* Stand-in for AppOpen of the private ad SDK com.pesonal.adsdk (not served): the base activity that shows an
   app-open ad. No ad is shown; the listener hears at once that the app-open step is complete. */
package com.pesonal.adsdk;

import androidx.appcompat.app.AppCompatActivity;

public class AppOpen extends AppCompatActivity {

    public interface AppOpenListener {
        void onComplete();
    }

    public void setAppOpenListener(AppOpenListener listener) {
        listener.onComplete();
    }
}
