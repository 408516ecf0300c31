/*
 * Maps an integer ad type to a rewarded-ad implementation: type 5 builds RewardedAd and type 11
 * builds IronSourceRewardedAd, each from the given activity and placement.
 */
package app.rewardedads;

import android.app.Activity;

import app.ads.RewardedAd;

import adcore.AdInfo;
import adcore.AdFactory;

public class RewardedAdFactory extends AdFactory {
    // Returns null for ad types this factory does not handle.
    @Override
    public AdInfo create(Activity activity, int adType, String placement) {
        AdInfo info = null;
        switch (adType) {
            case 5:
                info = new RewardedAd(activity, placement);
                break;
            case 11:
                info = new IronSourceRewardedAd(activity, placement);
                break;
        }
        return info;
    }
}
