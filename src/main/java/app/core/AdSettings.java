package app.core;

import java.util.HashMap;
import java.util.Map;

public class AdSettings {
	public static final ValueMaps primarySettings = new ValueMaps();
	public static final ValueMaps secondarySettings = new ValueMaps();
	public static final ValueMaps tertiarySettings = new ValueMaps();
	public static final ValueMaps quaternarySettings = new ValueMaps();
	public static class ValueMaps{
		public Map<String,String> stringValues;
		public Map<String,String> idValues;
		public Map<String,String> extraValues;
		public ValueMaps(){
			stringValues = new HashMap<String,String>();
			idValues = new HashMap<String,String>();
			extraValues = new HashMap<String,String>();
		}
	}
}
