/*
 * Sends events from Java into the Cocos JavaScript layer, with one static method per event. Each
 * method first checks canCallCocosMethod and returns without doing anything when the activity or
 * director is not ready, so no event is queued for later. Otherwise it posts a Runnable through
 * the current MainActivity's runOnGLThread. That Runnable builds a script string from
 * StringDecoder.decode results and the method's arguments and runs it with
 * Cocos2dxJavascriptJavaBridge.evalString. The only shared state read is the static
 * MainActivity.currentActivity and AppState.directorReady.
 */
package com.solnodex.solitaire.lucky.fishcard.protocol;

import codec.StringDecoder;

import com.solnodex.solitaire.lucky.fishcard.AppState;
import com.solnodex.solitaire.lucky.fishcard.MainActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaCallJs {
    /**
     * Both conditions are needed: runOnGLThread is called on the activity, and scripts are sent
     * only once AppState.directorReady is true.
     */
    public static boolean canCallCocosMethod() {
        return MainActivity.currentActivity != null && AppState.directorReady;
    }

    public static void onLoginBindToken(final String info) {
        if (!canCallCocosMethod()) {
            return;
        }

        // The argument is captured as a final local so the Runnable can read it later; evalString
        // then runs on the GL thread, not on the calling thread.
        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The argument is concatenated as given between two decoded fragments, with no
                // escaping; a null info becomes the text null.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + info + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void updatePersonInfo(final String info) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Builds the script the same way as onLoginBindToken, with info between two
                // decoded fragments.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + info + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void onAccountKitMobile(final String mobile) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // mobile is inserted unchanged between the two decoded fragments.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + mobile + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void onVideoAdOpen(final String sdk, final String placementKey) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The two arguments fill two slots between three decoded fragments, sdk first and
                // placementKey second.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + sdk + StringDecoder.decode(new byte[]{}, "") + placementKey + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }


    public static void onVideoAdRewarded(final String sdk, final String placementKey) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Same layout as onVideoAdOpen: sdk, then placementKey, each framed by decoded
                // fragments.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + sdk + StringDecoder.decode(new byte[]{}, "") + placementKey + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }


    public static void onVideoAdClose(final String sdk, final String placementKey, final boolean isReward) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // isReward is appended by string concatenation, so it appears in the script as
                // true or false.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + sdk + StringDecoder.decode(new byte[]{}, "") + placementKey + StringDecoder.decode(new byte[]{}, "") + isReward + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }


    public static void onVideoAdLoadFail(final String sdk, final String placementKey) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Same three-fragment layout as the other ad callbacks, with sdk before
                // placementKey.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + sdk + StringDecoder.decode(new byte[]{}, "") + placementKey + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }


    public static void onResume() {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // This script is built from one decoded fragment alone and carries no argument.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void onPause() {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // Same shape as onResume: a fixed decoded script with no arguments.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void networkStatusChanged(final boolean isNet) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // isNet is written into the script as the literal true or false.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + isNet + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void onReceiveAdwords(final String data) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void adEvent(final String event) {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // event is placed as given between the two decoded fragments; a null event becomes
                // the text null.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + event + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public static void onBackPressed() {
        if (!canCallCocosMethod()) {
            return;
        }

        MainActivity.currentActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // A fixed decoded script with no arguments, run on the GL thread like the other
                // events.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }
}
