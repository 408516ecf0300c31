// Stand-in for the app-events logger: it logs the events it is given.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public AppEventsLogger(Context context) {
    }

    public void logEvent(String eventName, Bundle params) {
        Log.i("StandIn", "AppEventsLogger.logEvent " + eventName + " " + params);
    }
}
