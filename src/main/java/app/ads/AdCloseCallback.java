package app.ads;

public class AdCloseCallback extends com.google.android.gms.ads.FullScreenContentCallback {

    public final AdManager adManager;

    public AdCloseCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    // The shown ad was closed: drop it, load the next one and continue.
    @Override
    public void onAdDismissedFullScreenContent() {
        this.adManager.admobInterstitialAd = null;
        this.adManager.loadAdmobInterstitial();
        this.adManager.invokeCallback();
    }

    /**
     * Left empty; only onAdDismissedFullScreenContent() acts when the ad closes.
     */
    @Override
    public void onAdShowedFullScreenContent() {
    }
}
