/*
 * Robolectric tests of AdManager's configuration parsing and interstitial flow. AdManager keeps
 * its instance, activity, pending callback, parsed config and counters in static fields, so every
 * test starts and ends by clearing them. The config is supplied the way the manager reads it: an
 * XML-wrapped JSON string under the "response" key of the package-named preferences. The tests
 * then check the parsed fields and check that each interstitial request ends by running its
 * callback, whether or not an ad was shown.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * A JSON body inside a string element. It holds update info with a version list, ads switched
     * on with click_count 2, and both platforms enabled. The empty rewarded_id is there so
     * hasRewardedId can be checked as false.
     */
    private static final String CONFIG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<string xmlns=\"http://ads-config.example/\">{"
            + "\"UPDATE_DATA\":{\"status\":true,\"version_code\":\"1,2\",\"New_Link\":\"market://new\"},"
            + "\"AD_DATA\":{\"AdShowStatus\":true,\"click_count\":2,\"quereka_link\":\"https://q.example\","
            + "\"admob\":{\"status\":true,\"banner_id\":\"b\",\"ins_id\":\"admob-ins\",\"nativ_id\":\"admob-nat\",\"rewarded_id\":\"\"},"
            + "\"facebook\":{\"status\":true,\"nativ_banner_id\":\"fb-b\",\"ins_id\":\"fb-ins\",\"nativ_id\":\"fb-nat\"}}}</string>";

    private Activity activity;
    /**
     * Counts callback runs; each completed interstitial request adds one.
     */
    private int finished;
    private final AdManager.InterstitialCallback callback = () -> finished++;

    @Before
    public void setUp() {
        reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Puts every static field of AdManager back to the values the tests treat as unconfigured: -1
     * for indexes and counts, 0 for flags, and empty strings for ids and links. It runs both
     * before and after each test, so a failing test leaves nothing behind.
     */
    private static void reset() {
        AdManager.instance = null;
        AdManager.activity = null;
        AdManager.interstitialCallback = null;
        AdManager.sequenceIndex = AdManager.interstitialCount = AdManager.interstitialSequenceIndex = -1;
        AdManager.updateDialogStatus = AdManager.mainClickCount = AdManager.admobEnabled = AdManager.facebookEnabled = 0;
        AdManager.adShowStatus = false;
        AdManager.versionCode = AdManager.newLink = AdManager.adPlatformSequence = AdManager.querekaLink = "";
        AdManager.admobInterstitialId = AdManager.admobNativeId = AdManager.admobRewardedId = "";
        AdManager.facebookInterstitialId = AdManager.facebookNativeId = "";
    }

    @Test
    public void withoutConfigEveryInterstitialCallbackRunsAtOnce() {
        AdManager ads = AdManager.getInstance(activity);
        ads.showInterstitial(activity, callback);
        ads.showInterstitialWithForce(activity, true, callback);
        ads.showInterstitialWithForce(activity, false, callback);
        ads.showInterstitialFor(callback, true, 0, activity);

        assertEquals(4, finished);
        assertFalse(AdManager.adShowStatus);
        assertNull(AdManager.interstitialCallback);
    }

    @Test
    public void configInPrefsIsParsedAndCallbacksRunWhenNoAdFills() {
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
        prefs.edit().putString("response", CONFIG).commit();

        // Parsing happens inside getInstance, so the assertions below need no further call.
        AdManager ads = AdManager.getInstance(activity);
        assertTrue(AdManager.adShowStatus);
        assertEquals(1, AdManager.updateDialogStatus);
        assertEquals("1,2", AdManager.versionCode);
        assertEquals("market://new", AdManager.newLink);
        assertEquals(2, AdManager.mainClickCount);
        assertEquals("https://q.example", ads.getQuerekaLink());
        assertEquals("admob-ins", AdManager.admobInterstitialId);
        assertEquals("admob-nat", AdManager.admobNativeId);
        assertFalse(ads.hasRewardedId());
        assertEquals("fb-ins", AdManager.facebookInterstitialId);
        assertEquals("fb-nat", AdManager.facebookNativeId);
        assertEquals(1, AdManager.admobEnabled);
        assertEquals(1, AdManager.facebookEnabled);
        // The enabled platforms are also written back to the same preferences as a comma-joined
        // sequence, with AdMob first, together with the click count.
        assertEquals("Admob,Facebookaudiencenetwork", prefs.getString("app_adPlatformSequence", ""));
        assertEquals(2, prefs.getInt("app_mainClickCntSwAd", 0));

        // Ads are on, but neither platform fills: the first request walks both and still
        // finishes; the second is skipped by click_count 2.
        ads.loadInterstitials();
        ads.showInterstitial(activity, callback);
        assertEquals(1, finished);
        ads.showInterstitial(activity, callback);
        assertEquals(2, finished);
        assertNull(AdManager.interstitialCallback);
    }

    @Test
    public void admobIsAskedAgainAfterAFailedLoadAndShowsOnTheLatestScreen() {
        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("response", CONFIG).commit();
        AdManager ads = AdManager.getInstance(activity);
        // Loads both platforms; under Robolectric neither fills, and a forced request still has to
        // complete.
        ads.loadInterstitials();
        ads.showInterstitialWithForce(activity, true, callback);
        assertEquals(1, finished);
        // the first load had no fill ("No fill." logged); the request loads AdMob again
        assertEquals(2, ShadowLog.getLogsForTag("my_log").stream().filter(l -> "No fill.".equals(l.msg)).count());

        // A second screen replaces the first, which is finished. The stub ad then records which
        // activity show was given.
        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        Activity[] shownOn = new Activity[1];
        // A stub ad placed as if loaded. Its show only records the activity, so no real ad is
        // needed.
        ads.admobInterstitialAd = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback c) {
            }

            @Override
            public void show(Activity a) {
                shownOn[0] = a;
            }
        };
        // Calling getInstance with the new activity must make the manager show on it, not on the
        // finished one it was first created with.
        AdManager.getInstance(later).showInterstitialWithForce(later, true, callback);
        assertSame(later, shownOn[0]);
    }
}
