/*
 * Loads and shows a rewarded video through an SDK wrapper obtained in the constructor, which also
 * starts the first load. Most listener callbacks are posted through handler, so the base hooks run
 * on that handler's thread. onUserRewarded and onRewardedVideoCompleted instead run directly on
 * the thread the SDK calls from. load does nothing when disabled or destroyed, and reports loaded
 * immediately if the SDK already holds an ad.
 */
package app.ads;

import android.app.Activity;

import com.anythink.ATRewardVideoAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import app.ads3.AdsInitializer;
import app.bridge.AppConfig;
import adcore.AdInfo;
import codec.StringDecoder;
import app.util.AppLog;

public class RewardedAd extends AdInfo {
	private String TAG = StringDecoder.decode(new byte[]{}, "");
	private static boolean rewardGranted = false;
	private ATRewardVideoAdWrapper rewardAd = null;
	private MaxRewardedAdListener rewardListener;

	public RewardedAd(Activity context, String name) {
		super(context, name);
		setUnitId(StringDecoder.decode(new byte[]{}, ""));

		rewardListener = new MaxRewardedAdListener() {
			@Override
			public void onAdLoaded(final MaxAd ad) {
				AppLog.verbose(TAG, StringDecoder.decode
						(new byte[]{}, "") + ad.getNetworkName()
						+ StringDecoder.decode(new byte[]{}, "")
						+ ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
						+ ad.getPlacement());
				// The base callback is posted through handler rather than run on the SDK's calling
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						AppLog.verbose(TAG, StringDecoder.decode
								(new byte[]{}, "") + ad.getAdUnitId()
								+ StringDecoder.decode(new byte[]{}, "")
								+ ad.getNetworkName());
						RewardedAd.this.onLoaded();
					}
				});
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						AppLog.verbose(TAG, StringDecoder.decode
								(new byte[]{}, "") + ad.getAdUnitId()
								+ StringDecoder.decode(new byte[]{}, "")
								+ ad.getNetworkName());
						RewardedAd.this.onOpened();
					}
				});
			}

			@Override
			public void onAdHidden(final MaxAd ad) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						AppLog.verbose(TAG, StringDecoder.decode
								(new byte[]{}, ""));
						RewardedAd.this.onClosed();
					}
				});
			}

			@Override
			public void onAdClicked(final MaxAd ad) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						AppLog.verbose(TAG, StringDecoder.decode
								(new byte[]{}, ""));
						RewardedAd.this.onClicked();
					}
				});

			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final int errorCode) {

				handler.post(new Runnable() {
					@Override
					public void run() {
						AppLog.verbose(TAG, StringDecoder.decode
								(new byte[]{}, "") + errorCode);
						RewardedAd.this.onFailed(errorCode, "");
					}
				});
			}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A display failure is reported as a close, not as a failure.
						RewardedAd.this.onClosed();
					}
				});
			}

			@Override
			public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
				AppLog.verbose(TAG, StringDecoder.decode
						(new byte[]{}, "") + ad.getAdUnitId()
						+ StringDecoder.decode(new byte[]{}, "")
						+ ad.getNetworkName());
				// Unlike the other hooks, the reward is granted synchronously on the SDK's calling
				// thread.
				RewardedAd.this.onRewarded();
			}

			@Override
			public void onRewardedVideoStarted(final MaxAd ad) {}

			@Override
			public void onRewardedVideoCompleted(final MaxAd ad) {
				AppLog.verbose(TAG, StringDecoder.decode
						(new byte[]{}, "")
						+ ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
						+ ad.getNetworkName());
			}
		};
		// The listener is attached before the first load is started, so that load's result is
		// delivered.
		rewardAd = ATRewardVideoAdWrapper.getInstance(this.unitId, AppConfig.activity);
		rewardAd.setListener(rewardListener);
		// Load reward ad.
		rewardAd.loadAd();
	}

	@Override
	public String getUnitId() {
		if (hasCustomUnitId()) {
			return StringDecoder.decode(new byte[]{}, "");
		} else {
			// Without a custom id, the unit id is looked up by placement; an unknown placement
			// gives null.
			return AdsInitializer.iconMap.get(placement);
		}
	}

	public boolean hasCustomUnitId() {
		return false;
	}

	@Override
	public String getName() {
		return StringDecoder.decode(new byte[]{}, "");
	}

	@Override
	public void show() {
		if (isReady()) {
			rewardAd.showAd();
		}
	}

	@Override
	public boolean isReady() {
		// Readiness depends on the base loaded flag set through onLoaded, not on the SDK's own
		// readiness.
		return rewardAd != null && loaded;
	}

	@Override
	public void load() {
		if (!isEnabled() || destroyed) {
			return;
		}
		// If the SDK already has an ad, it is reported as loaded without starting a new request.
		if (rewardAd.isReady()) {
			onLoaded();
		} else {
			super.load();
			onLoading();
			rewardAd.loadAd();
		}
	}
}
