/*
 * Receives the notification tap and dismiss broadcasts. It reads an int action code and a string
 * payload from the intent extras. For code 10 it logs a click event and opens MainActivity with
 * the payload; for code 11 it only logs, and any other code is ignored. The extra keys are decoded
 * once, when the class loads.
 */
package com.solnodex.solitaire.lucky.fishcard.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.AnalyticsHelper;
import app.util.AppLog;

import app.config.ConfigKeys;

import codec.StringDecoder;

import com.solnodex.solitaire.lucky.fishcard.MainActivity;

public class FishcardNotifyBroadcast extends BroadcastReceiver {
    public static String actionTypeKey = "";
    public static String payloadKey = "";

    static {
        actionTypeKey = StringDecoder.decode(new byte[]{}, "");
        payloadKey = StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The payload falls back to a decoded value when the extra is absent.
        String payload = StringDecoder.decode(new byte[]{}, "");
        if (intent.hasExtra(payloadKey)) {
            payload = intent.getStringExtra(payloadKey);
        }
        int actionType;
        // A missing code becomes -1, which reaches the default branch, so nothing happens.
        if (intent.hasExtra(actionTypeKey)) {
            actionType = intent.getIntExtra(actionTypeKey, -1);
        } else {
            actionType = -1;
        }
        switch (actionType) {
            case 10: {
                //打开
                AnalyticsHelper.onEvent(context.getApplicationContext(),
                        ConfigKeys.pushClickedEvent,
                        payload
                );
                AppLog.debug(
                        StringDecoder.decode(new byte[]{}, "")
                );
                startMainActivity(context, payload);
                break;
            }
            case 11: {
                //删除
                AppLog.debug(
                        StringDecoder.decode(new byte[]{}, "")
                );
                break;
            }
            default:
                break;
        }

    }

    private void startMainActivity(Context context, String payload) {
        Intent intent = new Intent(context, MainActivity.class);
        // An empty payload is not attached to the launch intent.
        if (!TextUtils.isEmpty(payload)) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), payload);
        }
        // NEW_TASK is needed to start an activity from a receiver's context, which is not an
        // activity; CLEAR_TOP brings an existing MainActivity forward and drops any activities
        // above it.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK
        );
        context.startActivity(intent);
    }
}
