/*
 * Narrows the generic bind call to a NativeAdViewHolder, so subclasses override bindNativeAd
 * instead; the default implementation just passes the holder back to the parent bind.
 */
package com.solnodex.solitaire.lucky.fishcard.ad.natives;

import android.content.Context;

import adcore.AdViewHolder;
import adcore.AdAdapter;

public abstract class BaseNativeAdapter extends AdAdapter {

    @Override
    public void bind(AdViewHolder viewHolder) {
        bindNativeAd((NativeAdViewHolder) viewHolder);
    }

    public BaseNativeAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
    }


    public void bindNativeAd(NativeAdViewHolder viewHolder) {
        super.bind(viewHolder);
    }
}
