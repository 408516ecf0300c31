/*
 * FrameLayout subtype that NativeAdViewHolder casts its unified ad view to.
 */
package com.solnodex.solitaire.lucky.fishcard.ad.natives;

import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    protected UnifiedNativeAdView() {
        super(null);
    }
}
