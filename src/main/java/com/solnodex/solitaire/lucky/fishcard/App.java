/*
 * In onCreate, stores the running Application and a Facebook AppEventsLogger built on it in static
 * fields; both stay null before that.
 */
package com.solnodex.solitaire.lucky.fishcard;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

public class App extends Application {

    public static App instance;
    public static AppEventsLogger fbEventsLogger;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        fbEventsLogger = new AppEventsLogger(this);
    }
}
