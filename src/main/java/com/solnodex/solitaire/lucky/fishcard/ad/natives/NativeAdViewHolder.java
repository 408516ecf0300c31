/*
 * View holder shared by ad slots. initView looks up optional views by id and starts with the
 * loading view visible and the ad view invisible. Adapters fill fields such as bannerContainer,
 * set adLoaded and viewReady, then call onShown. onShown swaps the loading view for the ad view
 * and notifies the loader only when both flags are true, and it clears them, so each show needs
 * them to be set again.
 */
package com.solnodex.solitaire.lucky.fishcard.ad.natives;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnodex.solitaire.lucky.fishcard.R;

import adcore.AdViewHolder;
import adcore.AdLoader;

public class NativeAdViewHolder extends AdViewHolder {

    public View mLoadingView;
    public View mAdView;

    public TextView appNameText;
    public TextView descriptionText;
    public ImageView iconImage;
    public ImageView advertisingImage;
    public RatingBar ratingBar;
    public TextView ctaText;

    public ViewGroup bannerContainer;
    public ViewGroup choicesContainer;

    /**
     * Both start true; onShown sets them to false after a successful show, and
     * IronSourceBannerAdapter sets them to true again before each render.
     */
    public boolean adLoaded = true;
    public boolean viewReady = true;
    public UnifiedNativeAdView unifiedAdView;

    /**
     * Kept so onShown can report the show; it is null-checked before use.
     */
    private AdLoader adLoader;

    public NativeAdViewHolder(AdLoader adLoader, View view, boolean nativeAd) {
        super(adLoader, view, nativeAd);
        this.adLoader = adLoader;
    }

    @Override
    public void initView() {
        mLoadingView = findViewById(R.id.ad_loading_view);
        mAdView = findViewById(R.id.ad_view);

        bannerContainer = (ViewGroup) findViewById(R.id.ad_banner_view);

        appNameText = (TextView) findViewById(R.id.ad_app_name_tv);
        descriptionText = (TextView) findViewById(R.id.ad_app_description_tv);
        iconImage = (ImageView) findViewById(R.id.ad_icon_iv);
        advertisingImage = (ImageView) findViewById(R.id.ad_advertising_iv);
        ratingBar = (RatingBar) findViewById(R.id.ad_ratingbar);
        ctaText = (TextView) findViewById(R.id.ad_cat_btn_tv);
        // Any of these ids may be missing from a given layout, so each view is null-checked before
        // it is used.
        if (mLoadingView != null) mLoadingView.setVisibility(View.VISIBLE);
        if (mAdView != null) mAdView.setVisibility(View.INVISIBLE);

        choicesContainer = (ViewGroup) findViewById(R.id.ad_choices_container);
        // The unified view is either the ad view itself or a child looked up separately by its own
        // id.
        if (!(mAdView instanceof UnifiedNativeAdView)) {
            unifiedAdView = (UnifiedNativeAdView) findViewById(R.id.ad_admob_unified_adview);
        } else {
            unifiedAdView = (UnifiedNativeAdView) mAdView;
        }
    }

    @Override
    public void onShown() {
        super.onShown();

        // For example, the first onShown after a render sees both flags true and shows the ad; a
        // second call without a new render finds them false and shows the loading view again.
        if (adLoaded && viewReady) {
            if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
            if (mAdView != null) mAdView.setVisibility(View.VISIBLE);
            adLoaded = false;
            viewReady = false;

            if (adLoader != null) adLoader.onAdShown(view, adData);
        } else {
            if (mLoadingView != null) mLoadingView.setVisibility(View.VISIBLE);
            if (mAdView != null) mAdView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void recycle() {
        super.recycle();
    }
}
