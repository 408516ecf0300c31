// Stand-in for the part the AnyThink wrappers over MAX ads share: a load filled, a show reported, each after a post on the main looper.
package com.anythink;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class MaxAdWrapper<L extends MaxAdListener> {
    /** Test hook: when true, the next loadAd() of any wrapper fails (onAdLoadFailed(unitId, 204), no fill); it then resets. */
    public static boolean failNextLoad = false;
    /** Test hook: when true, the next showAd() of any wrapper fails to display (onAdDisplayFailed); it then resets. */
    public static boolean failNextShow = false;

    final String unitId;
    L listener;
    boolean ready;

    MaxAdWrapper(String unitId) {
        this.unitId = unitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        Log.i("StandIn", getClass().getSimpleName() + ".loadAd " + unitId + (fail ? " fails" : ""));
        post(() -> {
            ready = !fail;
            if (listener == null) return;
            if (fail) listener.onAdLoadFailed(unitId, 204);
            else listener.onAdLoaded(ad());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        Log.i("StandIn", getClass().getSimpleName() + ".showAd " + unitId + (!ready ? " not ready" : failNextShow ? " fails" : ""));
        final MaxAd ad = ad();
        if (!ready || failNextShow) {
            failNextShow = false;
            post(() -> { if (listener != null) listener.onAdDisplayFailed(ad, -1); });
            return;
        }
        ready = false;
        post(() -> { if (listener != null) listener.onAdDisplayed(ad); });
        post(() -> { if (listener != null) onShown(ad); });
        post(() -> { if (listener != null) listener.onAdHidden(ad); });
    }

    // Between displayed and hidden (rewarded: the reward).
    void onShown(MaxAd ad) {
    }

    MaxAd ad() {
        return new MaxAd(unitId, "StandIn", "");
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
