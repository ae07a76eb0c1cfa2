/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): nothing is shown, loads report no fill. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** There is no SDK to start, so the listener is never called. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
