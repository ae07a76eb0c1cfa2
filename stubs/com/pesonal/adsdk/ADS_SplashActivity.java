/* Stand-in for the splash of the private ad SDK com.pesonal.adsdk (not served): only the listener types that
   app.ads.SplashCallbackAdapter names. Nothing starts this splash. */
package com.pesonal.adsdk;

public class ADS_SplashActivity {

    /** Told when the ad config is read: onSuccess() when the app may go on, onError(newLink) when it must be updated. */
    public interface Callback {
        void onSuccess();

        void onError(String newLink);
    }

    public static class ResponseListener {
        public final Callback callback;

        public ResponseListener(Callback callback) {
            this.callback = callback;
        }
    }
}
