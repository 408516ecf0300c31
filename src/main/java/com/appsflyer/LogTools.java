/*
 * Passes verbose log lines straight to android.util.Log under the caller's tag.
 */
package com.appsflyer;

import android.util.Log;

public class LogTools {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
