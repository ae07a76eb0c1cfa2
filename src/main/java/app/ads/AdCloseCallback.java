package app.ads;

public class AdCloseCallback extends com.google.android.gms.ads.FullScreenContentCallback {

    public final AdManager outer;

    public AdCloseCallback(AdManager outer) {
        this.outer = outer;
    }

    // The shown ad was closed: drop it, load the next one and continue.
    @Override
    public void onAdDismissedFullScreenContent() {
        this.outer.rewardedAd = null;
        this.outer.loadRewardedAd();
        this.outer.invokeCallback();
    }

    /**
     * Left empty; only onAdDismissedFullScreenContent() acts when the ad closes.
     */
    @Override
    public void onAdShowedFullScreenContent() {
    }
}
