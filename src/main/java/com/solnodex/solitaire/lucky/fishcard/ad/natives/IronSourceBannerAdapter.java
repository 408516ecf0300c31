/*
 * Wraps an IronSource banner as an ad adapter. load creates a banner layout on the app's shared
 * activity, attaches a listener and requests a banner; each SDK callback is posted through a
 * static handler and reported to the base adapter as loaded, failed or impression. bind moves that
 * one banner layout into the holder's banner container and marks the holder shown. recycle
 * destroys the banner and clears the field, so a later bind does nothing until load runs again.
 */
package com.solnodex.solitaire.lucky.fishcard.ad.natives;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import app.bridge.AppConfig;
import app.ads3.NativeAdSetup;
import codec.StringDecoder;
import app.util.AppLog;

import adcore.AdViewHolder;
import adcore.AdAdapter;
import adcore.LoadCallback;

import java.util.Map;

public class IronSourceBannerAdapter extends AdAdapter {

    /**
     * Replaced on every load and set to null by recycle; renderBanner returns early while it is
     * null.
     */
    private IronSourceBannerLayout bannerLayout;
    /**
     * Shared by all instances; posting through it runs the adapter callbacks on the thread whose
     * looper the handler was created with, not on the thread that calls the listener.
     */
    public static final Handler mainHandler = new Handler();


    public IronSourceBannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    protected Map<String, String> getEventNames() {
        return NativeAdSetup.nativeEventNames;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void load(final LoadCallback loadListener) {
        super.load(loadListener);
        bannerLayout = IronSource.createBanner(AppConfig.activity, ISBannerSize.BANNER);

        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded();
                    }
                });
            }

            @Override
            public void onBannerAdLoadFailed(final IronSourceError error) {
                // The failure is logged straight away on the callback thread, then reported with
                // the SDK error code and a text looked up by getErrorString.
                AppLog.error(
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + error.getErrorMessage()
                );
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFailed(
                                error.getErrorCode(),
                                getErrorString(error.getErrorCode())
                        );
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
            }

            // The banner screen being presented counts as the impression, and no impression data
            // is passed; clicks, dismissals and leaving the app are not reported.
            @Override
            public void onBannerAdScreenPresented() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onImpression(null);
                    }
                });
            }

            @Override
            public void onBannerAdScreenDismissed() {
            }

            @Override
            public void onBannerAdLeftApplication() {
            }
        });
        IronSource.loadBanner(bannerLayout);
    }


    @Override
    public void prepare(AdViewHolder viewHolder) {
        prepareView((NativeAdViewHolder) viewHolder);
    }

    @Override
    public void bind(AdViewHolder viewHolder) {
        renderBanner((NativeAdViewHolder) viewHolder);
    }

    /**
     * Does nothing; all view work for this adapter happens in renderBanner.
     */
    public void prepareView(NativeAdViewHolder viewHolder) {

    }


    public void renderBanner(NativeAdViewHolder viewHolder) {

        // Nothing to show before a load or after recycle.
        if (null == bannerLayout) {
            return;
        }
        // Both flags are set so that the holder's onShown takes its shown branch, which hides the
        // loading view, reports to the loader and clears the flags again.
        viewHolder.adLoaded = true;
        viewHolder.viewReady = true;
        if (viewHolder.mLoadingView != null) viewHolder.mLoadingView.setVisibility(View.GONE);
        if (viewHolder.bannerContainer != null) viewHolder.bannerContainer.setVisibility(View.VISIBLE);


        if (viewHolder.bannerContainer != null) {
            // Clears earlier content so the container holds only this banner.
            if (viewHolder.bannerContainer.getChildCount() > 0)
                viewHolder.bannerContainer.removeAllViews();

            // An Android view can have only one parent, and addView throws IllegalStateException
            // if the banner is still attached elsewhere, so it is detached from any previous
            // container first.
            if (null != bannerLayout.getParent()) {
                ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
            }
            viewHolder.bannerContainer.addView(bannerLayout);
        }
        // Runs after the flags are set, so the holder treats this as a completed show.
        viewHolder.onShown();
    }

    @Override
    public void recycle() {
        super.recycle();
        if (null != bannerLayout) {
            IronSource.destroyBanner(bannerLayout);
            bannerLayout = null;
        }
    }

    /**
     * With the four-entry table, codes 0 to 3 return their entry, while a code such as 7 or -1
     * fails the bounds check and gets the decoded fallback text.
     */
    static String getErrorString(int errorCode) {
        if ((0 <= errorCode) && (errorCode < errorMessages.length)) {
            return errorMessages[errorCode];
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Indexed directly by the IronSource error code.
     */
    static final String[] errorMessages = new String[]{
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")
    };
}
