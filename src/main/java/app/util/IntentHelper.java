/*
 * Builds an app-store intent for a package, with a check for a usable network. buildMarketIntent
 * can first gate on isNetworkAvailable. It then forms a URI from marketUriPrefix plus either this
 * app's own package or the target package with a tail built from this app's package name and a
 * stored value. If an activity from marketPackage resolves, it pins the intent to that activity.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.bridge.AppBridge;

import codec.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class IntentHelper {

    private static String marketPackage = StringDecoder.decode(new byte[]{}, "");

    public static String marketUriPrefix = StringDecoder.decode(new byte[]{}, "");

    private static final String marketUrl = StringDecoder.decode(new byte[]{}, "");

    protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Stays null if the lookup in the static block throws NoSuchAlgorithmException, which is only
     * printed.
     */
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (null == connMgr) {
            return false;
        }
        // From API 21 each Network is checked and VPN networks are skipped, so a connected VPN
        // alone counts as offline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connMgr.getAllNetworks();
            for (Network ni : networks) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(ni);
                if (null != networkInfo && ConnectivityManager.TYPE_VPN != networkInfo.getType()
                        && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            // Before API 21 any connected entry counts, VPN or not, and a null array means
            // offline.
            NetworkInfo[] nis = connMgr.getAllNetworkInfo();
            if (null == nis) {
                return false;
            }
            for (NetworkInfo ni : nis) {
                if (ni.isConnected()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static Intent getMarketIntent(Context context, String packageName) {
        return buildMarketIntent(context, packageName, true);
    }

    public static Intent buildMarketIntent(Context context, String packageName,
                                           boolean isNeedNetworkCheck) {
        // With the check on and no network, the caller gets null instead of an intent.
        if (isNeedNetworkCheck && !isNetworkAvailable(context)) {
            return null;
        }
        String pkgName = context.getPackageName();
        // Drops the first four characters of this app's package name when it is longer than four,
        // then turns dots into underscores; for example, 'com.example.app' becomes 'example.app'
        // and then 'example_app'.
        pkgName = pkgName.length() > 4 ? pkgName
                .substring(4, pkgName.length()) : pkgName;
        pkgName = pkgName.replace('.', '_');

        String uriStr;
        // An empty target or this app's own package links to this app's entry with no tail added.
        if (TextUtils.isEmpty(packageName)
                || TextUtils.equals(packageName, context.getPackageName())) {
            uriStr = context.getPackageName();
        } else {
            uriStr = packageName
                    + StringDecoder.decode(new byte[]{}, "")
                    + pkgName;

            // The stored value is read from AppBridge with an empty default and appended only when
            // non-empty.
            String ref = AppBridge.getString(
                    StringDecoder.decode(new byte[]{}, ""), "");
            if (!TextUtils.isEmpty(ref)) {
                uriStr += StringDecoder.decode(new byte[]{}, "") + ref;
            }
        }

        Intent marketIntent = new Intent(
                StringDecoder.decode(new byte[]{}, ""),
                Uri.parse(marketUriPrefix + uriStr));
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> infos = context.getPackageManager()
                .queryIntentActivities(marketIntent, 0);
        // Only the first resolved activity whose package equals marketPackage is pinned; if none
        // match, the intent stays implicit and the system picks the handler.
        for (ResolveInfo info : infos) {
            if (TextUtils.equals(
                    info.activityInfo.applicationInfo.packageName,
                    marketPackage)) {
                ComponentName name = new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                marketIntent.setComponent(name);
                break;
            }

        }
        return marketIntent;
    }

}
