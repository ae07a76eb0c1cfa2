/* Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, not served): nothing is shown, loads report no fill. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** Never loaded: its texts stay null and it never attaches to views. */
public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /** No ad is served: the listener hears "no fill". */
    public void loadAd(NativeLoadAdConfig config) {
        if (config.listener != null) {
            config.listener.onError(this, AdError.NO_FILL);
        }
    }

    public void unregisterView() {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
