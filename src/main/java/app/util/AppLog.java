/*
 * Static logging wrappers over android.util.Log at verbose, debug and error levels, each doing
 * nothing unless DEBUG, false by default, is true. Calls without a tag use TAG for verbose and an
 * empty tag for debug and error.
 */
package app.util;

import android.util.Log;

import codec.StringDecoder;

public class AppLog {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static boolean DEBUG;

    public static void verbose(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg) {
        if (DEBUG) {
            Log.d("", msg);
        }
    }

    public static void error(String msg) {
        if (DEBUG) {
            Log.e("", msg);
        }
    }

    public static void error(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

}
