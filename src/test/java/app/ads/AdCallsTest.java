/*
 * Robolectric tests drive the ad calls of CocosNativeCallAndroid on a live MainActivity. They
 * check banners, interstitials, rewarded videos and the CacheManager limits through views, looper
 * runs and the lists standIn returns for each recorded call. Ad results arrive through the main
 * looper, so each call is followed by idleMainLooper before anything is asserted. CacheManager and
 * the controller's banner are static, so setup resets them before each test to keep tests apart.
 */
package app.ads;

import static com.solnodex.solitaire.lucky.fishcard.Host.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.ATInterstitialWrapper;
import com.anythink.ATRewardVideoAdWrapper;
import com.solnodex.solitaire.lucky.fishcard.MainActivity;
import com.solnodex.solitaire.lucky.fishcard.R;
import com.solnodex.solitaire.lucky.fishcard.protocol.CocosNativeCallAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.ui.MainController;
import interstitial.CacheManager;

// The ad calls as the game's script makes them, after directorInitSuccess and adConfig {}.
@RunWith(RobolectricTestRunner.class)
public class AdCallsTest {
    /**
     * Built fresh for each test; the ad views are looked up in its frame layout.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // MainController and CacheManager outlive a test, so the banner view, every ad adapter and
        // every limit are dropped before the new activity is built.
        MainController.getInstance().bannerView = null;
        CacheManager.clearAll();
        CacheManager.recycle();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs what these two calls posted, and clearing ShadowLog leaves standIn only this
        // test's records.
        CocosNativeCallAndroid.directorInitSuccess_fishcard();
        CocosNativeCallAndroid.adConfig_fishcard("{}");
        ShadowLooper.idleMainLooper();
        ShadowLog.clear();
    }


    /**
     * A shown bottom banner means the ad container is visible and the banner holder has exactly
     * one child view.
     */
    private void assertBannerShown() {
        View adView = activity.getFrameLayout().findViewById(R.id.ad_view);
        assertEquals(View.VISIBLE, adView.getVisibility());
        ViewGroup banner = activity.getFrameLayout().findViewById(R.id.ad_banner_view);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void bottomBannerShowsHidesAndShowsAgain() {
        CocosNativeCallAndroid.showBottomBannerAd_fishcard();
        ShadowLooper.idleMainLooper();
        assertBannerShown();
        // loaded and shown reach the analytics
        assertEquals(2, standIn("AppEventsLogger.logEvent").size());

        CocosNativeCallAndroid.hideBottomBannerAd_fishcard();
        ShadowLooper.idleMainLooper();
        // Hiding removes the ad view from the layout, so the lookup gives null and the second show
        // has to add it again.
        assertNull(activity.getFrameLayout().findViewById(R.id.ad_view));

        CocosNativeCallAndroid.showBottomBannerAd_fishcard();
        ShadowLooper.idleMainLooper();
        assertBannerShown();
    }

    @Test
    public void interstitialLoadsThenShowsWithAnalytics() {
        // The load result arrives through the looper, so the ad is not ready until it runs; after
        // that, one analytics event, the load, has been logged.
        CocosNativeCallAndroid.preLoadInterstitialAd_fishcard("");
        assertFalse(CocosNativeCallAndroid.isPreLoadInterstitialAdSuccess_fishcard(""));
        ShadowLooper.idleMainLooper();
        assertTrue(CocosNativeCallAndroid.isPreLoadInterstitialAdSuccess_fishcard(""));
        assertEquals(1, standIn("AppEventsLogger.logEvent").size());

        CocosNativeCallAndroid.showInterstitialAd_fishcard("");
        ShadowLooper.idleMainLooper();
        assertEquals(1, standIn("ATInterstitialWrapper.showAd").size());
        // shown: the event and the show count; then closed, loaded again
        assertEquals(3, standIn("AppEventsLogger.logEvent").size());
        assertTrue(standIn("MobclickAgent.onEvent").contains(" "));

        // a show that fails to display loads the interstitial again
        ATInterstitialWrapper.failNextShow = true;
        CocosNativeCallAndroid.showInterstitialAd_fishcard("");
        ShadowLooper.idleMainLooper();
        assertEquals(3, standIn("ATInterstitialWrapper.loadAd").size());
        assertTrue(CocosNativeCallAndroid.isPreLoadInterstitialAdSuccess_fishcard(""));
    }

    @Test
    public void rewardedVideoOpensRewardsClosesAndReportsAFailedLoad() {
        CocosNativeCallAndroid.preLoadVideoAd_fishcard("");
        ShadowLooper.idleMainLooper();
        assertTrue(CocosNativeCallAndroid.isPreLoadVideoAdSuccess_fishcard(""));

        CocosNativeCallAndroid.showVideoAd_fishcard("");
        ShadowLooper.idleMainLooper();
        // open, rewarded, close with the reward (sdk and key are empty)
        assertEquals(Arrays.asList(" ", " ", " true"), standIn("evalString"));
        // A shown video is no longer ready until another load finishes.
        assertFalse(CocosNativeCallAndroid.isPreLoadVideoAdSuccess_fishcard(""));

        // a show before the video is ready starts its load; the failed load reaches the script
        ShadowLog.clear();
        ATRewardVideoAdWrapper.failNextLoad = true;
        CocosNativeCallAndroid.showVideoAd_fishcard("");
        ShadowLooper.idleMainLooper();
        // The entry ending in fails shows the wrapper ran the failing load; the script then hears
        // exactly one call, and after the looper runs the video reports ready again.
        assertTrue(standIn("ATRewardVideoAdWrapper.loadAd").contains("  fails"));
        assertEquals(Arrays.asList(" "), standIn("evalString"));
        assertTrue(CocosNativeCallAndroid.isPreLoadVideoAdSuccess_fishcard(""));

        // the next show reaches the script once: the placement hears through its last listener
        ShadowLog.clear();
        CocosNativeCallAndroid.showVideoAd_fishcard("");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(" ", " ", " true"), standIn("evalString"));

        // a video that fails to display closes without the reward
        ShadowLog.clear();
        // The preload readies the video so the failing show goes through the display path; the
        // script then gets a single close with false instead of open, reward and close.
        CocosNativeCallAndroid.preLoadVideoAd_fishcard("");
        ShadowLooper.idleMainLooper();
        ATRewardVideoAdWrapper.failNextShow = true;
        CocosNativeCallAndroid.showVideoAd_fishcard("");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(" false"), standIn("evalString"));
    }

    /**
     * Asks for one interstitial and returns this test's running total of showAd calls, so an
     * unchanged total means the limits refused the show.
     */
    private int showsAfterAsking() {
        CocosNativeCallAndroid.showInterstitialAd_fishcard("");
        ShadowLooper.idleMainLooper();
        return standIn("ATInterstitialWrapper.showAd").size();
    }

    @Test
    public void limitsKeepShowsWithinCountAndIntervalUntilANewDay() {
        // every field name is "": 2 shows a day, 2 s apart, loads bounded by 2 s
        CocosNativeCallAndroid.adLimitConfig_fishcard("{\"\":{\"\":2}}");
        // The preload must come before any show, since show only uses the adapters that preload
        // makes for a key.
        CocosNativeCallAndroid.setIDP_fishcard(101);
        CocosNativeCallAndroid.preLoadInterstitialAd_fishcard("");
        // the clock starts anew each test: put another test's show 2 s back
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The first show at 2 s makes the count 1; asking again at once is within minInterval of 2
        // s, so canShow refuses, and 1 is still below the cap of 2.
        assertEquals(1, showsAfterAsking());
        assertEquals(1, showsAfterAsking());
        assertFalse(CocosNativeCallAndroid.isHitIDP_fishcard());

        // Now elapsed minus last show is 2000 ms, not below 2 s, so the second show goes out and
        // the count reaches maxCount 2, which isHitIDP reports.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, showsAfterAsking());
        assertTrue(CocosNativeCallAndroid.isHitIDP_fishcard());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The interval has passed again but the count is at the cap, so the total stays 2.
        assertEquals(2, showsAfterAsking());

        // Setting the same day keeps the counts; only a different day clears them, and lastShown
        // was 2 s ago, so a third show goes out.
        CocosNativeCallAndroid.setIDP_fishcard(101);
        assertTrue(CocosNativeCallAndroid.isHitIDP_fishcard());
        CocosNativeCallAndroid.setIDP_fishcard(102);
        assertFalse(CocosNativeCallAndroid.isHitIDP_fishcard());
        assertEquals(3, showsAfterAsking());
    }
}
