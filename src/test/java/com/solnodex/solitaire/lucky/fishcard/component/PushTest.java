/*
 * Feeds push messages to the app through Host.push and checks the analytics event reported for
 * each. It then taps the notification through Host.tap to see whether MainActivity is started.
 * Every message carries the same params and extras, and a type only when one is given.
 */
package com.solnodex.solitaire.lucky.fishcard.component;

import static com.solnodex.solitaire.lucky.fishcard.Host.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solnodex.solitaire.lucky.fishcard.Host;
import com.solnodex.solitaire.lucky.fishcard.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

// A push message runs to the notification; a tap on it opens MainActivity.
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null type leaves the key out rather than storing a null value.
     */
    private static Map<String, String> message(String type) {
        Map<String, String> data = new HashMap<>();
        if (type != null) data.put("type", type);
        data.put("params", "{en=Title}");
        data.put("extras", "{en=Text}");
        return data;
    }

    @Test
    public void pushIsReportedAndItsNotificationTapOpensTheGame() throws Exception {
        Host.push(message(null));
        assertEquals("[null]", standIn("MobclickAgent.onEvent  ").toString());

        Host.tap();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK; the mask
        // checks only that bit among the flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tap adds a second event, so the list grows to two nulls.
        assertEquals("[null, null]", standIn("MobclickAgent.onEvent  ").toString());
    }

    @Test
    public void typedPushIsReportedWithItsTypeButItsTapCarriesNoAction() throws Exception {
        Host.push(message("promo"));
        assertEquals("[promo]", standIn("MobclickAgent.onEvent  ").toString());

        // the action and the type are put under one (empty) extra name, so the type wins
        Host.tap();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
