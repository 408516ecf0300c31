// Stand-in for the AnyThink wrapper over a MAX interstitial: a plain network (see MaxAdWrapper).
package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class ATInterstitialWrapper extends MaxAdWrapper<MaxAdListener> {
    /** Test hook: when true, the next loadAd() fails (onAdLoadFailed(unitId, 204), no fill); it then resets. */
    public static boolean failNextLoad = false;

    public ATInterstitialWrapper(String unitId, Activity activity) {
        super(unitId);
    }

    public void loadAd() {
        boolean fail = failNextLoad;
        failNextLoad = false;
        load(fail);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        show();
    }
}
