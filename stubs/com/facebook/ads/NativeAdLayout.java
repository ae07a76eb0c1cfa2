/* Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, not served): nothing is shown, loads report no fill. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
