package app.ads;

import com.pesonal.adsdk.ADS_SplashActivity.ResponseListener;

/**
 * Forwards success and error to the listener's val$b; cancellation is deliberately ignored.
 */
public class SplashCallbackAdapter implements SplashCallback {

    public final ResponseListener splashCallback;

    public SplashCallbackAdapter(ResponseListener callback) {
        this.splashCallback = callback;
    }

    @Override
    public void onSuccess() {
        this.splashCallback.val$b.a();
    }

    @Override
    public void onError(String error) {
        this.splashCallback.val$b.a(error);
    }

    @Override
    public void onCancel() {
    }

}
