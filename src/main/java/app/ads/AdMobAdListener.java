/*
 * Handles AdMob's load result for a native slot. Only a failure is acted on: the same container
 * and callback go back to the ad manager so it can try its next native load.
 */
package app.ads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdMobAdListener extends AdListener {

    /**
     * Kept only to call back into the manager when a load fails.
     */
    public final AdManager adManager;
    public final ViewGroup container;
    public final NativeCallback callback;

    public AdMobAdListener(AdManager adManager, ViewGroup viewGroup, NativeCallback callback) {
        this.adManager = adManager;
        this.container = viewGroup;
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A failed load falls through to the next platform in the native sequence.
        this.adManager.loadNextNative(this.container, this.callback);
    }
}
