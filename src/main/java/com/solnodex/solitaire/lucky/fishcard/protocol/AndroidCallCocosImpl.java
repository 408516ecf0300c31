/*
 * Forwards native events (login data, profile updates, ad results, lifecycle changes, share
 * results, network state, package installs) from Java into the Cocos JavaScript runtime, and
 * serves as the AdEventListener. Every method follows the same path: it checks canCallCocosMethod
 * on the caller's thread, posts a Runnable through MainActivity.currentActivity.runOnGLThread,
 * builds a script by concatenating decoded text fragments around its argument values, and hands
 * the script to Cocos2dxJavascriptJavaBridge.evalString. The shared state it reads is
 * MainActivity.currentActivity and AppState.directorReady; afterShare also reads and clears
 * ShareHelper.sharePackageName.
 */
package com.solnodex.solitaire.lucky.fishcard.protocol;

import ads.listener.AdEventListener;

import app.util.AppLog;
import app.util.ShareHelper;

import codec.StringDecoder;

import com.solnodex.solitaire.lucky.fishcard.AppState;
import com.solnodex.solitaire.lucky.fishcard.MainActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AndroidCallCocosImpl implements AdEventListener {

    /**
     * Assigned once, when the class loads, by the static block below.
     */
    private static final String COCOS_CLASS_NAME;

    static {
        COCOS_CLASS_NAME = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Activity 存在且 Cocos 已就绪时才能调用 JS
     */
    public boolean canCallCocosMethod() {
        // Every bridge method checks this first and returns at once when it is false. The call is
        // neither queued nor retried, so any event raised before the activity exists and the
        // director is ready is dropped.
        return MainActivity.currentActivity != null && AppState.directorReady;
    }


    public void onLoginBindToken(final String info) {
        if (!canCallCocosMethod()) {
            return;
        }
        // The script is built and evaluated inside the Runnable, so evaluation happens on the
        // engine's GL thread and not on whichever thread raised the event.
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "")
                        + info + StringDecoder.decode(new byte[]{}, "");
                // info is placed into the script text as is, so it must already be valid at that
                // point in the script.
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * Uses the same pattern as onLoginBindToken: readiness check, post to the GL thread, then one
     * script with info placed between two decoded fragments.
     */
    public void updatePersonInfo(final String info) {
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{},
                        "") + info + StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * mobile is spliced into the script text unchanged, as info is in the methods above.
     */
    public void onAccountKitMobile(final String mobile) {
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "") + mobile + StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }


    //--------------广告相关事件--------------
    @Override
    public void onVideoAdOpen(String sdk, final String placementKey) {
        if (!canCallCocosMethod()) {
            return;
        }
        // Both sdk and placementKey go into the script, each followed by its own decoded fragment,
        // so the script carries the values in that order.
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "")
                        + sdk + StringDecoder.decode(new byte[]{}, "") + placementKey
                        + StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * Builds the same script shape as onVideoAdOpen (sdk, then placementKey) but from different
     * decoded fragments.
     */
    @Override
    public void onVideoAdRewarded(String sdk, final String placementKey) {
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{},
                        "") + sdk + StringDecoder.decode(new byte[]{}, "") + placementKey
                        + StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * isReward is joined into the script through string concatenation, so it appears as the
     * literal text true or false, for example ...placementKey + fragment + "true" + fragment.
     */
    @Override
    public void onVideoAdClose(String sdk, final String placementKey, final boolean isReward) {
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "")
                        + sdk + StringDecoder.decode(new byte[]{}, "") + placementKey
                        + StringDecoder.decode(new byte[]{}, "") + isReward + StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * Load failures are reported through the same sdk and placementKey script shape as the other
     * video ad events.
     */
    @Override
    public void onVideoAdLoadFail(String sdk, final String placementKey) {
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{},
                        "") + sdk + StringDecoder.decode(new byte[]{}, "") + placementKey
                        + StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }


    //--------------游戏生命周期--------------
    @Override
    public void onResume() {
        // Lifecycle events carry no arguments, so the script is only the decoded text.
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * Like onResume, this evaluates a fixed script with no values from Java.
     */
    @Override
    public void onPause() {
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    @Override
    public void afterShare() {
        if (!canCallCocosMethod()) {
            return;
        }
        // The null check runs on the GL thread, not before posting. If two afterShare calls are
        // queued, the first sends the script and clears sharePackageName, and the second finds
        // null and does nothing.
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                if (ShareHelper.sharePackageName != null) {
                    // isShareReady() is called at the time the script is built, and its boolean is
                    // added as the text true or false.
                    final String jsString = StringDecoder.decode(new byte[]{}, "") + ShareHelper.sharePackageName
                            + StringDecoder.decode(new byte[]{}, "") + ShareHelper.isShareReady() + StringDecoder.decode(new byte[]{}, "");
                    Cocos2dxJavascriptJavaBridge.evalString(jsString);
                    // 设置空,以保证只执行一次
                    ShareHelper.sharePackageName = null;
                }

            }
        });
    }

    /**
     * isNet is added to the script as the text true or false.
     */
    @Override
    public void networkStatusChanged(final boolean isNet) {
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "") + isNet + StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * Sends a fixed script with no values from Java.
     */
    @Override
    public void onReceiveAdwords() {
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{},
                        "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * The event text is passed straight into the script. Callers choose the event name, and it
     * must fit into the script at that point unchanged.
     */
    public void adEvent(final String event) {
        if (!canCallCocosMethod()) {
            return;
        }
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "") + event
                        + StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * Only posts a fixed script to the engine. It does not finish or close the activity itself.
     */
    @Override
    public void onBackPressed() {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * packageName is placed between two decoded fragments, the same way event is in adEvent.
     */
    public void onPackageAdd(final String packageName) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "") + packageName
                        + StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

    /**
     * Not part of AdEventListener, so callers must invoke it directly. On the GL thread it writes
     * one verbose log entry before evaluating a fixed script.
     */
    public void onInterstitialAdClose() {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            public void run() {
                AppLog.verbose(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                StringDecoder.decode(new byte[]{}, "");
                // Java数据转Js数据
                final String jsString = StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(jsString);
            }
        });
    }

}
