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
    public AdAdapter createAdapter(Context context, int type, String id, boolean runtime) {
        switch (type) {
            case 211:
                if (!runtime) {
                    return new BannerAd(context, id);
                }
                break;
            case 5:
                if (!runtime) {
                    return new BannerAd(context, id);
                }
                break;
            case 11:
                if (!runtime) {
                    return new IronSourceBannerAdapter(context, id);
                }
                break;
        }
        return null;
    }

    @Override
    public AdViewHolder createViewHolder(AdLoader adLoader, View view, boolean isView) {
        NativeAdViewHolder nativeAdViewHolder;

        nativeAdViewHolder = new NativeAdViewHolder(adLoader, view, isView);
        return nativeAdViewHolder;
    }
}
