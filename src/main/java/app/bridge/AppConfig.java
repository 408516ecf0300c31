/*
 * Holds process-wide static state: the current Activity stored by init, a launcher class stored by
 * setLauncherClass, one shared Gson instance and string key constants.
 */
package app.bridge;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppConfig {

    public static Class launcherClass = null;
    static public Gson GSON = new GsonBuilder().create(); // used for Json conversion

    public final static String facebookUidKey = "KEY_FACEBOOK_UID";
    public final static String adwordsReferrerKey = "KEY_ADWORDS_REFERRER";
    public final static String launcherTypeKey = "LAUNCHER_TYPE";
    public final static String firstInstallKey = "KEY_FIRST_INSTALL";

    /**
     * Both activity and launcherClass stay null until their setters run, so any reader must run
     * after init and setLauncherClass.
     */
    public static Activity activity = null;

    public static void init(Activity activity) {
        AppConfig.activity = activity;
    }

    public static void setLauncherClass(Class launcherClass) {

        AppConfig.launcherClass =  launcherClass;

    }

}
