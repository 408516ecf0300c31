/*
 * Static entry points that let other code reach the Android side: device and identity queries,
 * app-store and URL launching, sharing, clipboard, analytics events, key/value storage, feedback
 * email and process exit. Nearly every method reads the shared static AppConfig.activity, so it
 * must be set before these are called; only toast and hash check it for null first. Methods that
 * touch views or start activities post a Runnable to that activity's UI thread and return at once,
 * while the identity lookups run on the calling thread and may block it. The Adjust advertising
 * id, a stored id and the secure setting id are tried in that order by aid.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import codec.StringDecoder;
import app.model.ExtraInfo;
import app.model.UpdateInfo;
import app.ui.MainController;
import app.util.AnalyticsHelper;
import app.util.AppLog;
import app.util.IntentHelper;
import app.util.NetworkUtils;
import app.util.RootChecker;
import app.util.ShareHelper;

import com.adjust.sdk.Adjust;
import com.ads.R;
import com.solnodex.solitaire.lucky.fishcard.App;
import com.google.gson.Gson;
import com.ut.device.UTDevice;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import org.json.JSONObject;

public class AppBridge {
    /**
     * Log tag shared by logV and logD.
     */
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static void logV(String log) {
        AppLog.verbose(TAG, log);
    }

    public static void logD(String log) {
        AppLog.debug(TAG, log);
    }

    /**
     * Skips the toast when there is no activity, or it is destroyed or finishing, because a toast
     * posted to a dead activity cannot be shown.
     */
    public static void toast(final String message) {
        if (AppConfig.activity == null || AppConfig.activity.isDestroyed() || AppConfig.activity.isFinishing()) {
            return;
        }
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppConfig.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The JSON is parsed on the calling thread; the launch then runs on the UI thread. If the path
     * matches a fixed value (or the two fixed constants compare equal), the store or the given URL
     * is opened directly. Otherwise the installed package is launched, falling back to the store
     * when url is empty or to the URL otherwise. Any exception, such as no activity resolving the
     * intent, is dropped, so the caller gets no signal.
     */
    public static void update(String updateJson) {
        final UpdateInfo info = AppConfig.GSON.fromJson(updateJson, UpdateInfo.class);
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.v(StringDecoder.decode(new byte[]{}, ""), info.getPath());
                    if (TextUtils.equals(info.getPath(), StringDecoder.decode(new byte[]{}, ""))
                            || TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))) {
                        if (TextUtils.isEmpty(info.getUrl())) {
                            Intent intent = IntentHelper.buildMarketIntent(AppConfig.activity, info.getPath(), false);
                            if (intent != null) {
                                AppConfig.activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                            AppConfig.activity.startActivity(intent);
                        }
                    } else {
                        Intent intent = AppConfig.activity.getPackageManager().getLaunchIntentForPackage(info.getPath());
                        if (intent == null) {
                            if (TextUtils.isEmpty(info.getUrl())) {
                                intent = IntentHelper.buildMarketIntent(AppConfig.activity, info.getPath(), false);
                                if (intent != null) {
                                    AppConfig.activity.startActivity(intent);
                                }
                            } else {
                                intent = new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(info.getUrl()));
                                AppConfig.activity.startActivity(intent);
                            }
                        } else {
                            AppConfig.activity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static boolean isRoot() {
        return RootChecker.isDeviceRooted();
    }

    public static boolean isVPN() {
        return NetworkUtils.isVPN();
    }

    public static boolean isProxy() {
        return NetworkUtils.isProxy();
    }

    /**
     * Falls back in order: Adjust id, then stored id, then secure id. Because the first two each
     * poll for up to about 3 s, a device with neither can block the caller for about 6 s before
     * the secure id is returned.
     */
    public static String aid() {
        String adid = getAdjustAdid();
        if (!TextUtils.isEmpty(adid)) {
            return adid;
        }
        String storedId = getStoredId();
        if (!TextUtils.isEmpty(storedId)) {
            return storedId;
        }
        return getSecureId();
    }

    /**
     * Polls up to 30 times with 100 ms sleeps, so it blocks the calling thread for up to about 3 s
     * and must not run on the UI thread. If interrupted it makes one last read instead of waiting
     * further; an empty result after all tries gives "".
     */
    public static String getStoredId() {
        try {
            int retries = 0;
            while (retries < 30) {
                String storedId = readStoredId();
                if (!TextUtils.isEmpty(storedId)) {
                    return storedId;
                }
                retries++;
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return readStoredId();
        }

        return "";
    }

    /**
     * Same polling as getStoredId but against Adjust.getAdid, which can stay empty until the SDK
     * has an id: 30 tries of 100 ms each, then "".
     */
    public static String getAdjustAdid() {
        try {
            String adid;
            int retries = 0;
            while (retries < 30) {
                adid = Adjust.getAdid();
                if (!TextUtils.isEmpty(adid)) {
                    return adid;
                }
                retries++;
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return Adjust.getAdid();
        }

        return "";
    }

    public static String getDeviceId() {
        return getSecureId();
    }

    /**
     * Blocks like getAdjustAdid, then puts both ids into one JSON object under two fixed keys.
     * Returns null, not "", if building the JSON throws.
     */
    public static String getIdsJson() {
        try {
            String adid = getAdjustAdid();
            String deviceId = getDeviceId();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), adid);
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), deviceId);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses App.instance rather than AppConfig.activity as the context, so it can be read before an
     * activity is registered.
     */
    private static String readStoredId() {
        return NetworkUtils.getString(App.instance, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Returns a fixed fallback string both when the setting is empty and when reading it throws,
     * so callers never get null or "" from here.
     */
    public static String getSecureId() {
        try {
            String secureId = Settings.Secure.getString(AppConfig.activity.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(secureId)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return secureId;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static String umid() {
        return UTDevice.getUtdid(AppConfig.activity);
    }

    /**
     * Takes the first signing certificate of this package, parses it as X.509, digests its
     * encoding and returns the digest Base64 with NO_WRAP, so a 32-byte digest would give a single
     * 44-character line. Returns "" when there is no activity or an unchecked exception occurs,
     * and null when the digest algorithm is unavailable or the certificate cannot be encoded.
     */
    public static String hash() {
        try {
            Context context = AppConfig.activity;//强引用上下文
            if (context == null) {
                return "";
            }
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Only signatures[0] is used; with several signers the others do not affect the
            // result.
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);

            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            String hexString = null;
            try {
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] publicKey = md.digest(c.getEncoded());
                return Base64.encodeToString(publicKey, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return hexString;
        } catch (Exception e) {
            return "";
        }
    }

    public static String ver() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Fixed at 1, independent of the package's real version code.
     */
    public static int ver_code() {
        return 1;
    }

    /**
     * Locale.toString gives forms such as "en_US", or just "en" when there is no country.
     */
    public static String lang() {
        return AppConfig.activity.getResources().getConfiguration().locale.toString();
    }

    public static String dev_fac() {
        return NetworkUtils.trimSpaces(Build.MANUFACTURER);
    }

    public static String dev_model() {
        return NetworkUtils.trimSpaces(Build.MODEL);
    }

    public static String network() {
        return NetworkUtils.getNetworkType(AppConfig.activity);
    }

    public static String channel() {
        return "";
    }

    /**
     * isRelease always returns true, so this always returns false; isDebugEnabled is reached only
     * if isRelease is changed.
     */
    public static boolean debug() {
        if (isRelease()) {
            return false;
        }
        return isDebugEnabled();
    }

    public static boolean isRelease() {
        return true;
    }

    public static boolean isDebugEnabled() {
        // Compares two fixed strings, so the result is decided at build time and never changes at
        // run time.
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Enables ShareHelper, then tries to share primaryText. If that share returns false,
     * secondaryText is copied to the clipboard and shared again with a null first argument as
     * plain text.
     */
    public static void oneKeyShare(String extraInfoJson) {
        final ExtraInfo share = new Gson().fromJson(extraInfoJson, ExtraInfo.class);
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.enabled = true;
                if (!ShareHelper.share(AppConfig.activity, StringDecoder.decode(new byte[]{}, ""), share.primaryText)) {
                    //当已知share加载失败，直接分享纯文本
                    ShareHelper.copyToClipboard(AppConfig.activity, share.secondaryText, StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.share(AppConfig.activity, null, share.secondaryText);
                }
            }
        });

    }

    /**
     * Stores the package name in the static ShareHelper.sharePackageName before posting, so the
     * share that runs later on the UI thread sees it. Unlike oneKeyShare it runs on
     * MainController.mainActivity and leaves ShareHelper.enabled unchanged.
     */
    public static void oneKeyShareAlt(String packageName, String extraInfoJson) {
        ShareHelper.sharePackageName = packageName;
        final ExtraInfo share = new Gson().fromJson(extraInfoJson, ExtraInfo.class);
        MainController.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ShareHelper.share(MainController.mainActivity, StringDecoder.decode(new byte[]{}, ""), share.primaryText)) {
                    //当已知share加载失败，直接分享纯文本
                    ShareHelper.copyToClipboard(MainController.mainActivity, share.secondaryText, StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.share(MainController.mainActivity, null, share.secondaryText);
                }
            }
        });

    }

    /**
     * A null intent from IntentHelper means nothing is started; a failing startActivity is
     * dropped.
     */
    public static void openAppInGooglePlay(final String packageName) {
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Intent intent = IntentHelper.getMarketIntent(AppConfig.activity, packageName);
                if (intent != null) {
                    try {
                        AppConfig.activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public static void copy(final String content) {
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.copyToClipboard(AppConfig.activity, content, "");
            }
        });

    }

    public static void onEvent(final String eventName) {
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsHelper.onEvent(AppConfig.activity, eventName);
            }
        });
    }

    public static void onEventParam(final String eventName, final String eventParams) {
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsHelper.onEvent(AppConfig.activity, eventName, eventParams);
            }
        });
    }

    /**
     * Sends the event with an empty parameter map and interval as its value.
     */
    public static void onEventTime(final String eventName, final int interval) {
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsHelper.onEventValue(AppConfig.activity, eventName, new HashMap<String, String>(), interval);
            }
        });
    }

    /**
     * The four storage helpers use AppConfig.activity as the context, while readStoredId uses
     * App.instance; both reach the same NetworkUtils store only if NetworkUtils resolves the same
     * preferences from either context.
     */
    public static void putString(String key, String value) {
        NetworkUtils.saveString(AppConfig.activity, key, value);
    }

    public static String getString(String key, String defaultValue) {
        return NetworkUtils.getString(AppConfig.activity, key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return NetworkUtils.getBoolean(AppConfig.activity, key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        NetworkUtils.saveBoolean(AppConfig.activity, key, value);
    }

    public static void openWebPage(final String url) {
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), webpage);
                // Starting only when some activity resolves the intent avoids
                // ActivityNotFoundException for URLs no installed app can open.
                if (intent.resolveActivity(AppConfig.activity.getPackageManager()) != null) {
                    AppConfig.activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Ends the whole process from the UI thread, so no later posted Runnable or pending write on
     * other threads can be relied on to finish.
     */
    public static void exit() {
        AppConfig.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.exit(0);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * An app with no launcher entry counts as not installed here, since only a launch intent is
     * checked.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            Intent intent = AppConfig.activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    public static void sendFeedbackEmail(Context context,
                                    String address,
                                    int typePosition,
                                    String content,
                                    String contactInfo,
                                    String imgBase64Watermark) {
        // Stays "" if this package cannot be found, which then leaves the subject as just the app
        // name.
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // Technical information
        String appName = context.getString(R.string.app_name);
        // Each labelled line is appended in a fixed order: content, optional watermark, contact,
        // device, OS release, app version, locale. Java string concatenation turns a null
        // contactInfo into the text "null".
        String bodyTechInfo = "";
        bodyTechInfo += content + "\n\n";
        // The watermark section is added only for non-empty input, so an empty or null value adds
        // nothing.
        if (!TextUtils.isEmpty(imgBase64Watermark)) {
            bodyTechInfo += StringDecoder.decode(new byte[]{}, "") + imgBase64Watermark;
        }
        bodyTechInfo += StringDecoder.decode(new byte[]{}, "") + contactInfo;
        bodyTechInfo += StringDecoder.decode(new byte[]{}, "") + Build.MANUFACTURER + " " + Build.MODEL;
        bodyTechInfo += StringDecoder.decode(new byte[]{}, "") + Build.VERSION.RELEASE;
        bodyTechInfo += StringDecoder.decode(new byte[]{}, "") + appVersion;
        bodyTechInfo += StringDecoder.decode(new byte[]{}, "") + context.getResources().getConfiguration().locale.toString();
        bodyTechInfo += "\n\n";

        // Replace new line characters
        bodyTechInfo = bodyTechInfo.replaceAll("\n", StringDecoder.decode(new byte[]{}, ""));

        // Compose the message
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // Address, subject (app name directly followed by version) and body are each URI-encoded
        // separately before being joined with fixed separators, so characters such as '&' or '?'
        // in the user's text cannot break the URI.
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, "") +
                Uri.encode(address) + StringDecoder.decode(new byte[]{}, "") + Uri.encode(appName + appVersion)
                + StringDecoder.decode(new byte[]{}, "") + Uri.encode(bodyTechInfo)));

        // Send it
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // Goes through a chooser so the user picks the mail app; when no app resolves the
            // intent a short toast is shown instead.
            context.startActivity(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, "")));
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }
}
