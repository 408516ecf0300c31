/*
 * Launches MainActivity through Robolectric and checks the start-up wiring. It also checks which
 * lifecycle calls reach the script before and after the director is ready, the mask fade on
 * director ready, and the loading overlay. Each test starts from a fresh activity with
 * AppState.directorReady cleared, and idles the main looper so posted work has run before
 * asserting.
 */
package com.solnodex.solitaire.lucky.fishcard;

import static com.solnodex.solitaire.lucky.fishcard.Host.standIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.solnodex.solitaire.lucky.fishcard.protocol.CocosNativeCallAndroid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.bridge.AppConfig;
import app.ui.MainController;

// Start, lifecycle, director ready, loading overlay.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainController main;

    /**
     * directorReady is a static flag, so it is cleared before each launch; otherwise a ready state
     * left by an earlier test would let lifecycle calls reach the script.
     */
    @Before
    public void launch() {
        AppState.directorReady = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = MainController.getInstance();
    }

    @Test
    public void startSetsUpTheAppAndStoresThePushToken() {
        ShadowLooper.idleMainLooper();
        assertSame(controller.get(), AppConfig.activity);
        // The mask sits on the activity's frame layout from the start, while the loading view
        // stays detached until showLoading.
        assertSame(controller.get().getFrameLayout(), main.maskView.getParent());
        assertNull(main.loadingView.getParent());
        assertTrue(standIn("AppLovinSdk.").contains("initializeSdk"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver.getClass().getSimpleName().equals("NetworkReceiver")));
        assertTrue(standIn("MobclickAgent.onResume").size() == 1);
        assertEquals(32, CocosNativeCallAndroid.getFirebaseToken_fishcard().length());
    }

    @Test
    public void lifecycleReachesTheScriptOnlyOnceTheDirectorIsReady() {
        controller.pause();
        ShadowLooper.idleMainLooper();
        assertEquals(0, standIn("evalString").size());

        CocosNativeCallAndroid.directorInitSuccess_fishcard();
        controller.resume();
        controller.pause();
        controller.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        // onResume and afterShare (nothing shared: no call), onPause, onBackPressed
        assertEquals(3, standIn("evalString").size());
        // One pause came before the director was ready and one after, so analytics pauses are not
        // held back by the director.
        assertEquals(2, standIn("MobclickAgent.onPause").size());

        Host.network();
        ShadowLooper.idleMainLooper();
        // the connectivity service is looked up by its hidden, empty name: no network is seen
        assertEquals(" false", standIn("evalString").get(3));
        assertFalse(AppState.networkAvailable);
    }

    @Test
    public void directorReadyReportsAndFadesTheMaskOut() {
        CocosNativeCallAndroid.directorInitSuccess_fishcard();
        assertTrue(AppState.directorReady);
        ShadowLooper.idleMainLooper();
        assertEquals(1, standIn("MobclickAgent.onEventValue").size());
        // The fade is timed: 700 ms of looper time lets it finish and remove the mask.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertNull(main.maskView.getParent());
    }

    @Test
    public void loadingOverlayIsAddedAndRemoved() {
        CocosNativeCallAndroid.showLoading_fishcard();
        ShadowLooper.idleMainLooper();
        View loading = main.loadingView;
        assertSame(controller.get().getFrameLayout(), loading.getParent());
        // a second show moves the overlay to the top instead of adding it twice
        CocosNativeCallAndroid.showLoading_fishcard();
        ShadowLooper.idleMainLooper();
        // The overlay is the last child, so it is drawn above the other children.
        assertSame(loading, controller.get().getFrameLayout().getChildAt(controller.get().getFrameLayout().getChildCount() - 1));
        CocosNativeCallAndroid.hideLoading_fishcard();
        ShadowLooper.idleMainLooper();
        assertNull(loading.getParent());
    }
}
