/*
 * Static Android helpers: typed reads and writes of the default SharedPreferences, dp-to-pixel
 * conversion, whitespace cleanup, and checks of the active network type, JVM proxy properties and
 * network interface names. The preference methods share one SharedPreferences held in a static
 * field. It is created from the first non-null Context passed in and reused afterwards, whatever
 * context later calls supply. Service names, property keys, patterns and returned labels all come
 * from StringDecoder.decode at call time. The public state arrays hold Android state attribute ids
 * and remain mutable by any caller.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import codec.StringDecoder;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

public class NetworkUtils {

    /**
     * Filled lazily by whichever save or get method runs first with a non-null context, and never
     * reset.
     */
    private static SharedPreferences prefs;

    //Resources Strings
    private static final String resourceString = StringDecoder.decode(new byte[]{}, "");

    //Resources States
    public static int [] emptyStateSet = new int[]{};
    public static int [] pressedEnabledState = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    public static int [] pressedState = new int[]{android.R.attr.state_pressed};
    public static int [] selectedState = new int[]{android.R.attr.state_selected};
    public static int [] checkedState = new int[]{android.R.attr.state_checked};
    /**
     * A negated attribute id matches when that state is absent, which here means not enabled.
     */
    public static int [] disabledState = new int[]{-android.R.attr.state_enabled};
    public static int [] enabledState = new int[]{android.R.attr.state_enabled};

    /**
     * A null context drops the write silently. apply() updates the in-memory map at once and
     * writes to disk in the background, so a getInt right afterwards already sees the value.
     */
    public static void saveInt(Context context, String key, int value){

        if(context==null) return;
        if(prefs==null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        prefs.edit().putInt(key, value).apply();

    }

    public static void saveFloat(Context context, String key, float value){

        if(context==null) return;
        if(prefs==null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        prefs.edit().putFloat(key, value).apply();

    }

    public static  void saveString(Context context, String key, String value){

        if(context==null) return;
        if(prefs==null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        prefs.edit().putString(key, value).apply();
    }

    public static  void saveBoolean(Context context, String key, boolean value){

        if(context==null) return;
        if(prefs==null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defaultValue for a null context, or when the key holds a value of another type,
     * since getInt then throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defaultValue){

        if(context==null) return defaultValue;

        if(prefs==null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            // one key may hold a value of another type
            return defaultValue;
        }
    }

    public static  float getFloat(Context context, String key, float defaultValue){

        if(context==null) return defaultValue;

        if(prefs==null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        try {
            return prefs.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            // one key may hold a value of another type
            return defaultValue;
        }
    }

    public static  String getString(Context context, String key, String defaultValue){

        if(context==null) return defaultValue;

        if(prefs==null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            // one key may hold a value of another type
            return defaultValue;
        }
    }

    /**
     * With a non-null context, a null defaultValue is unboxed for prefs.getBoolean and throws
     * NullPointerException, which the catch block does not handle.
     */
    public static  Boolean getBoolean(Context context, String key, Boolean defaultValue){

        if(context==null) return defaultValue;

        if(prefs==null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            // one key may hold a value of another type
            return defaultValue;
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, so the result is 26. Unlike
     * the preference helpers, a null context throws here.
     */
    public static int dpToPx(Context context,int dp){
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Null or empty input returns an empty string. Otherwise every match of the decoded regex
     * becomes a single space, and leading and trailing whitespace is then trimmed.
     */
    public static String trimSpaces(String name){
        if(TextUtils.isEmpty(name))
            return "";
        else
            return name.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
    }

    /**
     * Returns an empty string when the context or the service is missing. Otherwise it returns a
     * decoded label chosen by case: one for Wi-Fi, one for no active network, and one for other
     * types. For mobile it returns the cleaned extra info, or a fallback label when that is empty.
     */
    public static String getNetworkType(Context context) {

        if(context==null)
            return "";

        // The service name is decoded at each call, and the cast requires the returned service to
        // be a ConnectivityManager.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if(connectivityManager==null)
            return "";

        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();

        if (netinfo != null) {
            if (netinfo.getType() == ConnectivityManager.TYPE_WIFI)
                return StringDecoder.decode(new byte[]{}, "");
            else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String mobileName = netinfo.getExtraInfo();

                if(mobileName!=null) mobileName = trimSpaces(mobileName);

                if(TextUtils.isEmpty(mobileName))
                    return StringDecoder.decode(new byte[]{}, "");
                else
                    return mobileName;
            } else return StringDecoder.decode(new byte[]{}, "");
        }

        else return StringDecoder.decode(new byte[]{}, "");

    }

    /**
     * True when any of four decoded system property keys is set at all. The values are not
     * inspected, so an empty value still counts.
     */
    public static boolean isProxy(){

        Properties properties=System.getProperties();

        String firstValue=properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String secondValue=properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String thirdValue=properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String fourthValue=properties.getProperty(StringDecoder.decode(new byte[]{}, ""));

        return firstValue != null || secondValue != null || thirdValue != null || fourthValue != null;

    }

    /**
     * Walks every network interface and returns true on the first name that contains either of two
     * decoded substrings or equals a decoded name. A null name is treated as empty. A
     * SocketException is logged, and the method then reports false, just as when no name matches.
     */
    public static boolean isVPN() {

        try{

            Enumeration en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {

                NetworkInterface vpn = (NetworkInterface) en.nextElement();

                String interfaceName = vpn.getName();

                if(interfaceName==null)
                    interfaceName="";


                if(interfaceName.contains(StringDecoder.decode(new byte[]{}, "")) || interfaceName.equals(StringDecoder.decode(new byte[]{}, ""))
                        || interfaceName.contains(StringDecoder.decode(new byte[]{}, "")))
                    return true;

            }

        } catch (SocketException ex) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }

        return false;
    }

}
