/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): nothing is shown, loads report no fill. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
