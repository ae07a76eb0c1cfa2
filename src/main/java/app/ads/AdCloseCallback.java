package app.ads;

public class AdCloseCallback extends d.h.b.a.a.k_2 {

    public final AdManager outer;

    public AdCloseCallback(AdManager outer) {
        this.outer = outer;
    }

    // The shown ad was closed: drop it, load the next one and continue.
    @Override
    public void a() {
        this.outer.rewardedAd = null;
        this.outer.loadRewardedAd();
        this.outer.invokeCallback();
    }

    /**
     * Left empty; only a() acts when the ad closes.
     */
    @Override
    public void b() {
    }
}
