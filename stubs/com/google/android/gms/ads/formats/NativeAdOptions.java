/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): nothing is shown, loads report no fill. */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    NativeAdOptions(Builder builder) {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
