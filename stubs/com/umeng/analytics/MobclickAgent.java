// Stand-in for the Umeng analytics SDK: it logs the events and errors it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each call only writes to the log and nothing is recorded or uploaded, unlike the real agent,
 * which tracks sessions and events for Umeng.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("StandIn", "MobclickAgent.onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("StandIn", "MobclickAgent.onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i("StandIn", "MobclickAgent.onEvent " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        Log.i("StandIn", "MobclickAgent.onEventValue " + eventId + " " + params + " " + value);
    }

    public static void onResume(Context context) {
        Log.i("StandIn", "MobclickAgent.onResume");
    }

    public static void onPause(Context context) {
        Log.i("StandIn", "MobclickAgent.onPause");
    }

    public static void reportError(Context context, String error) {
        Log.i("StandIn", "MobclickAgent.reportError " + error);
    }
}
