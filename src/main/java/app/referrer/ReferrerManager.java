/*
 * Reads the install referrer through InstallReferrerClient, reports selected query parameters from
 * it as an analytics event, saves up to 1024 characters of it with NetworkUtils.saveString and
 * notifies MainController.game when one exists. One instance is reached through getInstance; init
 * opens a connection, and the setup callback reads the referrer and ends that connection. On each
 * service disconnect, init runs again at once while no referrer has been received and fewer than
 * 100 retries happened; otherwise it is posted every three minutes on a shared Handler until the
 * retry count reaches 120.
 */
package app.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import codec.StringDecoder;
import app.ui.MainController;
import app.util.AnalyticsHelper;
import app.util.NetworkUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferrerManager {
    public static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Holder idiom: the instance is built when getInstance first touches Holder, and class
     * initialization guarantees it is built once.
     */
    private static class Holder {
        private final static ReferrerManager instance = new ReferrerManager();
    }

    public static ReferrerManager getInstance() {
        return Holder.instance;
    }

    private ReferrerManager() {
    }

    private InstallReferrerClient referrerClient;

    /**
     * Set only after a non-empty referrer has been handled; on disconnect it chooses between an
     * immediate and a delayed reconnect.
     */
    private static boolean referrerReceived = false;

    /**
     * Counts disconnect callbacks across all init calls and is not reset in this class, so the 100
     * and 120 limits hold for the whole process.
     */
    private static int retryCount = 0;

    public void init(final Context context) {
        // A restricted context skips the lookup: no connection is opened and no retry is scheduled
        // from this call.
        if (context.isRestricted()) {
            return;
        }
        // Each call builds a new client and overwrites referrerClient; both callbacks read this
        // field, not a local copy.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // A response counts only when at least one timestamp is positive;
                            // otherwise referrerReceived stays false and later disconnects keep
                            // retrying.
                            if (response.getInstallBeginTimestampSeconds() > 0 || response.getReferrerClickTimestampSeconds() > 0) {
                                String referrer = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + referrer);
                                if (!TextUtils.isEmpty(referrer)) {
                                    // handleReferrer runs before the flag is set, so an exception
                                    // thrown inside it is caught below and leaves referrerReceived
                                    // false.
                                    handleReferrer(context.getApplicationContext(), referrer);
                                    referrerReceived = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                        break;
                }
                // The connection is ended after every response code, including codes the switch
                // does not list.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
                // Reconnect right away at first, later every three minutes until the retry limit is reached
                if (!referrerReceived && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else {
                    retryCount++;
                    // Example: after 100 immediate retries retryCount is 100; disconnects that
                    // raise it to 101 through 119 post a delayed init, and the one that reaches
                    // 120 cancels any pending run and stops.
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    // The runnable is created once and reused so removeCallbacks can cancel it; it
                    // captures the context of the init call that created it.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    handler.postDelayed(runnable, 60 * 3 * 1000);
                }
            }
        });
    }

    /**
     * new Handler() binds to the looper of the thread that initializes this class, and it throws
     * if that thread has none.
     */
    private static final Handler handler = new Handler();
    private Runnable runnable = null;

    private void handleReferrer(Context context, String referrer) {
        // Reporting uses the full referrer; only the saved copy is cut to 1024 characters.
        reportReferrer(context, referrer);
        if (referrer.length() > 1024) {
            referrer = referrer.substring(0, 1024);
        }
        NetworkUtils.saveString(context, StringDecoder.decode(new byte[]{}, ""), referrer);
        if (MainController.game != null) {
            MainController.game.onReceiveAdwords();
        }
    }

    private void reportReferrer(Context context, String referrer) {
        // The referrer is appended to a decoded prefix and parsed as a Uri, so its parameters can
        // be read with getQueryParameter.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);
        List<String> keys = Arrays.asList(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );
        Map<String, String> allInfo = new LinkedHashMap<String, String>();
        for (String key : keys) {
            // Keys whose parameter is missing or empty are left out, so the map holds zero to five
            // entries, in the order of the keys list.
            putQueryParam(uri, key, allInfo);
        }
        for (String k : allInfo.keySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + k + StringDecoder.decode(new byte[]{}, "") + allInfo.get(k));
        }
        // The event is sent even when no key matched, with an empty map.
        AnalyticsHelper.onEvent(context, StringDecoder.decode(new byte[]{}, ""), allInfo);
    }

    private void putQueryParam(Uri uri, String key, Map<String, String> info) {
        // getQueryParameter returns the first value of a repeated key and null when it is absent;
        // isEmpty rejects both null and empty values.
        String value = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(value)) {
            info.put(key, value);
        }
    }
}
