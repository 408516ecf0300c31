/*
 * Gives each install one lasting user id: getUid reads it from the SessionPrefs.NAME preferences
 * file and, when none is stored yet, makes a random UUID and saves it there.
 */
package com.appsflyer.events;

import android.content.SharedPreferences;

import java.util.UUID;

public class SDKUtils {

    private static final String KEY_UID = "KEY_UID";

    /**
     * The install's user id: made once, then kept with the report settings.
     */
    public static synchronized String getUid() {
        SharedPreferences prefs = AppContextHolder.getContext()
                .getSharedPreferences(SessionPrefs.NAME, android.content.Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, "");
        if (uid.isEmpty()) {
            uid = UUID.randomUUID().toString();
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // next call already reads this id.
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }
}
