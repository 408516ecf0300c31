/*
 * Keeps a banner layout pinned to the bottom of a RelativeLayout, loads an ad into it on each
 * resume and detaches it on destroy. The visible flag lets MainController resume only a banner
 * that is currently showing.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solnodex.solitaire.lucky.fishcard.R;

import codec.StringDecoder;
import adcore.AdLoader;

public class BannerAdView {

    private View bannerLayout;
    private AdLoader adLoader;
    private RelativeLayout container;
    private boolean visible = false;

    public BannerAdView(Activity activity, RelativeLayout container) {
        this.container = container;
        // The view is inflated with no parent, so the layout's own root params are not applied;
        // attachView supplies full-width, bottom-aligned params instead.
        bannerLayout = LayoutInflater.from(activity).inflate(R.layout.ad_bottom_layout, null);
        attachView(container, bannerLayout);
        initView();
    }

    private void attachView(RelativeLayout parentLayout, View subView) {
        // The parent check stops repeated onResume calls from adding the same view twice, which
        // addView would reject.
        if (subView != null && subView.getParent() == null) {
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parentLayout.addView(subView, bannerParams);
        }
    }

    private void initView() {
        adLoader = new AdLoader();
    }

    public void onResume() {
        attachView(container, bannerLayout);
        adLoader.load(StringDecoder.decode(new byte[]{}, ""), false).into(bannerLayout);
        visible = true;
    }

    public void onDestroy() {
        visible = false;
        // The view is detached but bannerLayout is kept, so a later onResume can attach it again.
        if (bannerLayout != null && bannerLayout.getParent() != null) {
            ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
        }
    }

    public boolean isVisible() {
        return visible;
    }
}
