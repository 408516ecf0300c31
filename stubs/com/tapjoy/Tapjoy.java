// Stand-in for the Tapjoy SDK's static API: a plain network (always reachable: nothing in the app connects it) with placements and a currency balance.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Tapjoy {
    /** Test hook: when true, the next placement request (TJPlacement.requestContent) fails
     *  (onRequestFailure with a TJError) and the switch resets. */
    public static boolean failNextLoad = false;

    // Nothing is earned through the stand-in (no offer is completed), so the balance stays 0.
    static int balance;

    /**
     * Always true here; Tapjoy reports false until a connect call succeeds.
     */
    public static boolean isConnected() {
        return true;
    }

    public static void setUserID(String userId) {
        Log.i("StandIn", "Tapjoy.setUserID " + userId);
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        Log.i("StandIn", "Tapjoy.getPlacement " + name);
        return new TJPlacement(name, listener);
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        Log.i("StandIn", "Tapjoy.setEarnedCurrencyListener");
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        Log.i("StandIn", "Tapjoy.getCurrencyBalance " + balance);
        post(() -> listener.onGetCurrencyBalanceResponse("", balance));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
