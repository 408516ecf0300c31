/*
 * Holds strings shared by the ad code as public static fields, each produced once, at class
 * initialization, by passing a byte array and a key to StringDecoder.decode. The first five fields
 * are final. The rest, from adLoadFailedEvent on, are plain statics that any class can reassign at
 * run time, so readers see whatever value was last stored.
 */
package app.ads3;

import codec.StringDecoder;

public class AppStrings {

    /**
     * The decode calls run in declaration order when the class first loads. If any call throws,
     * initialization fails, and every later access to AppStrings fails as well.
     */
    public static final String launchEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String firstLaunchEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String resumeEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String firstResumeEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String directorInitEvent = StringDecoder.decode(new byte[]{}, "");
    /**
     * Not final, so an assignment elsewhere changes the value that every later reader in the
     * process sees.
     */
    public static String adLoadFailedEvent = StringDecoder.decode(new byte[]{}, "");
    public static String adShownEvent = StringDecoder.decode(new byte[]{}, "");
    public static String adClosedEvent = StringDecoder.decode(new byte[]{}, "");
    public static String interstitialShownEvent = StringDecoder.decode(new byte[]{}, "");
    /**
     * The numbered fields say nothing about their use in their names, so find their readers before
     * changing or removing one.
     */
    public static String constant10 = StringDecoder.decode(new byte[]{}, "");
    public static String constant11 = StringDecoder.decode(new byte[]{}, "");
    public static String constant12 = StringDecoder.decode(new byte[]{}, "");
    public static String constant13 = StringDecoder.decode(new byte[]{}, "");
    public static String constant14 = StringDecoder.decode(new byte[]{}, "");
    public static String constant15 = StringDecoder.decode(new byte[]{}, "");
    public static String constant16 = StringDecoder.decode(new byte[]{}, "");
    public static String constant17 = StringDecoder.decode(new byte[]{}, "");
    public static String constant18 = StringDecoder.decode(new byte[]{}, "");
    public static String constant19 = StringDecoder.decode(new byte[]{}, "");
    public static String constant20 = StringDecoder.decode(new byte[]{}, "");
    public static String constant21 = StringDecoder.decode(new byte[]{}, "");
    public static String constant22 = StringDecoder.decode(new byte[]{}, "");
    public static String constant23 = StringDecoder.decode(new byte[]{}, "");
    public static String constant24 = StringDecoder.decode(new byte[]{}, "");
    public static String constant25 = StringDecoder.decode(new byte[]{}, "");
    public static String constant26 = StringDecoder.decode(new byte[]{}, "");
    public static String constant27 = StringDecoder.decode(new byte[]{}, "");
    public static String constant28 = StringDecoder.decode(new byte[]{}, "");
    public static String constant29 = StringDecoder.decode(new byte[]{}, "");
    public static String constant30 = StringDecoder.decode(new byte[]{}, "");
    public static String constant31 = StringDecoder.decode(new byte[]{}, "");
    public static String constant32 = StringDecoder.decode(new byte[]{}, "");

}
