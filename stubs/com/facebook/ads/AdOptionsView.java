/* Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, not served): nothing is shown, loads report no fill. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The AdChoices corner of a native ad; empty, as no ad is ever loaded. */
public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
