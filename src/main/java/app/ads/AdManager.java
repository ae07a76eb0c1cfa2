/*
 * Reads a cached ad and update configuration from the SharedPreferences key "response", strips an
 * XML wrapper to get JSON, and copies platform flags, ad unit ids and a click count into static
 * fields. It writes a comma-separated platform sequence such as "Admob,Facebookaudiencenetwork"
 * back to preferences. handleUpdateCheck parses the configuration again, decides whether an update
 * is required, then initializes the enabled SDKs and preloads interstitials. Native and
 * interstitial requests rotate the platform that goes first on each call and fall back to the rest
 * on failure. Most state is static and shared with the listener classes that call back in, and a
 * single static interstitialCallback waits until an ad closes or none can be shown.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

public class AdManager {
    public static Activity activity;
    /**
     * Starts at -1 so the first loadNative call raises it to 0 and begins with the first platform
     * in the sequence.
     */
    public static int sequenceIndex = -1;
    /**
     * Starts at -1 so the first showInterstitialFor call raises it to 0, and because 0 % n == 0
     * that first call is allowed to show an ad.
     */
    public static int interstitialCount = -1;
    public static int interstitialSequenceIndex = -1;
    /**
     * 1 when UPDATE_DATA.status is true, otherwise 0; handleUpdateCheck checks it before comparing
     * version codes.
     */
    public static int updateDialogStatus = 0;
    public static String versionCode = "";
    public static String newLink = "";
    public static String adPlatformSequence = "";
    public static boolean adShowStatus = false;
    /**
     * Interval for non-forced interstitials: an ad is tried only when interstitialCount is a
     * multiple of it, and 0 tries one on every call.
     */
    public static int mainClickCount = 0;
    public static String admobInterstitialId = "";
    public static String admobNativeId = "";
    public static String admobRewardedId = "";
    public static String facebookInterstitialId = "";
    public static String facebookNativeId = "";
    public static String querekaLink = "";
    public static int admobEnabled = 0;
    public static int facebookEnabled = 0;
    /**
     * Named after the package and opened with mode 0; it holds both the raw "response" and the
     * app_* values derived from it.
     */
    public static SharedPreferences preferences;
    public static AdManager instance;
    /**
     * Only one caller can wait at a time; each showInterstitialFor call overwrites it, and it is
     * cleared once it has been fired.
     */
    public static AdManager.InterstitialCallback interstitialCallback;

    /**
     * Null until an AdMob load succeeds, and set back to null when that ad is dismissed or a load
     * fails.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitialAd;
    public InterstitialAd facebookInterstitialAd;
    /**
     * Working queue for one native request: the head is tried and removed when it fails, so the
     * next entry becomes the head.
     */
    public ArrayList<String> nativeSequence = new ArrayList<>();
    public ArrayList<String> interstitialSequence = new ArrayList<>();

    public AdManager(Activity activity) {
        AdManager.activity = activity;
        preferences = activity.getSharedPreferences(activity.getPackageName(), 0);

        // With no stored response nothing is parsed and every static field keeps its current
        // value.
        String responseText = preferences.getString("response", "");
        if (!responseText.isEmpty()) {

            // A missing key or malformed JSON throws and the rest is skipped silently; fields
            // assigned before the failing key keep their new values and nothing is written to
            // preferences.
            try {
                String responseXML = responseText.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                        .replace("<string xmlns=\"http://ads-config.example/\">", "")
                        .replace("</string>", "");
                JSONObject jSONObject = new JSONObject(responseXML);

                JSONObject jSONObject_update = jSONObject.getJSONObject("UPDATE_DATA");
                if (jSONObject_update.getBoolean("status")) {
                    updateDialogStatus = 1;
                } else {
                    updateDialogStatus = 0;
                }
                versionCode = jSONObject_update.getString("version_code");
                newLink = jSONObject_update.getString("New_Link");


                JSONObject jSONObject_ad = jSONObject.getJSONObject("AD_DATA");
                if (jSONObject_ad.getBoolean("AdShowStatus")) {
                    adShowStatus = true;
                } else {
                    adShowStatus = false;
                }
                mainClickCount = jSONObject_ad.getInt("click_count");
                querekaLink = jSONObject_ad.getString("quereka_link");

                // Reset before appending so a second parse does not add platforms to the previous
                // result.
                adPlatformSequence = "";
                JSONObject jSONObject_admob = jSONObject.getJSONObject("AD_DATA").getJSONObject("admob");
                if (jSONObject_admob.getBoolean("status")) {
                    adPlatformSequence += "Admob";
                    admobEnabled = 1;
                } else {
                    admobEnabled = 0;
                }
                String admobBannerId = jSONObject_admob.getString("banner_id");
                admobInterstitialId = jSONObject_admob.getString("ins_id");
                admobNativeId = jSONObject_admob.getString("nativ_id");
                admobRewardedId = jSONObject_admob.getString("rewarded_id");


                JSONObject jSONObject_facebook = jSONObject.getJSONObject("AD_DATA").getJSONObject("facebook");
                if (jSONObject_facebook.getBoolean("status")) {
                    // A comma is added only when Admob is already present, so Facebook alone gives
                    // "Facebookaudiencenetwork" and both give "Admob,Facebookaudiencenetwork".
                    adPlatformSequence += adPlatformSequence.equalsIgnoreCase("") ? "Facebookaudiencenetwork" : ",Facebookaudiencenetwork";
                    facebookEnabled = 1;
                } else {
                    facebookEnabled = 0;
                }
                String facebookBannerId = jSONObject_facebook.getString("nativ_banner_id");
                facebookInterstitialId = jSONObject_facebook.getString("ins_id");
                facebookNativeId = jSONObject_facebook.getString("nativ_id");

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("app_updateAppDialogStatus", updateDialogStatus);
                editor.putString("app_versionCode", versionCode);
                editor.putString("app_newPackageName", newLink);
                editor.putString("app_adPlatformSequence", adPlatformSequence);
                editor.putInt("app_mainClickCntSwAd", mainClickCount);
                // commit writes synchronously, so later reads of app_adPlatformSequence in the
                // same process see the new value.
                editor.commit();

            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Not synchronized. The instance is made once; ads load and show on the Activity passed last.
     */
    public static AdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdManager(activity);
        }
        // Replaced on every call, so ads load and show on the most recent Activity even though the
        // instance stays the same.
        AdManager.activity = activity;
        return instance;
    }

    public String getQuerekaLink() {
        return querekaLink;
    }

    public void handleUpdateCheck(SplashCallback callback, int currentVersionCode) {

        // With no stored response nothing below runs: neither callback fires, no SDK is
        // initialized and no interstitial is preloaded.
        String responseText = preferences.getString("response", "");
        if (!responseText.isEmpty()) {

            try {
                String responseXML = responseText.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                        .replace("<string xmlns=\"http://ads-config.example/\">", "")
                        .replace("</string>", "");
                JSONObject jSONObject = new JSONObject(responseXML);

                JSONObject jSONObject_update = jSONObject.getJSONObject("UPDATE_DATA");
                if (jSONObject_update.getBoolean("status")) {
                    updateDialogStatus = 1;
                } else {
                    updateDialogStatus = 0;
                }
                versionCode = jSONObject_update.getString("version_code");
                newLink = jSONObject_update.getString("New_Link");


                JSONObject jSONObject_ad = jSONObject.getJSONObject("AD_DATA");
                if (jSONObject_ad.getBoolean("AdShowStatus")) {
                    adShowStatus = true;
                } else {
                    adShowStatus = false;
                }
                mainClickCount = jSONObject_ad.getInt("click_count");
                querekaLink = jSONObject_ad.getString("quereka_link");

                adPlatformSequence = "";
                JSONObject jSONObject_admob = jSONObject.getJSONObject("AD_DATA").getJSONObject("admob");
                if (jSONObject_admob.getBoolean("status")) {
                    adPlatformSequence += "Admob";
                    admobEnabled = 1;
                } else {
                    admobEnabled = 0;
                }
                String admobBannerId = jSONObject_admob.getString("banner_id");
                admobInterstitialId = jSONObject_admob.getString("ins_id");
                admobNativeId = jSONObject_admob.getString("nativ_id");
                admobRewardedId = jSONObject_admob.getString("rewarded_id");


                JSONObject jSONObject_facebook = jSONObject.getJSONObject("AD_DATA").getJSONObject("facebook");
                if (jSONObject_facebook.getBoolean("status")) {
                    adPlatformSequence += adPlatformSequence.equalsIgnoreCase("") ? "Facebookaudiencenetwork" : ",Facebookaudiencenetwork";
                    facebookEnabled = 1;
                } else {
                    facebookEnabled = 0;
                }
                String facebookBannerId = jSONObject_facebook.getString("nativ_banner_id");
                facebookInterstitialId = jSONObject_facebook.getString("ins_id");
                facebookNativeId = jSONObject_facebook.getString("nativ_id");

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("app_updateAppDialogStatus", updateDialogStatus);
                editor.putString("app_versionCode", versionCode);
                editor.putString("app_newPackageName", newLink);
                editor.putString("app_adPlatformSequence", adPlatformSequence);
                editor.putInt("app_mainClickCntSwAd", mainClickCount);
                editor.commit();

            } catch (Exception ex) {
                // After a parse failure the method goes on with whatever values the static fields
                // hold at that point.
                Log.e("my_log", "getResponseFromPref: " + ex.getMessage());
            }

            // An update is required unless the current version is among the listed version codes.
            if (updateDialogStatus == 1) {
                boolean hasNewUpdate = true;
                int appUpdateStatus = preferences.getInt("app_updateAppDialogStatus", 0);
                if (appUpdateStatus == 1) {
                    String versionCodeString = preferences.getString("app_versionCode", "");
                    // For example, a stored "12,13" with currentVersionCode 13 matches "13", so no
                    // update is required.
                    String[] versions = versionCodeString.split(",");
                    try {
                        // Entries are compared as exact strings, so a space after a comma stops
                        // that version from matching.
                        if (Arrays.asList(versions).contains(currentVersionCode + "")) {
                            hasNewUpdate = false;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (hasNewUpdate) {
                    // The error path receives the New_Link value stored under app_newPackageName,
                    // and the return skips SDK initialization and preloading.
                    callback.onError(preferences.getString("app_newPackageName", ""));
                    return;
                }
            }

            // onSuccess fires before the SDKs are initialized and before interstitials start
            // loading.
            callback.onSuccess();

            if (admobEnabled == 1)
                MobileAds.initialize(activity, new EmptyAdListener());
            if (facebookEnabled == 1)
                AudienceNetworkAds.initialize(activity);

            // Preloads the enabled interstitials; nothing loads while AdShowStatus is false.
            AdManager.getInstance(activity).loadInterstitials();

            // Releases a caller that was already waiting on an interstitial before the
            // configuration was ready.
            if (interstitialCallback != null) {
                interstitialCallback.onFinished();
                interstitialCallback = null;
            }
        }
    }

    /**
     * A failed load leaves admobInterstitialAd null, so AdMob is skipped when showing. A successful load
     * attaches the close callback, which loads the next ad.
     */
    public void loadAdmobInterstitial() {
        // This is an empty string if no configuration has been parsed yet.
        String adUnitId = admobInterstitialId;
        AdRequest.Builder requestBuilder = new AdRequest.Builder();

        AdRequest request = requestBuilder.build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adUnitId, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("my_log", error.getMessage());

                admobInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                AdManager.this.admobInterstitialAd = loadedAd;
                // The close callback clears this ad, loads the next one and fires the pending
                // interstitial callback.
                loadedAd.setFullScreenContentCallback(new AdCloseCallback(AdManager.this));
            }
        });

    }

    public void loadInterstitials() {
        // With AdShowStatus off no interstitial is loaded, and showInterstitialFor finishes its
        // callback at once.
        if (!adShowStatus) return;

        if (admobEnabled == 1) {
            loadAdmobInterstitial();
        }
        if (facebookEnabled == 1) {
            // A new Facebook ad object replaces any earlier one; its listener reloads the same
            // object after a dismissal.
            facebookInterstitialAd = new InterstitialAd(activity, facebookInterstitialId);
            facebookInterstitialAd.loadAd(facebookInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialListener(this)).build());
        }
    }

    public boolean hasRewardedId() {
        // An empty id means no rewarded unit is configured.
        return ! admobRewardedId.equalsIgnoreCase("");
    }

    public String getRewardedId() {
        return admobRewardedId;
    }

    public void loadNative(final ViewGroup viewGroup, final NativeCallback callback) {
        if (!adShowStatus) return;

        // Rotation example with "Admob,Facebookaudiencenetwork": index 1 gives 1 % 2 = 1, so
        // Facebook goes first and Admob is added after it; index 2 puts Admob first again.
        sequenceIndex++;

        String sequence = preferences.getString("app_adPlatformSequence", "");
        nativeSequence = new ArrayList<>();
        if (!sequence.isEmpty()) {
            String[] split = sequence.split(",");
            // Only the i equal to sequenceIndex % split.length matches, so this loop adds exactly
            // the platform at the head.
            for (int i = 0; i <= 10; i++) {
                if (sequenceIndex % split.length == i) {
                    nativeSequence.add(split[i]);
                }
            }
            // Adds every other configured platform after the head, in configuration order,
            // skipping the one already at the head.
            for (int i = 0; i < sequence.split(",").length; i++) {
                if (nativeSequence.size() == 0 || nativeSequence.get(0).equals(sequence.split(",")[i])) {
                }
                else {
                    nativeSequence.add(sequence.split(",")[i]);
                }
            }
        }

        // do not load unity and appnext
        for (int i=0; i<nativeSequence.size(); i++) {
            if (nativeSequence.get(i).equalsIgnoreCase("Unity") ||
                    nativeSequence.get(i).equalsIgnoreCase("AppNext")) {
                nativeSequence.remove(i);
            }
        }

        // When the queue is empty nothing loads and the callback is not called.
        if (nativeSequence.size() != 0) {
            loadNativeAd(nativeSequence.get(0), viewGroup, callback);
        }
    }

    /**
     * Dispatches by platform name; a missing id, a disabled platform or an unknown name moves
     * straight on to the next entry in nativeSequence.
     */
    public final void loadNativeAd(String platform, final ViewGroup viewGroup, final NativeCallback callback) {

        if (platform.equals("Admob")) {
            final String adUnitId = admobNativeId;
            if (!adUnitId.isEmpty() && admobEnabled!=0) {
                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(activity, adUnitId);

                // Receives the loaded AdMob native ad together with the caller's callback.
                final AdMobNativeListener nativeListener = new AdMobNativeListener(this, callback);

                adLoaderBuilder.forUnifiedNativeAd(nativeListener);

                AdMobAdListener adListener = new AdMobAdListener(this, viewGroup, callback);
                adLoaderBuilder.withAdListener(adListener);

                NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
                NativeAdOptions nativeAdOptions = optionsBuilder.build();
                adLoaderBuilder.withNativeAdOptions(nativeAdOptions);


                AdLoader adLoader = adLoaderBuilder.build();

                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

                AdRequest adRequest = requestBuilder.build();
                adLoader.loadAd(adRequest);

            } else {
                loadNextNative(viewGroup, callback);
            }
        } else if (platform.equals("Facebookaudiencenetwork")) {
            String adUnitId = facebookNativeId;
            if (!adUnitId.isEmpty() && facebookEnabled!=0) {
                Log.e("my_log", "showFacebookNative: " + facebookNativeId);

                // The listener gets this NativeAd so it can render it when loaded, and on error it
                // calls loadNextNative.
                final NativeAd nativeAd = new NativeAd(activity, adUnitId);
                NativeAdListener nativeAdListener = new FacebookNativeListener(this, viewGroup, callback, nativeAd);

                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
            } else {
                loadNextNative(viewGroup, callback);
            }
        } else {
            loadNextNative(viewGroup, callback);
        }
    }

    /**
     * Drops the platform that just failed and tries the next; when the queue runs out the request
     * ends without calling the callback.
     */
    public final void loadNextNative(ViewGroup viewGroup, NativeCallback callback) {
        if (nativeSequence.size() != 0) {
            nativeSequence.remove(0);
            if (nativeSequence.size() != 0) {
                loadNativeAd(nativeSequence.get(0), viewGroup, callback);
            }
        }
    }

    /**
     * Clearing after firing means a later dismissal or a second path cannot run the same callback
     * twice.
     */
    public void invokeCallback() {
        if (interstitialCallback != null) {
            interstitialCallback.onFinished();
            interstitialCallback = null;
        }
    }

    public void showInterstitial(Context context,final InterstitialCallback callback) {
        showInterstitialFor(callback, false, mainClickCount, context);
    }

    public void showInterstitialWithForce(Context context,boolean force, AdManager.InterstitialCallback callback) {
        // Forcing passes a click count of 0, which skips the frequency check, yet the call still
        // raises interstitialCount.
        showInterstitialFor(callback, force, force ? 0 : mainClickCount, context);
    }

    public void showInterstitialFor(final InterstitialCallback callback, boolean force, int clickCount, final Context context) {
        // Stored before any checks so every exit path, and the dismissal listeners, can finish
        // this caller.
        interstitialCallback = callback;
        // The counter rises on every call, including calls made while ads are off.
        interstitialCount++;
        if (!adShowStatus) {
            if (interstitialCallback != null) {
                interstitialCallback.onFinished();
                interstitialCallback = null;
            }
            return;
        }
        // Example with mainClickCount 3: counts 0 and 3 go on to show an ad, while counts 1 and 2
        // finish the callback at once.
        if (clickCount != 0 && interstitialCount % clickCount != 0) {

            if (interstitialCallback != null) {
                interstitialCallback.onFinished();
                interstitialCallback = null;
            }
            return;
        }
        // Rotates which platform goes first, in the same way as sequenceIndex does for native ads.
        interstitialSequenceIndex++;
        String sequence = preferences.getString("app_adPlatformSequence", "");
        interstitialSequence  = new ArrayList<>();
        if (!sequence.isEmpty()) {
            String[] split = sequence.split(",");
            for (int i = 0; i <= 10; i++) {
                if (interstitialSequenceIndex % split.length == i) {
                    interstitialSequence.add(split[i]);
                }
            }
            for (int i = 0; i < sequence.split(",").length; i++) {
                if (interstitialSequence.size() == 0 || interstitialSequence.get(0).equals(sequence.split(",")[i])) {
                }
                else {
                    interstitialSequence.add(sequence.split(",")[i]);
                }
            }
        } else {
            // With no configured platforms the caller is finished at once and the empty queue
            // shows nothing.
            if (interstitialCallback != null) {
                interstitialCallback.onFinished();
                interstitialCallback = null;
            }
        }

        if (interstitialSequence.size() != 0) {
            showInterstitialPlatform(interstitialSequence.get(0), context);
        }
    }

    /**
     * A ready ad is shown and the method returns, leaving the callback to fire on dismissal;
     * otherwise a load starts for a later call and the next platform is tried.
     */
    public final void showInterstitialPlatform(String platform, Context context) {
        if (platform.equals("Admob") && admobEnabled == 1) {
            if (admobInterstitialAd != null) {
                admobInterstitialAd.show(activity);
                return;
            }
            // This load serves a later call; the current call moves on without waiting for it.
            loadAdmobInterstitial();
        } else if (platform.equals("Facebookaudiencenetwork") && facebookEnabled == 1) {
            if (facebookInterstitialAd != null) {
                if(facebookInterstitialAd.isAdLoaded()) {
                    facebookInterstitialAd.show();
                    return;
                }
                // Starts reloading the existing Facebook ad object so it may be ready on a later
                // call.
                facebookInterstitialAd.loadAd();
            }
        }
        advanceInterstitial(context);
    }

    /**
     * Once every platform has failed, the pending callback is finished so the caller goes on
     * without an ad.
     */
    public final void advanceInterstitial(Context context) {
        if (interstitialSequence.size() != 0) {
            interstitialSequence.remove(0);
            if (interstitialSequence.size() != 0) {
                showInterstitialPlatform(interstitialSequence.get(0), context);
                return;
            }
        }
        invokeCallback();
    }

    /**
     * Fired when the caller may go on, either after an ad closes or when no ad is shown.
     */
    public interface InterstitialCallback {
        void onFinished();
    }

}
