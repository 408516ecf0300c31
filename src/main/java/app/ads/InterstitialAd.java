/*
 * Wraps one interstitial SDK object, created in the constructor and driven by a single listener.
 * The listener maps SDK events to the base-class hooks. After the ad is hidden or fails to
 * display, it reloads at once so the next show can succeed. show plays the ad when ready;
 * otherwise it starts a load and returns false. loadAd ignores calls while a load is in flight and
 * reports ready straight away when an ad is already cached.
 */
package app.ads;

import android.content.Context;

import com.anythink.ATInterstitialWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import app.ads3.AdSetup;
import app.bridge.AppConfig;
import app.util.AppLog;
import interstitial.InterstitialBase;
import codec.StringDecoder;

import java.util.Map;

public class InterstitialAd extends InterstitialBase {
	private String TAG = StringDecoder.decode(new byte[]{}, "");
	/**
	 * Created once per instance and never replaced, so show and isReady can use it without
	 * rebuilding it.
	 */
	private ATInterstitialWrapper interstitialAd = null;
	private MaxAdListener adListener = null;

	public InterstitialAd(Context context, String name) {
		super(context, name);

		if (hasCustomUnitId()) {
			this.unitId = StringDecoder.decode(new byte[]{}, "");
		}

		adListener = new MaxAdListener() {
			@Override
			public void onAdLoaded(final MaxAd ad) {
				AppLog.verbose(TAG, StringDecoder.decode
						(new byte[]{}, "") + ad.getAdUnitId()
						+ StringDecoder.decode(new byte[]{}, "")
						+ ad.getNetworkName());
				InterstitialAd.this.onAdReady();
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {
				AppLog.verbose(TAG, StringDecoder.decode
						(new byte[]{}, "") + ad.getAdUnitId()
						+ StringDecoder.decode(new byte[]{}, "")
						+ ad.getNetworkName());
				InterstitialAd.this.onAdOpened();
			}

			@Override
			public void onAdHidden(final MaxAd ad) {
				AppLog.verbose(TAG, StringDecoder.decode
						(new byte[]{}, ""));
				InterstitialAd.this.onAdClosed();
				// Reloads right after closing so an ad is cached for the next show.
				InterstitialAd.this.loadAd();
			}

			@Override
			public void onAdClicked(final MaxAd ad) {
				AppLog.verbose(TAG, StringDecoder.decode
						(new byte[]{}, ""));
				InterstitialAd.this.onAdClicked();
			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final int errorCode) {
				AppLog.verbose(TAG, StringDecoder.decode
						(new byte[]{}, "") + errorCode);
				InterstitialAd.this.onAdFailed();
			}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
				InterstitialAd.this.onAdFailed();
				// A display failure is reported as a failure and followed by a fresh load.
				InterstitialAd.this.loadAd();
			}
		};
		// AppConfig.activity must already be set when this adapter is constructed.
		interstitialAd = new ATInterstitialWrapper(this.unitId, AppConfig.activity);
		interstitialAd.setListener(adListener);
	}

	@Override
	protected boolean show() {
		if (isReady()) {
			interstitialAd.showAd();
			return true;
		} else {
			// A show request while not ready starts a load instead; the caller gets false and must
			// retry later.
			loadAd();
			return false;
		}
	}

	@Override
	protected Map<String, String> getEventNames() {
		return AdSetup.labelMap;
	}

	@Override
	protected boolean isReady() {
		// For a custom unit, readiness comes from the SDK object; otherwise it comes from the base
		// class's loaded flag.
		if (isCustomUnit()) {
			return interstitialAd != null && interstitialAd.isReady();
		} else {
			return loaded;
		}
	}

	@Override
	public String getName() {
		return StringDecoder.decode(new byte[]{}, "");
	}

	@Override
	public void loadAd(){
		//loading状态判断
		if(loading){
			AppLog.verbose(TAG,StringDecoder.decode(new byte[]{},""));
			return;
		}
		//如果已经准备好了，直接回调
		if (isReady()) {
			AppLog.verbose(TAG,StringDecoder.decode(new byte[]{},""));
			onAdReady();
			return;
		}
		// Base bookkeeping and requestLoad run before the SDK request is issued.
		super.loadAd();
		requestLoad();
		interstitialAd.loadAd();
	}

	@Override
	protected void clearData() {
	}

	public boolean hasCustomUnitId() {
		return false;
	}
}
