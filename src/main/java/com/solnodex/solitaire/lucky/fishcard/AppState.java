/*
 * Process-wide mutable static state: a user id and a text setting that both start as empty
 * strings, plus five boolean flags with fixed starting values and no synchronization.
 */
package com.solnodex.solitaire.lucky.fishcard;

public class AppState {

    public static String userId = "";
    public static String textSetting2 = "";
    public static boolean networkAvailable = true;
    public static boolean enabledFlag2 = true;
    public static boolean enabledFlag3 = true;
    public static boolean directorReady = false;
    public static boolean isForeground = false;

}
