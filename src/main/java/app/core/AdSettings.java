/*
 * Holds four global groups of settings (native, secondary, rewarded and interstitial), each made
 * of three string-to-string maps created empty.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class AdSettings {
	public static final ValueMaps nativeSettings = new ValueMaps();
	public static final ValueMaps secondarySettings = new ValueMaps();
	public static final ValueMaps rewardedSettings = new ValueMaps();
	public static final ValueMaps interstitialSettings = new ValueMaps();
	/**
	 * The maps are public, mutable HashMaps without synchronization, so writers and readers must
	 * agree on threading.
	 */
	public static class ValueMaps{
		public Map<String,String> labelMap;
		public Map<String,String> idMap;
		public Map<String,String> placementMap;
		public ValueMaps(){
			labelMap = new HashMap<String,String>();
			idMap = new HashMap<String,String>();
			placementMap = new HashMap<String,String>();
		}
	}
}
