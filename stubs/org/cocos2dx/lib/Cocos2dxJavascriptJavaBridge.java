// Stand-in for the Cocos2d-x JS bridge: the game's script, which here only logs what it is given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * Only logs and returns 0, unlike Cocos2d-x, which evaluates the script.
     */
    public static int evalString(String value) {
        Log.i("StandIn", "evalString " + value);
        return 0;
    }
}
