/*
 * Registers itself for default-network callbacks when it is constructed and logs each gain or loss
 * of the network at verbose level through LogTools. If the context gives no ConnectivityManager,
 * nothing is registered and no lines are logged.
 */
package com.appsflyer.events;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.appsflyer.LogTools;

/**
 * Logs when the default network comes and goes.
 */
public class ConnectivityMonitor extends ConnectivityManager.NetworkCallback {

    private static final String TAG = "ConnectivityMonitor";

    public ConnectivityMonitor(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            cm.registerDefaultNetworkCallback(this);
        }
    }

    @Override
    public void onAvailable(Network network) {
        LogTools.v(TAG, "network available");
    }

    @Override
    public void onLost(Network network) {
        LogTools.v(TAG, "network lost");
    }
}
