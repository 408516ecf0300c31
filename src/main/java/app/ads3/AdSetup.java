/*
 * Registers interstitial ad handling. Static blocks add two ad unit entries and fill the
 * placement, id and label maps of AdSettings.interstitialSettings and of this class with
 * StringDecoder results; they run when the class is first used, so the maps are filled before init
 * can run. init gives CacheManager the interstitial types, an AdProviderFactory and a listener.
 * The listener turns ad lifecycle callbacks into verbose log lines and, for load, show and click,
 * into EventTracker records tagged with eventTag. A show also reports to AnalyticsHelper, and a
 * failure passes the ad name to handleFailure.
 */
package app.ads3;

import android.content.Context;

import app.ads2.AdProviderFactory;
import app.core.AdSettings;
import app.core.EventTracker;
import app.util.AnalyticsHelper;

import codec.StringDecoder;

import com.solnodex.solitaire.lucky.fishcard.App;
import com.solnodex.solitaire.lucky.fishcard.GameConstants;

import app.util.AppLog;

import interstitial.CacheManager;
import interstitial.InterstitialBase;
import interstitial.InterstitialListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSetup {

    /**
     * Tag for every AppLog.verbose call made by the listener that init registers.
     */
    static final String logTagPrefix = StringDecoder.decode(new byte[]{}, "");
    /**
     * Passed as the second argument of each EventTracker.logEvent call in the interstitial
     * listener, so all load, show and click records share it.
     */
    public static final String eventTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Holds the same array reference as GameConstants.interstitialTypes, not a copy, so element
     * changes in either are seen by both; init hands it to CacheManager.setup.
     */
    static final int[] interstitialTypes = GameConstants.interstitialTypes;

    public static List<String> adUnitIds = new ArrayList<>();
    public static String defaultUnitId = StringDecoder.decode(new byte[]{}, "");

    public static Map<String, String> placementMap = new HashMap<>();
    public static Map<String, String> idMap = new HashMap<>();
    public static Map<String, String> labelMap = new HashMap<>();

    static {
        // Field initializers and static blocks run once, in textual order, so adUnitIds already
        // exists when this block adds its two entries.
        adUnitIds.add(StringDecoder.decode(new byte[]{}, ""));
        adUnitIds.add(StringDecoder.decode(new byte[]{}, ""));
    }
    static {
        // Config maps
        AdSettings.interstitialSettings.idMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        // Each pair of puts fills one map of AdSettings.interstitialSettings; under the Map
        // contract a repeated key keeps only the later value.
        AdSettings.interstitialSettings.idMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        AdSettings.interstitialSettings.labelMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        AdSettings.interstitialSettings.labelMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        AdSettings.interstitialSettings.placementMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        AdSettings.interstitialSettings.placementMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

        // These are the class's own placementMap, idMap and labelMap, separate from the AdSettings
        // maps filled above; init does not read them.
        placementMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        placementMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

        idMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

        labelMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Configures CacheManager in three calls: the ad types, a new AdProviderFactory, and one
     * anonymous listener whose callbacks follow.
     */
    public static void init(Context context) {
        CacheManager.setup(context, interstitialTypes);
        CacheManager.setFactory(new AdProviderFactory());
        CacheManager.setListener(new InterstitialListener() {
            @Override
            public void onAdLoaded(InterstitialBase ad) {
                AppLog.verbose(logTagPrefix, ad.getName() +  StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
                // Load, show and click all track through EventTracker with the same argument
                // order: ad type, eventTag, ad id, network, a decoded label, and value.
                EventTracker.logEvent(ad.getAdType(),
                        AdSetup.eventTag,
                        ad.getAdId(),
                        ad.getNetwork(),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());
            }

            @Override
            public void onAdFailed(InterstitialBase ad) {
                AppLog.verbose(logTagPrefix, ad.getName() + StringDecoder.decode(new byte[]{}, ""));
                // Only the ad's name reaches handleFailure; the ad object itself is not passed on.
                AdSetup.handleFailure(ad.getName());
            }

            @Override
            public void onAdShown(InterstitialBase ad) {
                AppLog.verbose(logTagPrefix, StringDecoder.decode(new byte[]{}, "")
                        + ad.getAdType() + StringDecoder.decode(new byte[]{}, "")
                        + ad.getAdId() + StringDecoder.decode(new byte[]{}, "")
                        + ad.getValue());
                EventTracker.logEvent(ad.getAdType(),
                        AdSetup.eventTag,
                        ad.getAdId(),
                        ad.getNetwork(),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());

                // Shown is the only callback that also reports to AnalyticsHelper, and it uses the
                // application-wide App.instance rather than the context given to init.
                AnalyticsHelper.onEvent(App.instance, AppStrings.interstitialShownEvent);
            }

            @Override
            public void onAdDismissed(InterstitialBase ad) {
            }

            @Override
            public void onAdClosed(InterstitialBase ad) {
                // A close writes only a log line; no event is tracked.
                AppLog.verbose(logTagPrefix, ad.getName() +  StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdClicked(InterstitialBase ad) {
                AppLog.verbose(logTagPrefix, ad.getName() +  StringDecoder.decode(new byte[]{}, ""));
                EventTracker.logEvent(ad.getAdType(),
                        AdSetup.eventTag,
                        ad.getAdId(),
                        ad.getNetwork(),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());
            }
        });
    }

    /**
     * Receives the failing ad's name from the listener's onAdFailed.
     */
    private static void handleFailure(String name) {
    }

}
