// Stand-in for the AppLovin SDK entry point: one instance, an init that reports back after a post on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    /**
     * Ignores the context and always reports success after one post.
     */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        Log.i("StandIn", "AppLovinSdk.initializeSdk");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("StandIn", "AppLovinSdk.onSdkInitialized");
                if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public void setMediationProvider(String provider) {
        Log.i("StandIn", "AppLovinSdk.setMediationProvider " + provider);
    }

    /**
     * Only logs; the real SDK keeps this id as its user identifier.
     */
    public void setUserIdentifier(String userId) {
        Log.i("StandIn", "AppLovinSdk.setUserIdentifier " + userId);
    }
}
