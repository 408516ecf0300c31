/*
 * Wraps one ad unit's AdManager for an activity: it preloads an ad, shows it on request and
 * reports the ad's lifecycle to the game through MainController. preload installs a listener that
 * only logs. show installs a listener that clears the loading indicator, tracks whether a reward
 * was earned, and forwards open, close and load-failure events together with
 * AdsInitializer.pendingKey. When show finds no loaded ad, it marks a load as requested and starts
 * one; onAdLoaded clears that mark but does not show the ad. On close, an earned reward is
 * reported before the close event, and then the AdManager is recycled.
 */
package app.ui;

import android.app.Activity;

import app.ads3.AdsInitializer;
import adcore.AdInfo;
import adcore.AdListener;
import adcore.AdManager;
import codec.StringDecoder;
import app.util.AppLog;

public class NativeAdHolder {
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private AdManager adController = null;
    private Activity activity;
    /**
     * Set by onAdRewarded and reset by each attachListener call, so it reflects only the ad
     * started by the latest show call.
     */
    private boolean rewardGranted = false;
    /**
     * True only while a load started by show is pending; notifyLoadFailed checks it, so only
     * failures of such loads reach the game.
     */
    private boolean loadRequested = false;

    public NativeAdHolder(Activity activity, String adId) {
        this.activity = activity;
        adController = new AdManager(adId);
    }

    public void preload(String callId) {
        // This listener only logs each event and triggers no game callbacks.
        adController.setListener(new AdListener() {

            @Override
            public void onAdRequested(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdLoaded(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdLoadFailed(AdInfo adInfo, int code, String message) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdRewarded(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdImpression(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }
        });

        // load is called after setListener so that this request's events reach the listener above.
        adController.load();
    }

    public boolean isReady(String placeId) {
        // Readiness depends only on the single AdManager having a loaded ad, and is false if no
        // AdManager exists.
        return adController != null && adController.isLoaded();
    }

    public void show(String placeId) {
        // The listener is attached before showing or loading, so the reward flag is reset and the
        // outcome of this call reaches the game.
        attachListener();
        if (isReady(placeId)) {
            adController.showAd();
        } else {
            // With no ad ready, this flag lets a failure of the load be reported; a successful
            // load only clears the loading indicator, so show must be called again to display the
            // ad.
            loadRequested = true;
            adController.load();
        }
    }

    private void attachListener() {
        rewardGranted = false;

        adController.setListener(new AdListener() {

            @Override
            public void onAdRequested(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdLoaded(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                removeLoading();
                loadRequested = false;
            }

            @Override
            public void onAdLoadFailed(AdInfo adInfo, int code, String message) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                removeLoading();
                // The placement id from the AdInfo is passed as the call id.
                notifyLoadFailed(adInfo.getPlacementId());
                loadRequested = false;
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                notifyVideoOpened(adInfo.getPlacementId());
            }

            @Override
            public void onAdRewarded(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                rewardGranted = true;
            }

            @Override
            public void onAdImpression(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                // The ad id is passed as the call id here, while the open and load-failure events
                // pass the placement id.
                notifyVideoClosed(adInfo.getAdId());
            }
        });
    }

    public void recycle() {
        if (adController != null) {
            adController.recycle();
        }
    }

    private void removeLoading() {
        MainController.getInstance().removeLoading();
    }

    private void notifyVideoOpened(String callId) {
        MainController.game.onVideoAdOpen(callId, AdsInitializer.pendingKey);
    }

    private void notifyVideoRewarded(String callId) {
        MainController.game.onVideoAdRewarded(callId, AdsInitializer.pendingKey);
    }

    private void notifyVideoClosed(String callId) {
        // The reward is sent first, so the game sees onVideoAdRewarded and then onVideoAdClose
        // carrying the same true flag.
        if (rewardGranted) {
            notifyVideoRewarded(callId);
        }

        AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, "") + rewardGranted + StringDecoder.decode(new byte[]{}, "") + callId + StringDecoder.decode(new byte[]{}, "") + AdsInitializer.pendingKey);
        MainController.game.onVideoAdClose(callId, AdsInitializer.pendingKey, rewardGranted);
        // Recycling follows both game callbacks for every closed ad; adController is not cleared,
        // so isReady still queries the recycled AdManager.
        recycle();
    }

    private void notifyLoadFailed(String callId) {
        // Example: show finds no ad, sets the flag and loads; if that load fails the game gets
        // onVideoAdLoadFail, but if the flag was already cleared by an earlier load event, nothing
        // is sent.
        if (loadRequested) {
            MainController.game.onVideoAdLoadFail(callId, AdsInitializer.pendingKey);
        }
    }
}
