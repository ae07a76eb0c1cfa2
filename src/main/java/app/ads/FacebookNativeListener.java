/*
 * Renders a loaded Audience Network native ad, or hands control back to AdManager so the next
 * platform in the native sequence is tried. AdManager.loadNativeAd creates it with the NativeAd
 * being loaded, the caller's container and the callback.
 */
package app.ads;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevan.gallery.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.pesonal.adsdk.thankyou;
import com.pesonal.adsdk.thankyou.NativeAdCallback;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeListener implements NativeAdListener {

    /**
     * The same NativeAd whose load this listener observes; it is read and registered once loading
     * succeeds.
     */
    public final NativeAd nativeAd;
    /**
     * Used only for the fallback in onError; the rendering path takes its container from the
     * callback's screen.
     */
    public final ViewGroup container;
    public final AdManager adManager;
    public final NativeCallback callback;

    public FacebookNativeListener(AdManager adManager, ViewGroup viewGroup, NativeCallback callback, NativeAd nativeAd) {
        this.adManager = adManager;
        this.container = viewGroup;
        this.callback = callback;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The cast requires the callback to be thankyou.NativeAdCallback; any other NativeCallback
        // throws ClassCastException here.
        final NativeAdCallback nativeCallback = (NativeAdCallback) this.callback;
        NativeAd nativeAdFacebook = this.nativeAd;
        final thankyou activity = nativeCallback.screen;

        // The ad goes into the view with id ads on the callback's screen, not into the container
        // passed to loadNative.
        ViewGroup viewGroup = nativeCallback.screen.findViewById(R.id.ads);
        Log.e("my_log", "inflate_NATIV_FB: ");
        viewGroup.setVisibility(View.VISIBLE);
        // Clears any earlier registration before the ad is bound to the newly inflated layout.
        nativeAdFacebook.unregisterView();
        View adView = LayoutInflater.from(activity).inflate(R.layout.ads_nativ_fb, viewGroup, false);
        // Replaces whatever the ads container showed before, so only one native ad is visible
        // there.
        viewGroup.removeAllViews();
        viewGroup.addView(adView);

        NativeAdLayout nativeAdLayout = adView.findViewById(R.id.nativview);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // Builds the ad choices view for this ad and layout, placed first in its own container.
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAdFacebook, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIconView = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAdFacebook.getAdvertiserName());
        nativeAdBody.setText(nativeAdFacebook.getAdBodyText());
        nativeAdSocialContext.setText(nativeAdFacebook.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAdFacebook.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAdFacebook.getAdCallToAction());
        sponsoredLabel.setText(nativeAdFacebook.getSponsoredTranslation());

        // Only these views respond to clicks; the media view is passed to registration separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdIconView);
        clickableViews.add(nativeAdSocialContext);
        nativeAdFacebook.registerViewForInteraction(adView, nativeAdMedia, nativeAdIconView, clickableViews);
        Log.e("my_log", "inflate_NATIV_FB11: ");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("my_log", "showFacebookNative: " + adError.getErrorMessage());
        // A failed load moves to the next platform with the original container and callback.
        this.adManager.loadNextNative(this.container, this.callback);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
