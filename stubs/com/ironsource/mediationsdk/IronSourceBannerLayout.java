// Stand-in for the ironSource SDK's banner view: a real FrameLayout (solid colour) holding its listener.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(200, 120, 40));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
