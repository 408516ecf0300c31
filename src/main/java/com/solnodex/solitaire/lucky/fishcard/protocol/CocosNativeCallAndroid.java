/*
 * Static bridge that the Cocos game layer calls for native Android services: device and app info,
 * ads, sharing, key-value storage, analytics, encryption and UI overlays. Many calls delegate
 * straight to AppBridge, NetworkUtils or CacheManager. Calls that create or show views and ad
 * objects are posted to MainController.mainActivity's UI thread with runOnUiThread, so those
 * methods return before the work runs. Shared state lives in AppState statics and in
 * MainController singleton fields: dispatcher, bannerView and cardAdView are created lazily on the
 * UI thread, and maskView is removed here. Order matters: sendUID_fishcard creates the dispatcher
 * that openOfferWall_fishcard needs, and preLoadVideoAd_fishcard creates the holder that the other
 * video calls check.
 */
package com.solnodex.solitaire.lucky.fishcard.protocol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.bridge.AppBridge;

import app.util.AnalyticsHelper;
import app.util.AppLog;
import app.util.IntentHelper;
import app.util.NetworkUtils;
import app.util.VibrationUtils;

import codec.StringDecoder;

import app.ui.BannerAdView;
import app.ui.MainController;
import app.ui.NativeAdHolder;

import app.ads3.AdsInitializer;
import app.ads3.AppStrings;

import app.crypto.SecureStorage;


import interstitial.CacheManager;

import app.util.AdIdProvider;

import com.applovin.sdk.AppLovinSdk;
import com.solnodex.solitaire.lucky.fishcard.App;
import com.solnodex.solitaire.lucky.fishcard.AppState;
import com.solnodex.solitaire.lucky.fishcard.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

public class CocosNativeCallAndroid {

    /**
     * Log tag shared by the interstitial and IDP verbose logs below.
     */
    public static String COCOS_LOG = StringDecoder.decode(new byte[]{}, "");

    public static void logV_fishcard(String log) {
        AppBridge.logV(log);
    }

    public static void logD_fishcard(String log) {
        AppBridge.logD(log);
    }

    public static void toast_fishcard(String content) {
        AppBridge.toast(content);
    }

    public static void update_fishcard(String updateJson) {
        AppBridge.update(updateJson);
    }

    public static String platform_fishcard() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static boolean isRoot_fishcard() {
        return AppBridge.isRoot();
    }

    public static boolean isVPN_fishcard() {
        return AppBridge.isVPN();
    }

    public static boolean isProxy_fishcard() {
        return AppBridge.isProxy();
    }

    public static String aid_fishcard() {
        return AppBridge.aid();
    }

    public static String umid_fishcard() {
        return AppBridge.umid();
    }

    public static String hash_fishcard() {
        return AppBridge.hash();
    }

    public static String ver_fishcard() {
        return AppBridge.ver();
    }

    public static int ver_code_fishcard() {
        return AppBridge.ver_code();
    }

    public static int sdk_int_fishcard() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String lang_fishcard() {
        return AppBridge.lang();
    }

    public static String dev_fac_fishcard() {
        return AppBridge.dev_fac();
    }

    public static String dev_model_fishcard() {
        return AppBridge.dev_model();
    }

    public static String network_fishcard() {
        return AppBridge.network();
    }

    public static String channel_fishcard() {
        return AppBridge.channel();
    }

    public static boolean debug_fishcard() {
        return AppBridge.debug();
    }

    public static String pg_fishcard() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Any exception from the ad-id lookup is swallowed and turned into an empty string, so callers
     * never see a failure, only "".
     */
    public static String googleAdId_fishcard() {
        try {
            return AdIdProvider.getGoogleAdId(MainController.mainActivity);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Stores the id in AppState before posting, so code reading AppState.userId sees it at once.
     * The UI-thread part then creates the dispatcher if it is missing and passes a non-empty id to
     * AppLovin as the user identifier.
     */
    public static void sendUID_fishcard(String uid) {
        AppLog.error(StringDecoder.decode(new byte[]{}, "") + uid);
        AppState.userId = uid;
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainController.getInstance().dispatcher == null) {
                    MainController.getInstance().createDispatcher();
                }

                if (!TextUtils.isEmpty(AppState.userId)) {
                    AppLovinSdk.getInstance(MainController.mainActivity).setUserIdentifier(AppState.userId);
                }

            }
        });
    }

    /**
     * Runs on the UI thread and does nothing when no dispatcher exists yet, for example before
     * sendUID_fishcard has run, so the offer-wall request is dropped rather than queued.
     */
    public static void openOfferWall_fishcard(final String name) {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainController.getInstance().dispatcher != null) {
                    MainController.getInstance().dispatcher.openOfferWall(name);
                }
            }
        });
    }

    public static void firebaseSignOut_fishcard() {
    }

    public static boolean firebaseIsLogin_fishcard() {
        return true;
    }

    public static void showCenterBannerAdAd_fishcard() {
    }

    public static void hideCenterBannerAdAd_fishcard() {
    }

    /**
     * The banner view is built once against the activity's frame layout and reused. Each call
     * resumes the same instance.
     */
    public static void showBottomBannerAd_fishcard() {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainController.getInstance().bannerView == null) {
                    MainController.getInstance().bannerView = new BannerAdView(MainController.mainActivity, MainController.mainActivity.getFrameLayout());
                }
                MainController.getInstance().bannerView.onResume();
            }
        });
    }

    /**
     * Calls onDestroy but leaves the field set, so a later show reuses this instance and calls
     * onResume on it.
     */
    public static void hideBottomBannerAd_fishcard() {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainController.getInstance().bannerView != null) {
                    MainController.getInstance().bannerView.onDestroy();
                }
            }
        });
    }


    public static void preLoadInterstitialAd_fishcard(String key) {
        StringDecoder.decode(new byte[]{}, "");

        // Preloading is posted to the UI thread. The readiness check below runs on the calling
        // thread instead.
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CacheManager.preload(
                        StringDecoder.decode(new byte[]{}, "")
                );
            }
        });
    }

    public static boolean isPreLoadInterstitialAdSuccess_fishcard(String key) {
        boolean isSuccess = CacheManager.isReady(StringDecoder.decode(new byte[]{}, ""));
        AppLog.verbose(COCOS_LOG, StringDecoder.decode(new byte[]{}, "") + isSuccess);
        return isSuccess;
    }

    public static void showInterstitialAd_fishcard(String key) {
        StringDecoder.decode(new byte[]{}, "");

        // The show is attempted only when CacheManager reports the ad ready. Otherwise the call is
        // silently ignored.
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (CacheManager.isReady(StringDecoder.decode(new byte[]{}, ""))) {
                    CacheManager.show(
                            StringDecoder.decode(new byte[]{}, "")
                    );
                }
            }
        });
    }

    /**
     * The NativeAdHolder is created lazily with AdsInitializer.placementKey the first time any
     * video key is preloaded. Later keys reuse the same holder.
     */
    public static void preLoadVideoAd_fishcard(final String key) {

        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainController.getInstance().cardAdView == null) {
                    MainController.getInstance().cardAdView = new NativeAdHolder(MainController.mainActivity, AdsInitializer.placementKey);
                }

                MainController.getInstance().cardAdView.preload(key);
            }
        });
    }

    public static boolean isPreLoadVideoAdSuccess_fishcard(String key) {
        // the holder is created on the UI thread by preLoadVideoAd_fishcard and may not exist yet
        return MainController.getInstance().cardAdView != null && MainController.getInstance().cardAdView.isReady(key);
    }

    /**
     * The key goes into AdsInitializer.pendingKey before show runs, so it is already recorded when
     * the ad starts. If preLoadVideoAd_fishcard never created a holder, nothing is shown and
     * pendingKey is left unchanged.
     */
    public static void showVideoAd_fishcard(final String key) {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (MainController.getInstance().cardAdView != null) {
                    AdsInitializer.pendingKey = key;
                    MainController.getInstance().cardAdView.show(key);
                }
            }
        });
    }

    public static void oneKeyShare_fishcard(String content) {
        AppBridge.oneKeyShare(content);
    }

    public static void doShare_fishcard(String pkgName, String content) {
        AppBridge.oneKeyShareAlt(pkgName, content);
    }

    public static void openAppInGooglePlay_fishcard(String name) {
        AppBridge.openAppInGooglePlay(name);
    }

    /**
     * Sends a feedback email to a fixed decoded address. The caller's text comes first, followed
     * by the feedback_text resource. Any failure is caught and logged, so the game gets no signal
     * that the email did not open.
     */
    public static void toFeedbackEmail_fishcard(final String content) {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppBridge.sendFeedbackEmail(
                            MainController.mainActivity,
                            StringDecoder.decode(new byte[]{}, ""),
                            R.string.feedback_subject,
                            content + MainController.mainActivity.getString(R.string.feedback_text),
                            NetworkUtils.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), ""),
                            ""
                    );
                } catch (Exception e) {
                    Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            }
        });
    }

    public static boolean isResume_fishcard() {
        return AppState.isForeground;
    }

    /**
     * True only when the app is in the foreground and IntentHelper reports a usable network.
     * Either condition false gives false.
     */
    public static boolean needReConnect_fishcard() {
        return AppState.isForeground && IntentHelper.isNetworkAvailable(App.instance);
    }

    /**
     * Marks the director ready and logs the elapsed startup time minus 800 ms as the event value.
     * For example, a startTime of 10,000 and a current time of 12,500 give 1,700. On the UI thread
     * the mask then fades from alpha 1 to 0 over 700 ms, and removeMask is called only when the
     * animation ends, so the mask stays in the view tree during the fade.
     */
    public static void directorInitSuccess_fishcard() {
        AppState.directorReady = true;
        AnalyticsHelper.onEventValue(App.instance, AppStrings.directorInitEvent, new HashMap<String, String>(), (int) (System.currentTimeMillis() - MainController.getInstance().startTime - 800));
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainController.getInstance().maskView != null) {
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(MainController.getInstance().maskView, StringDecoder.decode(new byte[]{}, ""), 1f, 0f);
                    fadeOut.setDuration(700);
                    fadeOut.start();
                    fadeOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            MainController.getInstance().removeMask();
                        }
                    });
                }
            }
        });
    }

    public static void showLoading_fishcard() {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainController.getInstance().showLoading();
            }
        });

    }

    public static void hideLoading_fishcard() {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainController.getInstance().removeLoading();
            }
        });
    }

    /**
     * TextUtils.isEmpty also catches null, so a null stored value is returned as an empty string,
     * never as null.
     */
    public static String getFirebaseToken_fishcard() {
        final String token = NetworkUtils.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
        AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + token);

        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return "";
    }

    public static void copy_fishcard(String content) {
        AppBridge.copy(content);
    }

    public static boolean isNetworkAvailable_fishcard() {
        return IntentHelper.isNetworkAvailable(MainController.mainActivity);
    }

    public static void onEvent_fishcard(String id) {
        AppBridge.onEvent(id);
    }

    public static void onEventParam_fishcard(String id, String label) {
        AppBridge.onEventParam(id, label);
    }

    public static void onEventTime_fishcard(String id, int time) {
        AppBridge.onEventTime(id, time);
    }

    public static void putString_fishcard(String key, String value) {
        AppBridge.putString(key, value);
    }

    public static String getString_fishcard(String key, String defaultValue) {
        return AppBridge.getString(key, defaultValue);
    }

    public static boolean getBoolean_fishcard(String key, boolean defaultValue) {
        return AppBridge.getBoolean(key, defaultValue);

    }

    public static void putBoolean_fishcard(String key, boolean value) {
        AppBridge.putBoolean(key, value);
    }

    /**
     * Numbers are stored through NetworkUtils with App.instance, unlike the string and boolean
     * accessors, which go through AppBridge.
     */
    public static void putNumber_fishcard(String key, float value) {
        NetworkUtils.saveFloat(App.instance, key, value);
    }

    public static float getNumber_fishcard(String key, float defaultValue) {
        return NetworkUtils.getFloat(App.instance, key, defaultValue);
    }

    public static void openWebPage_fishcard(String url) {
        AppBridge.openWebPage(url);
    }

    public static void exitApp_fishcard() {
        AppBridge.exit();

    }

    public static void facebookLogin_fishcard() {
    }

    public static void googleLogin_fishcard() {
    }

    /**
     * A null or empty name gives false without querying. Otherwise getApplicationInfo either
     * succeeds, which means true, or throws NameNotFoundException, which means false.
     * GET_UNINSTALLED_PACKAGES also matches packages that were removed but still have their data
     * kept.
     */
    public static boolean isApkInstalled_fishcard(String pkgName) {

        if (TextUtils.isEmpty(pkgName))
            return false;

        try {
            PackageManager manager = MainController.mainActivity.getPackageManager();
            manager.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    public static boolean isNewUser_fishcard() {
        return MainController.getInstance().isFirstLaunch();
    }

    /**
     * The ads string is only logged here. The actual work is MainController.initAds on the UI
     * thread.
     */
    public static void adConfig_fishcard(final String ads) {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), ads);
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                MainController.getInstance().initAds();
            }
        });
    }

    /**
     * Unlike adConfig_fishcard, the config itself is parsed, through AdConfigRunnable on the UI
     * thread.
     */
    public static void adLimitConfig_fishcard(String config) {
        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        MainController.mainActivity.runOnUiThread(new AdConfigRunnable(config));
    }

    public static void setGlobalTimeInterval_fishcard(int timeInterval) {
        Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Passes the current day straight to CacheManager. isHitIDP_fishcard reads the result back
     * from CacheManager.
     */
    public static void setIDP_fishcard(int currentDay) {
        AppLog.verbose(COCOS_LOG, StringDecoder.decode(new byte[]{}, "") + currentDay);
        CacheManager.setIdp(currentDay);
    }

    public static boolean isHitIDP_fishcard() {
        AppLog.verbose(COCOS_LOG, StringDecoder.decode(new byte[]{}, ""));
        return CacheManager.isHitIdp();
    }

    public static boolean appIsInstall_fishcard(String pkgName) {
        if (TextUtils.isEmpty(pkgName))
            return false;

        return AppBridge.isAppInstalled(pkgName);

    }

    /**
     * Same email flow as toFeedbackEmail_fishcard, but the caller supplies the recipient address,
     * and a failure only prints the stack trace.
     */
    public static void contactUs_fishcard(final String email, final String content) {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppBridge.sendFeedbackEmail(
                            MainController.mainActivity,
                            email,
                            R.string.feedback_subject,
                            content + MainController.mainActivity.getString(R.string.feedback_text),
                            NetworkUtils.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), ""),
                            ""
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Falls back to a decoded default when there is no activity or no locale. Otherwise it returns
     * the locale's country code, which can be an empty string if the locale has no country.
     */
    public static String country_fishcard() {
        if (MainController.mainActivity == null) {
            return StringDecoder.decode(new byte[]{}, "");
        }

        Locale locale = MainController.mainActivity.getResources().getConfiguration().locale;
        if (locale == null) {
            return StringDecoder.decode(new byte[]{}, "");
        }

        return locale.getCountry();
    }

    public static void getAppLists_fishcard(Object para) {
    }

    public static void accountKitTokenCheck_fishcard(String para) {
    }

    public static void getFirebaseUserInfo_fishcard() {
    }

    public static void fetchFyberOfferWall_fishcard(String name) {
    }

    /**
     * Appending "" turns a null error into the text "null", so hashCode cannot throw. Only the
     * last reported hash is stored, so repeats in a row are suppressed but alternating errors are
     * not. For example, A, A, B, A reports A, B, A. Two different errors with equal hashes would
     * also suppress the second.
     */
    public static void reportError_fishcard(String error) {

        int errorHash = (error + "").hashCode();

        if (errorHash != NetworkUtils.getInt(MainController.mainActivity, StringDecoder.decode(new byte[]{}, ""), 0)) {
            MobclickAgent.reportError(MainController.mainActivity, error);
            NetworkUtils.saveInt(MainController.mainActivity, StringDecoder.decode(new byte[]{}, ""), errorHash);
        }
    }

    /**
     * The float duration is truncated to whole milliseconds, so 35.9 becomes 35.
     */
    public static void vibrate_fishcard(final float vibrateTime) {
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VibrationUtils.vibrate(MainController.mainActivity, (long) vibrateTime);
            }
        });
    }

    /**
     * Works only on API 23 (M) and above. On older versions, or on any exception, the result is ""
     * and the failure is logged and reported with the alias. A non-empty key is appended after a
     * decoded separator before encrypting, which gives decryptedString_fishcard a suffix to check.
     */
    public static String encryptedString_fishcard(String alias, String content, String key) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                SecureStorage secureStorage = SecureStorage.getInstance(MainController.mainActivity);

                if (!TextUtils.isEmpty(key)) {
                    content = content + StringDecoder.decode(new byte[]{}, "") + key;
                }

                return secureStorage.encrypt(content, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + alias);
                MobclickAgent.reportError(MainController.mainActivity, StringDecoder.decode(new byte[]{}, "") + alias + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Reverses encryptedString_fishcard. Empty input, API levels below M and exceptions all return
     * "". With a non-empty key, the plaintext must end in the separator plus that key, and the
     * suffix is stripped. For example, "42" stored with key "k" decrypts back to "42", while the
     * same data read with key "x" gives "". With an empty key, the plaintext is returned
     * unchanged, including any suffix.
     */
    public static String decryptedString_fishcard(String alias, String content, String key) {
        if (TextUtils.isEmpty(content))
            return "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                SecureStorage secureStorage = SecureStorage.getInstance(MainController.mainActivity);
                String decryptedString = secureStorage.decrypt(content, null);

                if (!TextUtils.isEmpty(key)) {
                    if (!TextUtils.isEmpty(decryptedString)) {

                        String suffix = StringDecoder.decode(new byte[]{}, "") + key;

                        if (!decryptedString.endsWith(suffix))
                            return "";

                        // lastIndexOf targets the final occurrence, which endsWith above proved to
                        // be the trailing suffix. So an earlier copy of the same text inside the
                        // payload is kept.
                        decryptedString = decryptedString.substring(0, decryptedString.lastIndexOf(suffix));
                    }
                }

                return decryptedString;
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + alias);
                MobclickAgent.reportError(MainController.mainActivity, StringDecoder.decode(new byte[]{}, "") + alias + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String idfa_fishcard() {
        return AppBridge.getStoredId();
    }

    /**
     * The checks run in order, so a build reporting both release and debug gives 3. Debug alone
     * gives 1, and neither gives 2. Unlike the other bridge methods, this one is an instance
     * method.
     */
    public int buildType_fishcard() {
        if (AppBridge.isRelease()) return 3;
        if (AppBridge.isDebugEnabled()) return 1;
        return 2;
    }

    public static String ids_fishcard() {
        return AppBridge.getIdsJson();
    }

    public static String imsi_fishcard() {
        return "";
    }
}
