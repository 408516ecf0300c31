/*
 * Adapts one shared banner view to the native-ad slot lifecycle of its base adapter. load either
 * creates that view against the current activity or gives the existing one a new listener, then
 * requests an ad. The listener routes load success, load failure and clicks to the base-class
 * hooks. bindNativeAd then moves the same view into the holder's container, sized to the screen
 * width, and marks the holder as loaded and shown. prepare and bind only cast the generic holder
 * and delegate.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.ATBannerViewWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.solnodex.solitaire.lucky.fishcard.ad.natives.NativeAdViewHolder;

import app.ads3.NativeAdSetup;
import app.bridge.AppConfig;
import adcore.AdViewHolder;
import adcore.LoadCallback;
import app.util.AppLog;
import codec.StringDecoder;

import java.util.Map;

public class BannerAd extends com.solnodex.solitaire.lucky.fishcard.ad.natives.BaseNativeAdapter {
	private final String TAG = StringDecoder.decode(new byte[]{}, "");
	private int bannerWidth = 320;
	private int bannerHeight = 50;
	/**
	 * Static, so every BannerAd instance shares one view; each load replaces its listener, so
	 * callbacks reach whichever instance loaded last.
	 */
	private static ATBannerViewWrapper bannerView = null;

	@Override
	public void prepare(AdViewHolder holder) {
		onBindRequested((NativeAdViewHolder) holder);
	}

	@Override
	public void bind(AdViewHolder holder) {
		bindNativeAd((NativeAdViewHolder) holder);
	}

	public BannerAd(Context context, String name) {
		super(context, name);

		// hasCustomUnitId returns false here, so the unit id set by the base constructor is kept
		// unless a subclass overrides the check.
		if (hasCustomUnitId()) {
			this.unitId = StringDecoder.decode(new byte[]{}, "");
		}

		// The 320x50 defaults are always replaced by screen width and width/6.4, the same 6.4:1
		// ratio; on a 1080 px wide screen that gives 1080 x 168 (168.75 truncated).
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		bannerWidth = screenWidth;
		bannerHeight = (int) (screenWidth / 6.4f);
	}

	@Override
	protected Map<String, String> getEventNames() {
		return NativeAdSetup.nativeLabels;
	}

	@Override
	public String getName() {
		return StringDecoder.decode(new byte[]{}, "");
	}

	public boolean hasCustomUnitId() {
		return false;
	}

	@Override
	public void load(LoadCallback loadCallback) {
		// The base load runs before any SDK request is made.
		super.load(loadCallback);

		// An existing banner gets a fresh listener and is loaded again
		if (bannerView != null) {
			// The listener is replaced so callbacks from the reused view are delivered to this
			// instance, not the one that created it.
			bannerView.setListener(new MaxAdViewAdListener() {
				@Override
				public void onAdLoaded(MaxAd maxAd) {
					AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode
							(new byte[]{}, "") + maxAd.getAdUnitId()
							+ StringDecoder.decode(new byte[]{}, "")
							+ maxAd.getNetworkName());
					BannerAd.this.onLoaded();
				}

				@Override
				public void onAdDisplayed(MaxAd maxAd) {
					AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode
							(new byte[]{}, "") + maxAd.getAdUnitId()
							+ StringDecoder.decode(new byte[]{}, "")
							+maxAd.getNetworkName());
				}

				@Override
				public void onAdLoadFailed(String adUnitId, int errorCode) {
					AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode
							(new byte[]{}, ""));
					// The SDK's error code is not passed on; failures are always reported as code
					// 0 with an empty message.
					BannerAd.this.onLoadFailed(0, "");
				}

				@Override
				public void onAdCollapsed(MaxAd maxAd) {
				}

				@Override
				public void onAdHidden(MaxAd maxAd) {
				}

				@Override
				public void onAdExpanded(MaxAd maxAd) {
				}

				@Override
				public void onAdClicked(MaxAd maxAd) {
					AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode
							(new byte[]{}, ""));
					BannerAd.this.onBannerClicked();
				}

				@Override
				public void onAdDisplayFailed(MaxAd maxAd, int i) {

				}
			});
			bannerView.loadAd();
			// Returning here keeps a second view from being created while one already exists.
			return;
		}

		// Uses the activity held in AppConfig at the time of the first load, so it must be set
		// before any banner is loaded.
		bannerView = new ATBannerViewWrapper(this.unitId, AppConfig.activity);
		bannerView.setListener(new MaxAdViewAdListener() {
			@Override
			public void onAdLoaded(MaxAd maxAd) {
				AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode
						(new byte[]{}, "") + maxAd.getAdUnitId()
						+ StringDecoder.decode(new byte[]{}, "")
						+ maxAd.getNetworkName());
				BannerAd.this.onLoaded();
			}

			@Override
			public void onAdDisplayed(MaxAd maxAd) {
				AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode
						(new byte[]{}, "") + maxAd.getAdUnitId()
						+ StringDecoder.decode(new byte[]{}, "")
						+maxAd.getNetworkName());
			}

			@Override
			public void onAdLoadFailed(String adUnitId, int errorCode) {
				AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode
						(new byte[]{}, ""));
				BannerAd.this.onLoadFailed(0, "");
			}

			@Override
			public void onAdCollapsed(MaxAd maxAd) {
			}

			@Override
			public void onAdHidden(MaxAd maxAd) {
			}

			@Override
			public void onAdExpanded(MaxAd maxAd) {
			}

			@Override
			public void onAdClicked(MaxAd maxAd) {
				AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), getName() + StringDecoder.decode
						(new byte[]{}, ""));
				BannerAd.this.onBannerClicked();
			}

			@Override
			public void onAdDisplayFailed(MaxAd maxAd, int i) {

			}
		});
		bannerView.loadAd();
	}

	@Override
	public void bindNativeAd(NativeAdViewHolder holder) {
		// Binding depends only on the view existing, not on the last load having succeeded.
		if (bannerView != null) {
			holder.adLoaded = true;
			holder.viewReady = true;

			if (holder.mLoadingView != null) {
				holder.mLoadingView.setVisibility(View.GONE);
			}

			if (holder.bannerContainer != null) {
				holder.bannerContainer.setVisibility(View.VISIBLE);
			}

			if (holder.bannerContainer != null) {
				if (holder.bannerContainer.getChildCount() > 0) {
					holder.bannerContainer.removeAllViews();
				}
				// A view can have only one parent, so it is detached from a previous slot before
				// being added here; adding it while still attached would throw.
				if(bannerView.getParent() != null) {
					((ViewGroup) bannerView.getParent()).removeView(bannerView.getView());
				}
				// The width and height computed in the constructor become the layout size of the
				// banner in the container.
				holder.bannerContainer.addView(bannerView.getView(), bannerWidth, bannerHeight);
			}

			// Called only after the view is attached, so the holder is reported shown with content
			// in place.
			holder.onShown();
		}
	}

	@Override
	public void recycle() {
		super.recycle();
	}

	/**
	 * Empty hook reached through prepare; subclasses can override it to act before binding.
	 */
	public void onBindRequested(NativeAdViewHolder holder) {
	}
}
