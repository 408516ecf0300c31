/*
 * Static wrappers that forward analytics events to MobclickAgent, with overloads for a bare event
 * ID, an ID with a label, an ID with a parameter map, or a map plus an integer value.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import codec.StringDecoder;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsHelper {

    public static void onEvent(Context context, String eventId,
                               String label) {
        MobclickAgent.onEvent(context, eventId, label);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), label);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
    public static void onEvent(Context context, String eventId,
                               Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }
    public static void onEventValue(Context context, String event,
                                    Map<String, String> params, int value) {
        // The integer value is passed with the params to MobclickAgent.onEventValue unchanged.
        MobclickAgent.onEventValue(context, event, params, value);
    }
}
