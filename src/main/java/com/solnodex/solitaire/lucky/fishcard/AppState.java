package com.solnodex.solitaire.lucky.fishcard;

public class AppState {

    public static String textSetting1 = "";
    public static String textSetting2 = "";
    public static boolean enabledFlag1 = true;
    public static boolean enabledFlag2 = true;
    public static boolean enabledFlag3 = true;
    public static boolean flag4 = false;
    public static boolean flag5 = false;

}
