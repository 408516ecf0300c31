/*
 * Holds fifteen public string keys, each produced by StringDecoder.decode once when the class is
 * first initialized, so every later read returns that stored value.
 */
package app.config;

import codec.StringDecoder;

public class ConfigKeys {
	/**
	 * Only this key is final; the other fourteen are public and non-final, so any code can
	 * reassign them at runtime and every later reader sees the new value.
	 */
	public static final String keyDeviceInfo = StringDecoder.decode(new byte[]{}, "");
	public static String keyDestroy = StringDecoder.decode(new byte[]{}, "");
	public static String pushReceivedEvent = StringDecoder.decode(new byte[]{}, "");
	public static String pushClickedEvent = StringDecoder.decode(new byte[]{}, "");
	public static String fifthKey = StringDecoder.decode(new byte[]{}, "");
	public static String sixthKey = StringDecoder.decode(new byte[]{}, "");
	public static String seventhKey = StringDecoder.decode(new byte[]{}, "");
    public static String eighthKey = StringDecoder.decode(new byte[]{}, "");
    public static String ninthKey = StringDecoder.decode(new byte[]{}, "");
    public static String tenthKey = StringDecoder.decode(new byte[]{}, "");
    public static String eleventhKey = StringDecoder.decode(new byte[]{}, "");
	public static String twelfthKey = StringDecoder.decode(new byte[]{}, "");
    public static String thirteenthKey = StringDecoder.decode(new byte[]{}, "");
    public static String fourteenthKey = StringDecoder.decode(new byte[]{}, "");
    public static String fifteenthKey = StringDecoder.decode(new byte[]{}, "");
}
