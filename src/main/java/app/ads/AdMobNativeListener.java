package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Receives an AdMob native ad for the thankyou screen. The stand-in SDK never loads one.
 */
public class AdMobNativeListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final AdManager adManager;
    public final NativeCallback callback;

    public AdMobNativeListener(AdManager adManager, NativeCallback callback) {
        this.adManager = adManager;
        this.callback = callback;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
    }
}
