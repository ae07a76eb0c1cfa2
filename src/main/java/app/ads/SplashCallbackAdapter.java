/*
 * Connects the SplashCallback used by AdManager.handleUpdateCheck to the splash screen's
 * ResponseListener.
 */
package app.ads;

import com.pesonal.adsdk.ADS_SplashActivity.ResponseListener;

/**
 * Forwards success and error to the listener's callback; cancellation is deliberately ignored.
 */
public class SplashCallbackAdapter implements SplashCallback {

    public final ResponseListener responseListener;

    public SplashCallbackAdapter(ResponseListener listener) {
        this.responseListener = listener;
    }

    @Override
    public void onSuccess() {
        this.responseListener.callback.onSuccess();
    }

    @Override
    public void onError(String newLink) {
        // newLink is the update link taken from the configuration.
        this.responseListener.callback.onError(newLink);
    }

    @Override
    public void onCancel() {
    }

}
