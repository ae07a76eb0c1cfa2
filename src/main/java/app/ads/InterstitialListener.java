/*
 * Audience Network interstitial listener that reloads AdManager's current Facebook ad after a
 * dismissal and releases the pending interstitial callback.
 */
package app.ads;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

public class InterstitialListener extends AbstractAdListener {

    public final AdManager adManager;

    public InterstitialListener(AdManager manager) {
        this.adManager = manager;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.onAdLoaded(ad);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        super.onError(ad, adError);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        super.onInterstitialDismissed(ad);
        // Reloads the same ad object so a later call can show it.
        this.adManager.facebookInterstitialAd.loadAd();
        this.adManager.invokeCallback();
    }
}
