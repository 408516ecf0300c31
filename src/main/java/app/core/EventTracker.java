/*
 * Records an ad event in the analytics helper under the key joined with the unit name. For one
 * particular unit name, it also sends the key as a bundle parameter to a second event logger when
 * that logger exists.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import codec.StringDecoder;
import app.util.AnalyticsHelper;

import com.solnodex.solitaire.lucky.fishcard.App;

public class EventTracker{
	public static void logEvent(String id, String key, String key2, String stringValue, String unitName, double price){
		AnalyticsHelper.onEvent(App.instance,key + StringDecoder.decode(new byte[]{}, "") + unitName, id);
		// The second logger is fed only when unitName matches this fixed name.
		if (TextUtils.equals(unitName, StringDecoder.decode(new byte[]{}, ""))) {
			// One specific key value is renamed before it is sent to the second logger.
			if (TextUtils.equals(StringDecoder.decode(new byte[]{}, ""),key)){
				key = StringDecoder.decode(new byte[]{}, "");
			}

			Bundle params = new Bundle();
			params.putString(StringDecoder.decode(new byte[]{}, ""),key);
			// Skipped when the app has not created the second logger.
			if (App.fbEventsLogger != null) {
				App.fbEventsLogger.logEvent(StringDecoder.decode(new byte[]{}, ""),params);
			}
		}
	}
}
