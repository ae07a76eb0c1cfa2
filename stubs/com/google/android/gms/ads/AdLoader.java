/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): nothing is shown, loads report no fill. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final AdListener adListener;

    AdLoader(Builder builder) {
        this.adListener = builder.adListener;
    }

    /** No ad is served: the ad listener hears "no fill" (code 3). */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        }
    }

    public static class Builder {
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) {
                throw new NullPointerException("context cannot be null");
            }
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
