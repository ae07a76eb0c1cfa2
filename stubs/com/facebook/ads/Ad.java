/* Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, not served): nothing is shown, loads report no fill. */
package com.facebook.ads;

public interface Ad {
}
