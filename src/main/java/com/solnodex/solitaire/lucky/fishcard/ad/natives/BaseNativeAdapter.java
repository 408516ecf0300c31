package com.solnodex.solitaire.lucky.fishcard.ad.natives;

import android.content.Context;

import adcore.AdCallback2;
import adcore.AdAdapter;

public abstract class BaseNativeAdapter extends AdAdapter {

    @Override
    public void bind(AdCallback2 viewHolder) {
        bindNativeAd((NativeAdViewHolder) viewHolder);
    }

    public BaseNativeAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
    }


    public void bindNativeAd(NativeAdViewHolder viewHolder) {
        super.bind(viewHolder);
    }
}
