// Stand-in for the ironSource SDK's static API (interstitial, rewarded video, banner, offerwall): a plain network reporting after posts on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * No ad is fetched: whether the load fails is settled at once by failNextLoad and reported after a
 * main-looper post, while the real SDK requests an ad over the network.
 */
public class IronSource {
    /** Test hook: when true, the next load of any kind (interstitial, rewarded video, banner, offerwall)
     *  fails with error 509 (no fill) and the switch resets. */
    public static boolean failNextLoad = false;

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static OfferwallListener offerwallListener;
    private static boolean interstitialReady, rewardedVideoAvailable, offerwallAvailable;

    private static boolean takeFailure(String what) {
        boolean fail = failNextLoad;
        failNextLoad = false;
        Log.i("StandIn", "IronSource.load " + what + (fail ? " fails" : ""));
        return fail;
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "no fill");
    }

    public static void setUserId(String userId) {
        Log.i("StandIn", "IronSource.setUserId " + userId);
    }

    // Interstitial: loaded on request.
    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final boolean fail = takeFailure("interstitial");
        post(() -> {
            interstitialReady = !fail;
            if (interstitialListener == null) return;
            if (fail) interstitialListener.onInterstitialAdLoadFailed(noFill());
            else interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placement) {
        Log.i("StandIn", "IronSource.showInterstitial " + placement + (interstitialReady ? "" : " not ready"));
        final InterstitialListener l = interstitialListener;
        if (l == null || !interstitialReady) return;
        interstitialReady = false;
        // Open, show-succeeded and close are posted back to back, and no ad is shown in between.
        post(l::onInterstitialAdOpened);
        post(l::onInterstitialAdShowSucceeded);
        post(l::onInterstitialAdClosed);
    }

    // Rewarded video: loaded by the network itself, once the listener is set and again after each close.
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        // Setting the listener starts a load in this stub, while the real SDK loads rewarded video
        // by itself after IronSource.init, a step this stub does not have.
        loadRewardedVideo();
    }

    private static void loadRewardedVideo() {
        final boolean fail = takeFailure("rewarded video");
        post(() -> {
            rewardedVideoAvailable = !fail;
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAvailabilityChanged(!fail);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placement) {
        Log.i("StandIn", "IronSource.showRewardedVideo " + placement + (rewardedVideoAvailable ? "" : " not ready"));
        final RewardedVideoListener l = rewardedVideoListener;
        if (l == null || !rewardedVideoAvailable) return;
        rewardedVideoAvailable = false;
        post(l::onRewardedVideoAdOpened);
        // The reward comes at once with an empty Placement, and no video plays between open and
        // close.
        post(() -> l.onRewardedVideoAdRewarded(new Placement()));
        post(() -> {
            l.onRewardedVideoAdClosed();
            loadRewardedVideo();
        });
    }

    // Banner: a real view, loaded on request.
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        Log.i("StandIn", "IronSource.createBanner");
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        final boolean fail = takeFailure("banner");
        post(() -> {
            if (banner.listener == null) return;
            if (fail) banner.listener.onBannerAdLoadFailed(noFill());
            else banner.listener.onBannerAdLoaded();
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        Log.i("StandIn", "IronSource.destroyBanner");
        banner.listener = null;
        if (banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
    }

    // Offerwall: loaded by the network itself once the listener is set; a show opens then closes it.
    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
        final boolean fail = takeFailure("offerwall");
        post(() -> {
            offerwallAvailable = !fail;
            if (offerwallListener != null) offerwallListener.onOfferwallAvailable(!fail);
        });
    }

    public static boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public static void showOfferwall() {
        Log.i("StandIn", "IronSource.showOfferwall" + (offerwallAvailable ? "" : " not ready"));
        final OfferwallListener l = offerwallListener;
        if (l == null || !offerwallAvailable) return;
        post(l::onOfferwallOpened);
        post(l::onOfferwallClosed);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
