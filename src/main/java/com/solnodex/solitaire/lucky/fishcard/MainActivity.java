/*
 * Main Cocos2d-x activity: it reports device info at start and, only when it is the task root,
 * sets up push messaging, app initialization, the MainController bridge and SDKWrapper. Most
 * lifecycle and system callbacks are forwarded to SDKWrapper and, where one exists, to the bridge.
 * Destroying this activity logs an event and then exits the whole process.
 */
package com.solnodex.solitaire.lucky.fishcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.util.AnalyticsHelper;
import app.util.AppLog;
import app.util.NetworkUtils;
import app.ui.MainController;
import app.config.ConfigKeys;
import startup.AppInitializer;
import codec.StringDecoder;

import com.solnodex.solitaire.lucky.fishcard.protocol.AndroidCallCocosImpl;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity {

	public static final String emptyString = StringDecoder.decode(new byte[]{}, "");
	/**
	 * The no-argument Handler constructor binds to the looper of whichever thread first
	 * initializes this class.
	 */
	private static final Handler handler = new Handler();
	/**
	 * Set only when the created instance is the task root, which gives other code a way to reach
	 * the running activity.
	 */
	public static MainActivity currentActivity = null;

	private MainController gameBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// This save and the device report run before the task-root check, so they happen for every
		// instance that gets created.
		NetworkUtils.saveInt(this, StringDecoder.decode(new byte[]{}, ""), 0);
		reportDeviceModel();

		// A non-root instance returns here, skipping push setup, app initialization, bridge start
		// and SDK init. Its gameBridge therefore stays null, which is why the lifecycle methods
		// below null-check it.
		if (!isTaskRoot()) return;
		else currentActivity = this;

		initPushMessaging();

		AppInitializer.init(this);

		gameBridge = MainController.getInstance();
		gameBridge.start(this, new AndroidCallCocosImpl());

		SDKWrapper.getInstance().init(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// The arguments ask for 5-6-5 RGB colour bits, no alpha, a 16-bit depth buffer and an
		// 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

		return glSurfaceView;
	}

	@Override
	protected void onResume() {

		// All exceptions are swallowed here. If gameBridge.onResume throws, both super.onResume
		// and the SDK call are skipped.
		try {
			if (gameBridge != null) gameBridge.onResume();

			super.onResume();

			SDKWrapper.getInstance().onResume();
		} catch (Exception ex) {
		}

	}


	@Override
	protected void onPause() {

		try {
			if (gameBridge != null) gameBridge.onPause();

			super.onPause();

			SDKWrapper.getInstance().onPause();
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if (gameBridge != null) gameBridge.onDestroy();

			super.onDestroy();

			SDKWrapper.getInstance().onDestroy();
		} catch (Exception ex) {
		} finally {
			// Report the exit, then terminate the process
			try {
				// This runs in a finally block, so it happens even when the teardown above threw.
				// System.exit(0) ends the whole process, not just this activity.
				AnalyticsHelper.onEvent(App.instance, ConfigKeys.keyDestroy, StringDecoder.decode(new byte[]{}, ""));
				System.exit(0);
			} catch (Exception es) {
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKWrapper.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKWrapper.getInstance().onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKWrapper.getInstance().onStop();
	}


	@Override
	public void onBackPressed() {

		AppLog.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

		SDKWrapper.getInstance().onBackPressed();

		// super.onBackPressed is never called, so the default finish-on-back does not happen and
		// the SDK and bridge decide what back does.
		if (gameBridge != null) gameBridge.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		// Here SDKWrapper is notified before super. Most of the other callbacks forward to it
		// after super.
		SDKWrapper.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SDKWrapper.getInstance().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		SDKWrapper.getInstance().onStart();
		super.onStart();
	}

	public RelativeLayout getFrameLayout() {
		// mFrameLayout is a field inherited from Cocos2dxActivity.
		return mFrameLayout;
	}

	/**
	 * Builds the analytics value by choosing one of three decoded prefixes. The first is the
	 * default, the second is used when the API level is at least 21 and the device lists at least
	 * one 64-bit ABI, and the third is used if reading the ABI list throws. A non-empty
	 * Build.MODEL is then appended. For example, a 64-bit device with model "X" reports the second
	 * prefix followed by "X".
	 */
	private void reportDeviceModel() {

		String deviceInfo = StringDecoder.decode(new byte[]{}, "");

		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				if (android.os.Build.SUPPORTED_64_BIT_ABIS.length > 0) {
					deviceInfo = StringDecoder.decode(new byte[]{}, "");
				}
			}
		} catch (Exception ex) {
			deviceInfo = StringDecoder.decode(new byte[]{}, "");
		}

		if (!TextUtils.isEmpty(android.os.Build.MODEL)) {
			deviceInfo += "" + android.os.Build.MODEL;
		}

		AnalyticsHelper.onEvent(this, ConfigKeys.keyDeviceInfo, deviceInfo);
	}

	private void initPushMessaging() {
		FirebaseMessaging.getInstance().setAutoInitEnabled(true);

		// The listener runs only when the token request succeeds, and a failure is silently
		// ignored. The raw listener type makes the cast to InstanceIdResult necessary, and the
		// token is stored in preferences through App.instance rather than through this activity.
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener() {
			@Override
			public void onSuccess(Object o) {
				handleToken((InstanceIdResult) o);
			}

			// Stores the push token in local preferences
			public void handleToken(InstanceIdResult tokenResult) {
				String token = tokenResult.getToken();
				android.util.Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				NetworkUtils.saveString(App.instance, StringDecoder.decode(new byte[]{}, ""), token);
			}
		});
	}

}
