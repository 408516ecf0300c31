package com.appsflyer.events;

import android.content.Context;

/**
 * The report settings (such as KEY_WSS_URL), kept in the SharedPreferences file NAME, and the
 * time this session began.
 */
public class SessionPrefs {

    static final String NAME = "event_report";

    /** Seconds since the epoch at which this process first used the class. */
    private static final int SESSION_TIME = (int) (System.currentTimeMillis() / 1000);

    /**
     * Fixed for the whole process. An int of epoch seconds lasts until 2038.
     */
    public static int getSessionTime() {
        return SESSION_TIME;
    }

    /**
     * Reads the same file that SDKUtils keeps its id in.
     */
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
