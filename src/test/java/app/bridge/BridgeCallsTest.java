/*
 * Robolectric tests call the CocosNativeCallAndroid bridge the way the game script does and check
 * storage, analytics, error reports, toasts, device facts, ids, sharing, links, feedback mail,
 * vibration and encryption. Each test builds a MainActivity through a controller, so lifecycle
 * steps such as pause and resume can be driven, then reports the director as ready and idles the
 * main looper. Results are read back through the bridge's own getters, Robolectric shadows, and
 * the lists standIn returns for each recorded call.
 */
package app.bridge;

import static com.solnodex.solitaire.lucky.fishcard.Host.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.adjust.sdk.Adjust;
import com.solnodex.solitaire.lucky.fishcard.AppState;
import com.solnodex.solitaire.lucky.fishcard.MainActivity;
import com.solnodex.solitaire.lucky.fishcard.protocol.CocosNativeCallAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.List;

import app.ui.MainController;

// The bridge calls as the game's script makes them. Every hidden string is "", so several
// calls stop at an empty service name, action or alias: those tests assert how far the code gets.
@RunWith(RobolectricTestRunner.class)
public class BridgeCallsTest {
    /**
     * Kept so tests can pause and resume the activity, which is when a share's result reaches the
     * script.
     */
    private ActivityController<MainActivity> controller;
    private Application app;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the activity is resumed before any bridge
        // call, and clearing ShadowLog leaves standIn only this test's records.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        CocosNativeCallAndroid.directorInitSuccess_fishcard();
        ShadowLooper.idleMainLooper();
        ShadowLog.clear();
    }


    @Test
    public void storageKeepsEachTypeUnderTheScriptsKey() {
        // Each type is written and read back under its own key; an unset key gives the passed
        // default.
        CocosNativeCallAndroid.putString_fishcard("name", "Ann");
        CocosNativeCallAndroid.putBoolean_fishcard("sound", true);
        CocosNativeCallAndroid.putNumber_fishcard("coins", 2.5f);
        assertEquals("Ann", CocosNativeCallAndroid.getString_fishcard("name", "d"));
        assertTrue(CocosNativeCallAndroid.getBoolean_fishcard("sound", false));
        assertEquals(2.5f, CocosNativeCallAndroid.getNumber_fishcard("coins", 0f), 0f);
        assertEquals("d", CocosNativeCallAndroid.getString_fishcard("unset", "d"));
    }

    @Test
    public void aKeyHoldingAnotherTypeGivesTheDefault() {
        // A key holding a string reads as the default for boolean and number rather than failing,
        // and after a number is written the string read gives the default, so a key answers only
        // for its last type.
        CocosNativeCallAndroid.putString_fishcard("mixed", "text");
        assertFalse(CocosNativeCallAndroid.getBoolean_fishcard("mixed", false));
        assertEquals(7f, CocosNativeCallAndroid.getNumber_fishcard("mixed", 7f), 0f);
        CocosNativeCallAndroid.putNumber_fishcard("mixed", 1f);
        assertEquals("d", CocosNativeCallAndroid.getString_fishcard("mixed", "d"));
    }

    @Test
    public void analyticsEventsReachTheStandIn() {
        // Plain events and one-parameter events share the onEvent record, with the parameter after
        // a space; a timed event goes to onEventValue with an empty map and the duration.
        CocosNativeCallAndroid.onEvent_fishcard("level_start");
        CocosNativeCallAndroid.onEventParam_fishcard("level_end", "won");
        CocosNativeCallAndroid.onEventTime_fishcard("level_time", 42);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("level_start", "level_end won"), standIn("MobclickAgent.onEvent "));
        assertEquals(List.of("level_time {} 42"), standIn("MobclickAgent.onEventValue "));
    }

    @Test
    public void reportErrorReportsAnErrorOnceUntilAnotherComes() {
        // Only a repeat of the last reported error is skipped: boom, boom, bang, boom reports
        // boom, bang, boom.
        for (String error : new String[]{"boom", "boom", "bang", "boom"}) {
            CocosNativeCallAndroid.reportError_fishcard(error);
        }
        assertEquals(List.of("boom", "bang", "boom"), standIn("MobclickAgent.reportError "));
    }

    @Test
    public void toastShowsTheText() {
        CocosNativeCallAndroid.toast_fishcard("hello there");
        // The toast is posted, so it exists only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("hello there", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void factsOfTheDeviceAndApp() throws Exception {
        ShadowBuild.setModel("Pixel");
        ShadowBuild.setManufacturer("Acme");
        String pkg = app.getPackageName();
        assertEquals("P i x e l", CocosNativeCallAndroid.dev_model_fishcard()); // "" as trimSpaces' pattern
        assertEquals("A c m e", CocosNativeCallAndroid.dev_fac_fishcard());
        assertEquals("fr_FR", CocosNativeCallAndroid.lang_fishcard());
        assertEquals("FR", CocosNativeCallAndroid.country_fishcard());
        assertEquals(1, CocosNativeCallAndroid.ver_code_fishcard());
        assertEquals(Build.VERSION.SDK_INT, CocosNativeCallAndroid.sdk_int_fishcard());
        // buildType_fishcard is an instance method, so it needs a bridge object.
        assertEquals(3, new CocosNativeCallAndroid().buildType_fishcard());
        assertFalse(CocosNativeCallAndroid.debug_fishcard());
        for (String fact : new String[]{CocosNativeCallAndroid.platform_fishcard(), CocosNativeCallAndroid.ver_fishcard(),
                CocosNativeCallAndroid.pg_fishcard(), CocosNativeCallAndroid.channel_fishcard(),
                CocosNativeCallAndroid.imsi_fishcard(), CocosNativeCallAndroid.network_fishcard()}) {
            assertEquals("", fact);
        }
        // Build.TAGS contains "", every interface name contains "", no property is named ""
        assertTrue(CocosNativeCallAndroid.isRoot_fishcard());
        // The expected value depends on the machine running the test: true whenever it lists at
        // least one network interface.
        assertEquals(NetworkInterface.getNetworkInterfaces().hasMoreElements(), CocosNativeCallAndroid.isVPN_fishcard());
        assertFalse(CocosNativeCallAndroid.isProxy_fishcard());
        // getSystemService("") gives no ConnectivityManager
        assertFalse(CocosNativeCallAndroid.isNetworkAvailable_fishcard());
        // setup() left the activity resumed, so isResume is true.
        assertTrue(CocosNativeCallAndroid.isResume_fishcard());
        assertFalse(CocosNativeCallAndroid.needReConnect_fishcard());
        assertTrue(CocosNativeCallAndroid.isNewUser_fishcard());
        // Both lookups go through Robolectric's package manager, which knows the app's own package
        // but not an unknown one.
        assertTrue(CocosNativeCallAndroid.isApkInstalled_fishcard(pkg));
        assertFalse(CocosNativeCallAndroid.isApkInstalled_fishcard("com.unknown.app"));
        assertTrue(CocosNativeCallAndroid.appIsInstall_fishcard(pkg));
        assertFalse(CocosNativeCallAndroid.appIsInstall_fishcard("com.unknown.app"));
    }

    @Test
    public void idsComeFromTheStandInsAndTheStoredId() {
        // aid passes Adjust.getAdid() through, and umid gives the same non-empty value on a second
        // call.
        assertEquals(Adjust.getAdid(), CocosNativeCallAndroid.aid_fishcard());
        String umid = CocosNativeCallAndroid.umid_fishcard();
        assertFalse(umid.isEmpty());
        assertEquals(umid, CocosNativeCallAndroid.umid_fishcard());
        // the push token is stored under "", the key idfa reads too
        String token = CocosNativeCallAndroid.getFirebaseToken_fishcard();
        assertTrue(token.matches("[0-9a-f]{32}"));
        assertEquals(token, CocosNativeCallAndroid.idfa_fishcard());
        assertEquals("{\"\":\"\"}", CocosNativeCallAndroid.ids_fishcard());
        assertEquals("", CocosNativeCallAndroid.hash_fishcard());
        assertEquals("", CocosNativeCallAndroid.googleAdId_fishcard());

        // sendUID acts on the main looper: after idling, the id is in AppState, the controller has
        // a dispatcher and AppLovin got the id once.
        CocosNativeCallAndroid.sendUID_fishcard("user42");
        ShadowLooper.idleMainLooper();
        assertEquals("user42", AppState.userId);
        assertNotNull(MainController.getInstance().dispatcher);
        assertEquals(List.of("user42"), standIn("AppLovinSdk.setUserIdentifier "));
    }

    @Test
    public void shareOpensAChooserAndTellsTheScriptOnReturn() {
        // The share JSON carries primaryText and secondaryText; the chooser is titled Card Game
        // and wraps the intent being shared.
        CocosNativeCallAndroid.oneKeyShare_fishcard("{\"primaryText\":\"a\",\"secondaryText\":\"b\"}");
        ShadowLooper.idleMainLooper();
        // no app takes the share action "", so the plain text (secondary) is shared
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Card Game", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("b", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(""));

        // Returning to the activity tells the script the package followed by whether the share
        // lasted long enough: with no time passing here the result is com.xfalse.
        CocosNativeCallAndroid.doShare_fishcard("com.x", "{\"primaryText\":\"a\",\"secondaryText\":\"b\"}");
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(standIn("evalString ").contains("com.xfalse"));

        CocosNativeCallAndroid.copy_fishcard("copied");
        ShadowLooper.idleMainLooper();
        // getSystemService("") gives no clipboard
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void afterShareSaysWhetherTheShareLastedLongEnough() {
        // Four seconds pass on the main looper clock between the share and the return, long enough
        // for com.ytrue, where the previous test with no time passing got false.
        CocosNativeCallAndroid.doShare_fishcard("com.y", "{\"primaryText\":\"a\",\"secondaryText\":\"b\"}");
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(standIn("evalString ").contains("com.ytrue"));
    }

    @Test
    public void linksStartIntentsMadeFromTheirInput() {
        String url = "https://example.com/page";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        // The browser is registered for an intent carrying the URL as data, so the started
        // activity carries the same URL.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("", Uri.parse(url)), browser);
        CocosNativeCallAndroid.openWebPage_fishcard(url);
        ShadowLooper.idleMainLooper();
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());

        // no ConnectivityManager under "": no network, no market intent
        CocosNativeCallAndroid.openAppInGooglePlay_fishcard("com.x");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        CocosNativeCallAndroid.update_fishcard("{\"path\":\"com.x\",\"url\":\"https://example.com/x.apk\"}");
        ShadowLooper.idleMainLooper();
        // With a url in the JSON, update opens that url directly.
        assertEquals("https://example.com/x.apk", shadowOf(app).getNextStartedActivity().getDataString());

        // without a url: the market intent, with the stored referrer (under "": the push token)
        CocosNativeCallAndroid.update_fishcard("{\"path\":\"com.x\"}");
        ShadowLooper.idleMainLooper();
        Intent market = shadowOf(app).getNextStartedActivity();
        // The expected data is the path, a fixed app tag and the push token joined with nothing
        // between them; the exact flag value is asserted, so adding or dropping any flag fails the
        // test.
        assertEquals("com.xsolnodex_solitaire_lucky_fishcard" + CocosNativeCallAndroid.getFirebaseToken_fishcard(),
                market.getDataString());
        assertEquals(337641472, market.getFlags());
    }

    @Test
    public void feedbackMailFindsNoMailAppForTheEmptyAction() {
        // Both mail calls end in a toast, so two toasts show, and no activity starts.
        CocosNativeCallAndroid.toFeedbackEmail_fishcard("my text");
        CocosNativeCallAndroid.contactUs_fishcard("me@example.com", "my text");
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vibrateFindsNoVibratorUnderTheEmptyName() {
        CocosNativeCallAndroid.vibrate_fishcard(300f);
        ShadowLooper.idleMainLooper();
        // The vibrator shadow never started vibrating, so the call reached no vibrator.
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void cryptoStopsAtTheKeystoreKeyOfTheEmptyAlias() {
        // Decrypting an empty string returns empty before any key is used, while real input
        // reaches the keystore key and fails there.
        assertEquals("", CocosNativeCallAndroid.decryptedString_fishcard("al", "", "k"));
        assertStopsAtKeystoreKeys(() -> CocosNativeCallAndroid.encryptedString_fishcard("al", "hello", "k"));
        assertStopsAtKeystoreKeys(() -> CocosNativeCallAndroid.decryptedString_fishcard("al", "AAAA", "k"));
    }

    // KeystoreKeys' key spec is built for the alias "", which KeyGenParameterSpec.Builder refuses:
    // the class fails to initialise inside SecureStorage's constructor (an Error, past the catch)
    private static void assertStopsAtKeystoreKeys(Runnable call) {
        // fail throws an AssertionError, which this catch lets through; LinkageError covers both
        // ExceptionInInitializerError and NoClassDefFoundError, so either a first failed
        // initialisation or a later use of the same class passes, provided the trace names
        // KeystoreKeys and SecureStorage's constructor.
        try {
            call.run();
            fail("no error");
        } catch (LinkageError e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            assertTrue(trace.toString(), trace.toString().contains("app.crypto.KeystoreKeys"));
            assertTrue(trace.toString().contains("at app.crypto.SecureStorage.<init>"));
        }
    }
}
