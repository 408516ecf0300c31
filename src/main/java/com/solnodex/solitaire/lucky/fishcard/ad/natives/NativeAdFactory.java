/*
 * Maps an ad network type code and a native flag to an adapter: codes 211 and 5 give a BannerAd
 * and 11 gives an IronSourceBannerAdapter, but only for non-native requests, and every other
 * combination returns null. Every view holder it creates is a NativeAdViewHolder, which is the
 * holder type the banner adapter casts to.
 */
package com.solnodex.solitaire.lucky.fishcard.ad.natives;

import android.content.Context;
import android.view.View;

import app.ads.BannerAd;

import adcore.AdViewHolder;
import adcore.AdLoader;
import adcore.AdFactory;
import adcore.AdAdapter;

public class NativeAdFactory extends AdFactory {


    @Override
    public AdAdapter createAdapter(Context context, int type, String id, boolean nativeAd) {
        switch (type) {
            case 211:
                // For example, type 11 with nativeAd true breaks out of the switch and gets null.
                if (!nativeAd) {
                    return new BannerAd(context, id);
                }
                break;
            case 5:
                if (!nativeAd) {
                    return new BannerAd(context, id);
                }
                break;
            case 11:
                if (!nativeAd) {
                    return new IronSourceBannerAdapter(context, id);
                }
                break;
        }
        return null;
    }

    @Override
    public AdViewHolder createViewHolder(AdLoader adLoader, View view, boolean nativeAd) {
        return new NativeAdViewHolder(adLoader, view, nativeAd);
    }
}
