// Stand-in for the AnyThink wrapper over a MAX banner: a real view (solid colour) whose load is filled like MaxAdWrapper's.
package com.anythink;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class ATBannerViewWrapper extends MaxAdWrapper<MaxAdViewAdListener> {
    /** Test hook: when true, the next loadAd() fails (onAdLoadFailed(unitId, 204), no fill); it then resets. */
    public static boolean failNextLoad = false;

    private final FrameLayout view;

    public ATBannerViewWrapper(String unitId, Activity activity) {
        super(unitId);
        view = new FrameLayout(activity);
        view.setBackgroundColor(Color.rgb(40, 120, 200));
    }

    public void loadAd() {
        boolean fail = failNextLoad;
        failNextLoad = false;
        load(fail);
    }

    public View getView() {
        return view;
    }

    public ViewParent getParent() {
        return view.getParent();
    }
}
