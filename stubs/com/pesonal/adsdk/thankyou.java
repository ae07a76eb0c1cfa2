/* Stand-in for the exit screen ("thankyou") of the private ad SDK com.pesonal.adsdk (not served): it shows no ad
   and closes the app's task, which is how the user leaves the app from the main screen. */
package com.pesonal.adsdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.NativeCallback;

public class thankyou extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }

    /** The native ad callback of this screen; it holds the screen the ad goes into. */
    public static class NativeAdCallback implements NativeCallback {
        public thankyou screen;

        public NativeAdCallback(thankyou screen) {
            this.screen = screen;
        }
    }
}
