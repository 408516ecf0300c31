// Stand-in for the AnyThink wrapper over a MAX banner: a real view (solid colour) whose load is filled like MaxAdWrapper's.
package com.anythink;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class ATBannerViewWrapper extends MaxAdWrapper<MaxAdViewAdListener> {
    private final FrameLayout view;

    public ATBannerViewWrapper(String unitId, Activity activity) {
        super(unitId);
        view = new FrameLayout(activity);
        view.setBackgroundColor(Color.rgb(40, 120, 200));
    }

    public View getView() {
        return view;
    }

    public ViewParent getParent() {
        return view.getParent();
    }
}
