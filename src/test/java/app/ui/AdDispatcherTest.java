/*
 * Checks that sendUID_fishcard, once the director is ready, builds MainController's dispatcher,
 * hands the uid to AppLovin and sets up both offerwalls on the running activity. It also checks
 * that openOfferWall_fishcard then reaches neither offerwall SDK for any of the names tried.
 */
package app.ui;

import static com.solnodex.solitaire.lucky.fishcard.Host.standIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solnodex.solitaire.lucky.fishcard.MainActivity;
import com.solnodex.solitaire.lucky.fishcard.protocol.CocosNativeCallAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.offerwall.OfferwallBase;

@RunWith(RobolectricTestRunner.class)
public class AdDispatcherTest {
    /**
     * dispatcher lives on the MainController singleton, so it is nulled to make each test build
     * its own. ShadowLog.clear drops lines logged by earlier tests.
     */
    @Before
    public void reset() {
        MainController.getInstance().dispatcher = null;
        ShadowLog.clear();
    }


    /**
     * Reads a private offerwall field by reflection and returns the activity it was built with.
     * assertNotNull names the field when the dispatcher left it null.
     */
    private static Activity offerwallActivity(AdDispatcher d, String field) throws Exception {
        Field f = AdDispatcher.class.getDeclaredField(field);
        f.setAccessible(true);
        OfferwallBase wall = (OfferwallBase) f.get(d);
        assertNotNull(field, wall);
        return wall.activity;
    }

    // sendUID then openOfferWall. The ids AdDispatcher compares with are empty (given data),
    // so neither the empty name nor a name with the compared hash reaches an offerwall.
    @Test
    public void uidThenOfferwallRunsThroughDispatcher() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        CocosNativeCallAndroid.directorInitSuccess_fishcard();
        CocosNativeCallAndroid.sendUID_fishcard("u42");
        ShadowLooper.idleMainLooper();

        AdDispatcher d = MainController.getInstance().dispatcher;
        assertNotNull(d);
        assertTrue(standIn("").contains("AppLovinSdk.setUserIdentifier u42"));
        assertSame(a, offerwallActivity(d, "tapjoyOfferwall"));
        assertSame(a, offerwallActivity(d, "ironSourceOfferwall"));
        assertTrue(standIn("").contains("IronSource.load offerwall"));

        // Clearing here means the loop below sees only lines logged by the open calls.
        ShadowLog.clear();
        for (String name : new String[]{"", "ironsource", "tapjoy"}) {
            CocosNativeCallAndroid.openOfferWall_fishcard(name);
        }
        // Runs whatever the open calls posted before the log is checked.
        ShadowLooper.idleMainLooper();
        for (String line : standIn("")) {
            assertFalse(line, line.startsWith("IronSource.") || line.startsWith("Tapjoy."));
        }
    }
}
