/* Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, not served): nothing is shown, loads report no fill. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** There is no SDK to start. */
    public static void initialize(Context context) {
    }
}
