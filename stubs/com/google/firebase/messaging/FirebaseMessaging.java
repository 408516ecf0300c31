// Stand-in for Firebase Cloud Messaging's entry point: it logs the auto-init setting it is given.
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Sets whether messaging starts by itself. */
    public void setAutoInitEnabled(boolean autoInitEnabled) {
        // Only logged here, unlike Firebase, which stores the setting.
        Log.i("StandIn", "FirebaseMessaging.setAutoInitEnabled " + autoInitEnabled);
    }
}
