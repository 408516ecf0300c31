/*
 * Rebuilds the per-key cache limits in CacheManager from a JSON object. Each top-level key maps to
 * an object with up to three optional integer fields: a maximum count, a minimum interval and a
 * timeout. Each parsed key is stored as a CacheEntry.
 */
package app.core;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import interstitial.CacheManager;
import codec.StringDecoder;

public class ConfigParser {
	public static void parseConfig(String jsonString){
		// recycle runs before parsing, even if the string then fails to parse.
		CacheManager.recycle();
		try{
			JSONObject json = new JSONObject(jsonString);
			Iterator<String> it = json.keys();
			while (it.hasNext()) {
				String key = it.next();
				CacheManager.CacheEntry entry = new CacheManager.CacheEntry();

				// A value that is not a JSON object throws here, which ends the loop; entries
				// already put are kept.
				JSONObject item = json.getJSONObject(key);
				if (item.has(StringDecoder.decode(new byte[]{}, ""))) {
					entry.maxCount = item.getInt(StringDecoder.decode(new byte[]{}, ""));
				}
				if (item.has(StringDecoder.decode(new byte[]{}, ""))) {
					entry.minInterval = item.getInt(StringDecoder.decode(new byte[]{}, ""));
				}
				if (item.has(StringDecoder.decode(new byte[]{}, ""))) {
					// The timeout is given in seconds and stored in milliseconds, for example 30
					// becomes 30000; an absent field keeps the CacheEntry default.
					entry.timeoutMillis = item.getInt(StringDecoder.decode(new byte[]{}, "")) * 1000;
				}
				CacheManager.entries.put(key,entry);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
