/*
 * Starts the app against a Play Store that answers a given install referrer, then checks what
 * getString_fishcard returns, what goes to analytics and to the script, and how a lost Play Store
 * connection is retried. Each test idles the main looper after starting, so posted work has run
 * before its asserts.
 */
package app.referrer;

import static com.solnodex.solitaire.lucky.fishcard.Host.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solnodex.solitaire.lucky.fishcard.AppState;
import com.solnodex.solitaire.lucky.fishcard.Host;
import com.solnodex.solitaire.lucky.fishcard.MainActivity;
import com.solnodex.solitaire.lucky.fishcard.protocol.CocosNativeCallAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

// The Play Store's install referrer, read at start.
@RunWith(RobolectricTestRunner.class)
public class ReferrerManagerTest {

    /**
     * ReferrerManager keeps referrerReceived and retryCount in static fields that outlive a test,
     * so reflection sets them back to false and 0. Field.set unboxes each value, so each name
     * needs a value of its field's type.
     */
    @Before
    public void firstRun() throws Exception {
        AppState.directorReady = false;
        for (String name : new String[]{"referrerReceived", "retryCount"}) {
            Field field = ReferrerManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("retryCount") ? (Object) 0 : (Object) false);
        }
    }

    /**
     * Host.installPlayStore must come before Host.launch so the start finds the referrer.
     * directorInitSuccess_fishcard follows the launch, and the last idle runs what both posted.
     */
    private static void launch(String referrer) {
        Host.installPlayStore(referrer);
        Host.launch();
        CocosNativeCallAndroid.directorInitSuccess_fishcard();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void referrerIsStoredReportedAndHandedToTheScript() {
        launch("utm_source=a&utm_campaign=b");
        assertEquals("utm_source=a&utm_campaign=b", CocosNativeCallAndroid.getString_fishcard("", ""));
        // its query keys are hidden (empty), so the report carries none of them
        assertTrue(standIn("MobclickAgent.onEvent  ").contains("{}"));
        // onReceiveAdwords (the launch's onResume came before the director was ready)
        assertEquals(1, standIn("evalString").size());
    }

    @Test
    public void launchWithoutReferrerStoresAndReportsNothing() {
        launch("");
        assertEquals(1, standIn("PlayStore.getInstallReferrer").size());
        assertFalse(standIn("MobclickAgent.onEvent  ").contains("{}"));
        assertEquals(0, standIn("evalString").size());
    }

    @Test
    public void lostConnectionIsRetriedAtOnceThenEveryThreeMinutesUpToTheLimit() {
        Host.installPlayStore("");
        // a Play Store that drops every connection once it has answered
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(101, standIn("PlayStore.getInstallReferrer").size());
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        assertEquals(102, standIn("PlayStore.getInstallReferrer").size());
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        // Trace: 101 requests at start, then one per 3 minutes gives 102. Two more hours would
        // allow 40 more, but the count stops at 120, so the limit, not the clock, ends the
        // retries.
        assertEquals(120, standIn("PlayStore.getInstallReferrer").size());
    }
}
