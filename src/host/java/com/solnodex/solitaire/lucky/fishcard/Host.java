package com.solnodex.solitaire.lucky.fishcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.ui.MainController;

import com.google.android.finsky.PlayStoreReferrerService;
import com.google.firebase.messaging.RemoteMessage;
import com.solnodex.solitaire.lucky.fishcard.component.FishcardFirebaseMessagingService;
import com.solnodex.solitaire.lucky.fishcard.component.FishcardNotifyBroadcast;
import com.solnodex.solitaire.lucky.fishcard.protocol.CocosNativeCallAndroid;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: the host's part. It launches MainActivity in Robolectric, then reads lines from
 * standard input: a bridge call (a CocosNativeCallAndroid static method and its arguments; the
 * last argument takes the rest of the line) or a host event (pause, resume, back, network, push
 * key=value..., tap, wait seconds), runs it on the main looper and prints what comes back, what the app sends to
 * the script and its stand-ins, and what it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Host {

    /**
     * The counters and last-shown values let each report print only what is new since the one
     * before.
     */
    private ActivityController<MainActivity> controller;
    private int logsShown;
    private int toastsShown;
    private Dialog lastDialog;
    private String frameShown;

    public static void main(String[] args) {
        // JUnit runs the test so Robolectric sets up the Android environment.
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // The store is installed before launch, so it is already there when the app first starts.
        installPlayStore(System.getProperty("referrer", ""));
        controller = launch();
        System.out.println("> MainActivity launched");
        // With false, nothing the launch posted runs yet; only what it already produced is
        // printed.
        report(false);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with '#' are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                Object answer = handle(line);
                if (answer != null) System.out.println("returned: " + answer);
            } catch (Throwable t) {
                // Reflection wraps what the call threw; the cause is printed when there is one.
                Throwable cause = t.getCause() != null ? t.getCause() : t;
                System.out.println("threw: " + cause);
            }
            // Every line is followed by a second of main-looper time, so whatever it posted runs
            // before the next line.
            report(true);
        }
        System.out.println("> end of input");
        report(true);
    }

    /**
     * Launches MainActivity up to resumed, without running what it posted: that runs with the
     * script's first call, as the script starts in the first frames.
     */
    public static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
    }

    /** Gives the Play Store, with its referrer service answering the given referrer (or none). */
    public static void installPlayStore(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        String store = "com.android.vending";
        ComponentName service = new ComponentName(store, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo info = new PackageInfo();
        info.packageName = store;
        info.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = store;
        resolve.serviceInfo.name = service.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, resolve);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new PlayStoreReferrerService(referrer));
        // as on a device, unbinding does not report the service as disconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** Sends the OS's connectivity broadcast, for the action the app's network receiver registered for. */
    public static void network() {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // The receiver is matched by simple class name, and only the first action of its
            // filter is sent.
            if (w.broadcastReceiver.getClass().getSimpleName().equals("NetworkReceiver")) {
                app.sendBroadcast(new Intent(w.intentFilter.getAction(0)));
            }
        }
    }

    /** The lines the stand-ins logged that start with the prefix, less the prefix. */
    public static List<String> standIn(String prefix) {
        List<String> lines = new ArrayList<>();
        // Only lines logged under the "StandIn" tag count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            if (item.msg.startsWith(prefix)) lines.add(item.msg.substring(prefix.length()));
        }
        return lines;
    }

    /** Delivers a push message with the given data to the app's messaging service. */
    public static void push(Map<String, String> data) {
        // setupService makes a new service and runs its onCreate, so each push gets a fresh one.
        Robolectric.setupService(FishcardFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Taps the notification last made: sends the content intent it was built with. */
    public static void tap() throws Exception {
        // Robolectric keeps the created intents in a private static field, read here by
        // reflection.
        Field field = ShadowPendingIntent.class.getDeclaredField("createdIntents");
        field.setAccessible(true);
        // The list is copied so the filtering below leaves Robolectric's own list as it is.
        List<PendingIntent> created = new ArrayList<>((List<PendingIntent>) field.get(null));
        ComponentName receiver = new ComponentName(RuntimeEnvironment.getApplication(), FishcardNotifyBroadcast.class);
        // Only pending intents aimed at the notify receiver are kept.
        created.removeIf(p -> !receiver.equals(shadowOf(p).getSavedIntent().getComponent()));
        // A notification needs both its content and delete intent, so fewer than two means none
        // was made.
        if (created.size() < 2) throw new IllegalStateException("no notification was made");
        // a notification makes its content intent, then its delete intent
        created.get(created.size() - 2).send();
    }

    private Object handle(String line) throws Exception {
        // The line splits into the command and the rest; the rest is "" when there is only one
        // word.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "pause":
                controller.pause();
                return null;
            case "resume":
                controller.resume();
                return null;
            case "back":
                controller.get().onBackPressed();
                return null;
            case "network":
                network();
                return null;
            case "push":
                Map<String, String> data = new LinkedHashMap<>();
                // Each pair splits at its first '=', so "a=b=c" gives key "a" and value "b=c".
                for (String pair : rest.isEmpty() ? new String[0] : rest.split("\\s+")) {
                    int eq = pair.indexOf('=');
                    data.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
                push(data);
                return null;
            case "tap":
                tap();
                return null;
            case "wait":
                // Only whole seconds are accepted; anything else throws NumberFormatException,
                // which is printed as thrown.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(rest)));
                return null;
            default:
                return call(words[0], rest);
        }
    }

    private static Object call(String name, String rest) throws Exception {
        // With overloads, the first one getMethods lists is used, and that order is unspecified.
        for (Method method : CocosNativeCallAndroid.class.getMethods()) {
            if (!method.getName().equals(name)) continue;
            Class<?>[] types = method.getParameterTypes();
            // The split gives at most one word per parameter, so the last one takes the rest:
            // (int, String) with "3 a b" gives 3 and "a b".
            String[] words = types.length == 0 ? new String[0] : rest.split("\\s+", types.length);
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // A missing word counts as "": it throws for int and float, gives false for
                // boolean and "" for String.
                String word = i < words.length ? words[i] : "";
                // parseBoolean gives true only for "true" in any case; any other word gives false.
                if (types[i] == int.class) args[i] = Integer.parseInt(word);
                else if (types[i] == float.class) args[i] = Float.parseFloat(word);
                else if (types[i] == boolean.class) args[i] = Boolean.parseBoolean(word);
                else args[i] = word;
            }
            boolean isStatic = java.lang.reflect.Modifier.isStatic(method.getModifiers());
            // A non-static method runs on a new instance each call.
            return method.invoke(isStatic ? null : new CocosNativeCallAndroid(), args);
        }
        throw new IllegalArgumentException("no such call: " + name);
    }

    /** Runs the main looper for a second, then prints what the app handed to the script and its stand-ins, and what it started. */
    private void report(boolean run) {
        // With run false, the looper is not advanced.
        if (run) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StandIn");
        for (; logsShown < logs.size(); logsShown++) System.out.println("  " + logs.get(logsShown).msg);
        Application app = RuntimeEnvironment.getApplication();
        // Started activities and services are drained, so each one is printed once.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + started + (started.getExtras() == null ? "" : " " + started.getExtras()));
        }
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("  started service: " + service);
        }
        // If several toasts were shown since the last report, only the latest text is printed.
        if (shadowOf(app).getShownToasts().size() > toastsShown) {
            toastsShown = shadowOf(app).getShownToasts().size();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<String> views = new ArrayList<>();
        ViewGroup frame = controller.get().getFrameLayout();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            views.add(child == MainController.getInstance().maskView ? "mask"
                    : child == MainController.getInstance().loadingView ? "loading view"
                    : child.findViewById(R.id.ad_banner_view) != null ? "banner frame" : child.getClass().getSimpleName());
        }
        // The frame is printed only when its list of children changes.
        if (!views.toString().equals(frameShown)) {
            frameShown = views.toString();
            System.out.println("  frame: " + frameShown);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog not seen before is printed.
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            System.out.println("  dialog shown: " + dialog.isShowing());
        }
    }
}
