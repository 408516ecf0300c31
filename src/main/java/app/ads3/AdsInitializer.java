/*
 * Starts the shared ad manager for the rewarded ad types and routes each ad lifecycle callback
 * into logging and event reporting. When the class loads, it registers entries under one placement
 * key in the rewarded settings maps and in three local maps. init then starts AdManager, installs
 * the reward factory and registers one listener. Loaded, show-failed and clicked callbacks only
 * write a verbose log; load-failed, shown, closed and rewarded also send an EventTracker event,
 * and load-failed, shown and closed also fire an analytics event.
 */
package app.ads3;

import android.app.Activity;

import app.rewardedads.RewardedAdFactory;
import app.core.AdSettings;
import app.core.EventTracker;
import app.util.AnalyticsHelper;

import com.solnodex.solitaire.lucky.fishcard.App;
import com.solnodex.solitaire.lucky.fishcard.GameConstants;

import adcore.AdInfo;
import adcore.AdListener;
import adcore.AdManager;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;
import app.util.AppLog;

public class AdsInitializer {

    /**
     * The static block registers this placement in every map below under this key, and
     * MainController passes the same key to NativeAdHolder, so changing it moves all those lookups
     * together.
     */
    public static String placementKey = StringDecoder.decode(new byte[]{}, "");

    /**
     * Holds the same array object as GameConstants.rewardedTypes, not a copy, and init hands it to
     * AdManager.
     */
    public static int[] rewardedTypes = GameConstants.rewardedTypes;

    public static String pendingKey = "";
    /**
     * These maps are public and mutable; the static block puts one entry keyed by placementKey
     * into each of them.
     */
    public static Map<String, String> labelMap = new HashMap<>();
    public static Map<String, String> titleMap = new HashMap<>();
    public static Map<String, String> iconMap = new HashMap<>();

    static {
        // Static initializers run in source order, so placementKey and the maps above are already
        // assigned when this block runs. It runs once, when the class is first used, for example
        // when MainController calls init.
        AdSettings.rewardedSettings.labelMap.put(placementKey,
                StringDecoder.decode(new byte[]{}, ""));
        AdSettings.rewardedSettings.idMap.put(placementKey,
                StringDecoder.decode(new byte[]{}, ""));
        AdSettings.rewardedSettings.placementMap.put(placementKey,
                StringDecoder.decode(new byte[]{}, ""));
        labelMap.put(placementKey,
                StringDecoder.decode(new byte[]{}, ""));
        titleMap.put(placementKey, StringDecoder.decode(new byte[]{}, ""));
        iconMap.put(placementKey, StringDecoder.decode(new byte[]{}, ""));
    }

    public static void init(Activity activity) {
        // The manager is started with the Activity and the rewarded types before the reward
        // factory and listener are attached.
        AdManager.init(activity, rewardedTypes);
        // 广告用户奖励工厂
        AdManager.setRewardFactory(new RewardedAdFactory());
        // 事件监听
        AdManager.setAdListener(new AdListener() {
            @Override
            public void onAdLoadFailed(AdInfo adInfo) {
                AppLog.verbose(StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdType() + StringDecoder.decode(new byte[]{}, "") + adInfo.getUnitId());
                // The failure event carries the ad's type, source, placement and value alongside
                // two fixed strings, the same argument layout the shown, closed and rewarded
                // callbacks use.
                EventTracker.logEvent(adInfo.getAdType(),
                        StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdSource(), adInfo.placement, StringDecoder.decode(new byte[]{}, ""), adInfo.getValue());
                AnalyticsHelper.onEvent(App.instance, AppStrings.adLoadFailedEvent);
            }

            @Override
            public void onAdLoaded(AdInfo adInfo) {
                AppLog.verbose(StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdType() + StringDecoder.decode(new byte[]{}, "") + adInfo.getAdType()
                        + StringDecoder.decode(new byte[]{}, "") + adInfo.getUnitId());
            }

            @Override
            public void onAdShowFailed(AdInfo adInfo, int i, String s) {
                AppLog.verbose(StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdType() + StringDecoder.decode(new byte[]{}, "") + adInfo.getAdType()
                        + StringDecoder.decode(new byte[]{}, "") + adInfo.getUnitId());
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                AppLog.verbose(StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdType() + StringDecoder.decode(new byte[]{}, "") + adInfo.getAdType()
                        + StringDecoder.decode(new byte[]{}, "")
                        + adInfo.getAdSource() + StringDecoder.decode(new byte[]{}, "") + adInfo.getValue());
                // A shown ad is reported to both EventTracker and analytics, while the loaded
                // callback only logs.
                EventTracker.logEvent(adInfo.getAdType(),
                        StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdSource(), adInfo.placement, StringDecoder.decode(new byte[]{}, ""), adInfo.getValue());

                AnalyticsHelper.onEvent(App.instance, AppStrings.adShownEvent);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                AppLog.verbose(StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdType() + StringDecoder.decode(new byte[]{}, "") + adInfo.getAdType()
                        + StringDecoder.decode(new byte[]{}, "") + adInfo.getUnitId());

                // On close, the analytics event is sent before the tracker event, the reverse of
                // the order in the shown callback.
                AnalyticsHelper.onEvent(App.instance, AppStrings.adClosedEvent);

                EventTracker.logEvent(adInfo.getAdType(),
                        StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdSource(), adInfo.placement, StringDecoder.decode(new byte[]{}, ""), adInfo.getValue());
            }

            @Override
            public void onAdRewarded(AdInfo adInfo) {
                AppLog.verbose(StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdType() + StringDecoder.decode(new byte[]{}, "") + adInfo.getAdType()
                        + StringDecoder.decode(new byte[]{}, "") + adInfo.getUnitId());
                // A reward grant is tracked but fires no analytics event.
                EventTracker.logEvent(adInfo.getAdType(),
                        StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdSource(), adInfo.placement, StringDecoder.decode(new byte[]{}, ""), adInfo.getValue());
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                AppLog.verbose(StringDecoder.decode(new byte[]{}, ""),
                        adInfo.getAdType() + StringDecoder.decode(new byte[]{}, "") + adInfo.getAdType()
                        + StringDecoder.decode(new byte[]{}, "") + adInfo.getUnitId());
            }
        });
    }

}
