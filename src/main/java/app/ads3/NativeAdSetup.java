/*
 * Sets up banner and native ad loading. A static block fills the id, placement and label maps of
 * AdSettings.nativeSettings and three local maps with StringDecoder results. init gives AdLoader a
 * NativeAdFactory, the banner and native type arrays, and a listener. Each callback writes a
 * verbose log line under adTagPrefix; load, click and show also send an EventTracker record whose
 * tag depends on whether the ad reports itself as native. Failure, dismiss and close only log.
 */
package app.ads3;

import android.content.Context;
import android.view.View;

import app.core.AdSettings;
import app.core.EventTracker;

import codec.StringDecoder;

import com.solnodex.solitaire.lucky.fishcard.GameConstants;
import com.solnodex.solitaire.lucky.fishcard.ad.natives.NativeAdFactory;

import app.util.AppLog;

import adcore.AdAdapter;
import adcore.AdLoader;
import adcore.NativeAdListener;

import java.util.HashMap;
import java.util.Map;

public class NativeAdSetup {

    /**
     * Tag for every AppLog.verbose call in the native listener registered by init.
     */
    public static final String adTagPrefix = StringDecoder.decode(new byte[]{}, "");
    public static final String nativeTagPrefix = StringDecoder.decode(new byte[]{}, "");

    /**
     * Both arrays alias the GameConstants arrays rather than copying them; init passes them to
     * AdLoader.setup as banner types first, then native types.
     */
    private static final int[] bannerTypes = GameConstants.bannerTypes;
    private static final int[] nativeTypes = GameConstants.nativeTypes;
    /**
     * This map and the two below are filled in the static block but are not read by init.
     */
    public static Map<String, String> nativeEventNames = new HashMap<>();

    public static Map<String, String> nativeUnitIds = new HashMap<>();
    public static Map<String, String> nativeLabels = new HashMap<>();

    static {
        // The static block runs once when the class is first used, so these
        // AdSettings.nativeSettings entries exist before init can run; under the Map contract a
        // repeated key would keep only the later value.
        AdSettings.nativeSettings.idMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        AdSettings.nativeSettings.idMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                "");

        AdSettings.nativeSettings.placementMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        AdSettings.nativeSettings.placementMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                "");

        AdSettings.nativeSettings.labelMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        AdSettings.nativeSettings.labelMap.put(
                StringDecoder.decode(new byte[]{}, ""),
                "");

        nativeEventNames.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        nativeEventNames.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        nativeUnitIds.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        nativeUnitIds.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        nativeLabels.put(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Unlike AdSetup.init, the factory is handed to AdLoader before setup is called, and the
     * listener is registered last.
     */
    public static void init(Context context) {
        AdLoader.setFactory(new NativeAdFactory());
        AdLoader.setup(context, bannerTypes, nativeTypes);
        AdLoader.setListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(View view, AdAdapter ad) {
                AppLog.verbose(adTagPrefix, ad.getAdType() + StringDecoder.decode(new byte[]{}, "")
                        + ad.getNetwork() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
                // Picks the event tag: an ad whose isNative returns true gets one decoded string,
                // any other ad falls back to defaultTag; onAdClicked and onAdShown repeat the same
                // choice.
                String defaultTag = StringDecoder.decode(new byte[]{}, "");
                String tag = ad.isNative() ? StringDecoder.decode(new byte[]{}, "") : defaultTag;
                // Tracks with the same argument order as the interstitial listener: ad type, the
                // chosen tag, ad id, network, a decoded label, and value.
                EventTracker.logEvent(
                        ad.getAdType(),
                        tag,
                        ad.getAdId(),
                        ad.getNetwork(),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());
            }

            @Override
            public void onAdFailed(View view, AdAdapter ad, Object value, String error) {
                // The value and error arguments are ignored; a failure is only logged, with no
                // tracked event.
                AppLog.verbose(adTagPrefix, ad.getAdType() + StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdClicked(View view, AdAdapter ad) {
                AppLog.verbose(adTagPrefix, ad.getAdType() + StringDecoder.decode(new byte[]{}, "")
                        + ad.getNetwork() + StringDecoder.decode(new byte[]{}, "") + ad.getUnitId());
                String defaultTag = StringDecoder.decode(new byte[]{}, "");
                // Same native-or-default tag choice as in onAdLoaded, so a click is tracked under
                // the same tag as the load of that ad.
                String tag = ad.isNative() ? StringDecoder.decode(new byte[]{}, "") : defaultTag;
                EventTracker.logEvent(
                        ad.getAdType(),
                        tag,
                        ad.getAdId(),
                        ad.getNetwork(),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());
            }

            @Override
            public void onAdDismissed(View view, AdAdapter ad) {
                // Logs getName, while the other callbacks in this listener log getAdType.
                AppLog.verbose(adTagPrefix, ad.getName() + StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdClosed(View view, AdAdapter ad) {
                // A close writes only a log line; no event is tracked.
                AppLog.verbose(adTagPrefix, ad.getAdType() + StringDecoder.decode(new byte[]{}, ""));

            }

            @Override
            public void onAdShown(View view, AdAdapter ad) {
                // Logs type, id and value, then tracks the show like load and click; unlike the
                // interstitial listener, it makes no AnalyticsHelper call.
                AppLog.verbose(adTagPrefix, StringDecoder.decode(new byte[]{}, "") + ad.getAdType()
                        + StringDecoder.decode(new byte[]{}, "") + ad.getAdId()
                        + StringDecoder.decode(new byte[]{}, "") + ad.getValue());
                String defaultTag = StringDecoder.decode(new byte[]{}, "");
                String tag = ad.isNative() ? StringDecoder.decode(new byte[]{}, "") : defaultTag;
                EventTracker.logEvent(
                        ad.getAdType(),
                        tag,
                        ad.getAdId(),
                        ad.getNetwork(),
                        StringDecoder.decode(new byte[]{}, ""),
                        ad.getValue());
            }
        });
    }
}
