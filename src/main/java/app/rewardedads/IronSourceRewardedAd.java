/*
 * Adapts the IronSource rewarded-video SDK to the AdInfo lifecycle. The constructor registers one
 * listener with IronSource's static API, and each listener callback that drives the lifecycle
 * posts its work to the inherited handler instead of calling the base hooks directly. Readiness is
 * never cached here: show, isReady and load each ask IronSource.isRewardedVideoAvailable, while
 * the base class's loading and loaded flags decide whether to start a load or report a failure.
 */
package app.rewardedads;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import app.ads3.AdsInitializer;
import codec.StringDecoder;
import app.util.AppLog;
import adcore.AdInfo;

public class IronSourceRewardedAd extends AdInfo {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    public IronSourceRewardedAd(Activity activity, String placement) {
        super(activity, placement);
        setUnitId(StringDecoder.decode(new byte[]{}, ""));
        // IronSource keeps a single rewarded-video listener, so if several instances are built,
        // only the last one constructed receives callbacks.
        IronSource.setRewardedVideoListener(rewardedVideoListener);
    }

    @Override
    public String getUnitId() {
        // The unit id is looked up in AdsInitializer.labelMap by placement each time, not taken
        // from the value passed to setUnitId in the constructor.
        return AdsInitializer.labelMap.get(placement);
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void show() {
        // When no video is available this only logs, and no close or failure hook fires, so the
        // caller gets no event back.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo(StringDecoder.decode(new byte[]{}, ""));
        } else {
            AppLog.verbose(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    @Override
    public boolean isReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void load() {
        // An already available video counts as loaded at once, skipping super.load and onLoading.
        if (IronSource.isRewardedVideoAvailable()) {
            AppLog.verbose(getName(), getName() + StringDecoder.decode(new byte[]{}, ""));
            onLoaded();
            return;
        }

        // The loading check stops a second load from starting while one is pending; isEnabled and
        // loading come from the base class.
        if (isEnabled() && !loading) {
            super.load();
            IronSource.isRewardedVideoAvailable();
            onLoading();
        }
    }

    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdStarted() {
        }

        // Called when the video ad starts playing.
        @Override
        public void onRewardedVideoAdOpened() {
            AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onOpened();
                }
            });
        }

        // Called when the user closes the video ad.

        @Override
        public void onRewardedVideoAdClosed() {
            // After the user closes the ad, onClosed is followed by onLoading, marking the next
            // video as pending until the availability callback reports it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    onClosed();
                    onLoading();
                }
            });
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            // A failed show is reported through the same onClosed path as a normal close, and the
            // IronSourceError is not passed on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onClosed();
                }
            });
        }

        @Override
        public void onRewardedVideoAdEnded() {
        }

        // Called when the user should be rewarded.
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            AppLog.error(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onRewarded();
                }
            });
        }

        // Called when a rewarded video becomes available or unavailable.
        @Override
        public void onRewardedVideoAvailabilityChanged(final boolean available) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (available) {
                        AppLog.error(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        onLoaded();
                    } else {
                        AppLog.error(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        // Losing availability counts as a failure only when nothing has loaded
                        // yet, and it is reported with code 0 and an empty message.
                        if (!loaded) {
                            onFailed(0, "");
                        }
                    }
                }
            });
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            AppLog.error(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onClicked();
                }
            });
        }
    };
}
