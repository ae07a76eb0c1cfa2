/*
 * Passed to MobileAds.initialize; the initialization status it receives is ignored.
 */
package app.ads;

public final class EmptyAdListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {

    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }

}
