/*
 * Starts the bridge config and then the referrer manager, both with the given activity, in that
 * order.
 */
package startup;

import android.app.Activity;

import app.bridge.AppConfig;
import app.referrer.ReferrerManager;

public class AppInitializer {

    public static void init(Activity activity) {
        AppConfig.init(activity);
        ReferrerManager.getInstance().init(activity);
    }
}
