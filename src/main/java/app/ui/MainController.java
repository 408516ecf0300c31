/*
 * Singleton that drives the main activity's ad, analytics and network setup and forwards lifecycle
 * calls to the game listener. start must run first: it stores the activity and listener, then
 * initializes AppLovin, builds the mask and loading views, starts AdsInitializer and the native ad
 * holder, registers the network receiver and reports the launch. The later lifecycle methods
 * dereference the stored listener, so calling them before start throws NullPointerException.
 * resetAll tears down and recreates the ad views, while initAds and createDispatcher are separate
 * entry points that start does not run.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.util.AnalyticsHelper;
import app.util.AppLog;
import app.util.IntentHelper;
import app.util.NetworkUtils;

import app.ads3.AppStrings;
import app.ads3.AdsInitializer;
import app.ads3.AdSetup;
import app.ads3.NativeAdSetup;

import ads.listener.AdEventListener;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.solnodex.solitaire.lucky.fishcard.AppState;
import com.solnodex.solitaire.lucky.fishcard.MainActivity;
import com.solnodex.solitaire.lucky.fishcard.R;
import com.umeng.analytics.MobclickAgent;

import codec.StringDecoder;
import interstitial.CacheManager;
import adcore.AdLoaderRegistry;

public class MainController {

    /**
     * Created eagerly at class load, and the constructor is private, so getInstance always returns
     * this one object.
     */
    private static MainController instance = new MainController();

    private RelativeLayout mFrameLayout = null;
    /**
     * Static, so the NetworkReceiver and every method share it once start assigns it.
     */
    public static MainActivity mainActivity;

    public static AdEventListener game = null;
    public  BannerAdView bannerView = null;
    public NativeAdHolder cardAdView;
    public NetworkReceiver networkReceiver;

    public AdDispatcher dispatcher;
    public  View loadingView;
    public View maskView;

    /**
     * Set at construction and reset in initView, so it records when the views were built rather
     * than when the class loaded.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * Null means not yet read; isFirstLaunch caches the stored answer here for the rest of the
     * process.
     */
    private Boolean firstRunFlag = null;

    private MainController() {
    }

    public static MainController getInstance() {
        return instance;
    }

    public void start(MainActivity activity, AdEventListener listener) {
        mainActivity = activity;
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        game = listener;

        onCreate();
    }

    private void onCreate() {
        initSdk();
        initView();
        reportLaunch();
    }

    public void onResume() {
        AppState.isForeground = true;
        MobclickAgent.onResume(mainActivity);
        // Only a banner already marked visible is reloaded; after its onDestroy, isVisible returns
        // false and resume skips it.
        if (bannerView != null && bannerView.isVisible()) {
            bannerView.onResume();
        }
        game.onResume();
        game.afterShare();

        AnalyticsHelper.onEvent(mainActivity, AppStrings.resumeEvent);
        // The flag is read with default true and then saved as false, so the first-resume event
        // fires only while the stored flag still reads true.
        if (NetworkUtils.getBoolean(mainActivity,
                StringDecoder.decode(new byte[]{}, ""), true)) {
            AnalyticsHelper.onEvent(mainActivity, AppStrings.firstResumeEvent);
            NetworkUtils.saveBoolean(mainActivity,
                    StringDecoder.decode(new byte[]{}, ""), false);
        }
    }

    public void onPause() {
        AppState.isForeground = false;
        MobclickAgent.onPause(mainActivity);
        game.onPause();
    }

    public void onDestroy() {
        // The receiver is non-null only once initView has registered it, so unregistering is
        // skipped before that.
        if (networkReceiver != null) {
            mainActivity.unregisterReceiver(networkReceiver);
        }
    }

    public void onBackPressed() {
        game.onBackPressed();
    }

    private void initView() {
        mFrameLayout = mainActivity.getFrameLayout();
        startTime = System.currentTimeMillis();

        loadingView = LayoutInflater.from(mainActivity).inflate(R.layout.main_loading_view, null);
        maskView = LayoutInflater.from(mainActivity).inflate(R.layout.main_mask, null);
        // The mask covers the whole frame from creation until removeMask; loadingView is only
        // inflated here and is added later by showLoading.
        mFrameLayout.addView(maskView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        AdsInitializer.init(mainActivity);

        cardAdView = new NativeAdHolder(mainActivity,
                AdsInitializer.placementKey);

        // Its onReceive calls the game listener, which start has set before onCreate reaches this
        // point.
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        mainActivity.registerReceiver(networkReceiver, intentFilter);
    }

    private void reportLaunch() {
        AnalyticsHelper.onEvent(mainActivity, AppStrings.launchEvent);
        if (isFirstLaunch()) {
            AnalyticsHelper.onEvent(mainActivity, AppStrings.firstLaunchEvent);
        }
    }

    private void initSdk() {
        // Any exception from AppLovin setup is swallowed, so initView and reportLaunch still run;
        // the initialization callback only writes a log.
        try {
            AppLovinSdk.getInstance(mainActivity).setMediationProvider(StringDecoder.decode(new byte[]{}, ""));
            AppLovinSdk.initializeSdk(mainActivity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            });
        } catch (Exception exception) {
        }
    }

    public void removeMask() {
        if (maskView != null && maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
    }

    public void showLoading() {
        // Removing the view first keeps a second showLoading from adding a view that already has a
        // parent, which addView would reject.
        removeLoading();
        if (loadingView != null) {
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mFrameLayout.addView(loadingView, loadingParams);
        }
    }

    public void removeLoading() {
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    public void resetAll() {
        // The loader registry is cleared only when a banner existed. The native holder is always
        // recycled and replaced by a new one that starts preloading the same placement key.
        if (bannerView != null) {
            bannerView.onDestroy();
            bannerView = null;
            AdLoaderRegistry.getInstance().removeAll();
        }
        if (cardAdView != null) {
            cardAdView.recycle();
            cardAdView = null;
        }
        cardAdView = new NativeAdHolder(mainActivity,
                AdsInitializer.placementKey);
        cardAdView.preload(AdsInitializer.placementKey);

        CacheManager.clearAll();
    }

    public void initAds() {
        AdSetup.init(mainActivity);
        NativeAdSetup.init(mainActivity);
    }

    public void createDispatcher() {
        dispatcher = new AdDispatcher(mainActivity);
    }


    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetworkAvailable = IntentHelper.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{}, "") + isNetworkAvailable);
            AppLog.verbose(StringDecoder.decode(new byte[]{}, "") + isNetworkAvailable);
            // The result is stored globally before the game is notified, so the listener sees
            // AppState.networkAvailable already updated.
            AppState.networkAvailable = isNetworkAvailable;
            game.networkStatusChanged(isNetworkAvailable);
        }
    }

    public boolean isFirstLaunch() {
        // Example: on a fresh install the first call reads true, saves false and returns true.
        // Later calls in the same process still return the cached true, and only the next process
        // reads false.
        if (firstRunFlag == null) {
            firstRunFlag = NetworkUtils.getBoolean(mainActivity,
                    StringDecoder.decode(new byte[]{}, ""), true);
            if (firstRunFlag) {
                NetworkUtils.saveBoolean(mainActivity,
                        StringDecoder.decode(new byte[]{}, ""), false);
            }
            AppLog.error(StringDecoder.decode(new byte[]{}, ""), String.valueOf(firstRunFlag));
        }
        return firstRunFlag;
    }
}
