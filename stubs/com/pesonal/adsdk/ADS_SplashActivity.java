/* Stand-in for the splash of the private ad SDK com.pesonal.adsdk (not served): only the listener types that
   app.ads.SplashCallbackAdapter names. Nothing starts this splash. */
package com.pesonal.adsdk;

public class ADS_SplashActivity {

    /** Told when the ad config is read: a() when the app may go on, a(newLink) when it must be updated. */
    public interface Callback {
        void a();

        void a(String newLink);
    }

    public static class ResponseListener {
        public final Callback val$b;

        public ResponseListener(Callback b) {
            this.val$b = b;
        }
    }
}
