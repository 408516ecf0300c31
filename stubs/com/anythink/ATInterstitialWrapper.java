// Stand-in for the AnyThink wrapper over a MAX interstitial: a plain network (see MaxAdWrapper).
package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class ATInterstitialWrapper extends MaxAdWrapper<MaxAdListener> {
    public ATInterstitialWrapper(String unitId, Activity activity) {
        super(unitId);
    }
}
