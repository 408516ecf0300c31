// Stand-in for the AnyThink wrapper over a MAX rewarded video, one per unit id: a plain network (see MaxAdWrapper) that rewards each show.
package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAdWrapper extends MaxAdWrapper<MaxRewardedAdListener> {
    private static final Map<String, ATRewardVideoAdWrapper> instances = new HashMap<>();

    private ATRewardVideoAdWrapper(String unitId) {
        super(unitId);
    }

    public static synchronized ATRewardVideoAdWrapper getInstance(String unitId, Activity activity) {
        ATRewardVideoAdWrapper ad = instances.get(unitId);
        if (ad == null) {
            ad = new ATRewardVideoAdWrapper(unitId);
            instances.put(unitId, ad);
        }
        return ad;
    }


    @Override
    void onShown(MaxAd ad) {
        listener.onUserRewarded(ad, new MaxReward());
    }
}
