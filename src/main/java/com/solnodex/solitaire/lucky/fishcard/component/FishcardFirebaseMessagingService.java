/*
 * Handles incoming push messages. The data map is converted to JSON and parsed with the app's Gson
 * into an AdConfig, and a received event is logged. Unless its type equals one decoded value, the
 * message is posted as a notification. The notification title and body are picked from per-locale
 * maps, and its tap and dismiss intents go to FishcardNotifyBroadcast with action codes 10 and 11,
 * which that receiver handles. An analytics session is resumed before each message and paused
 * after it.
 */
package com.solnodex.solitaire.lucky.fishcard.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.util.AnalyticsHelper;
import app.util.AppLog;

import app.config.ConfigKeys;
import app.bridge.AppConfig;
import ads.config.AdConfig;

import codec.StringDecoder;

import com.solnodex.solitaire.lucky.fishcard.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class FishcardFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Resume and pause bracket the handling, and exceptions are caught in between, so the
        // pause still runs when parsing fails.
        MobclickAgent.onResume(getApplication());

        super.onMessageReceived(remoteMessage);
        try {
            AppLog.verbose(
                    StringDecoder.decode(new byte[]{}, ""),
                    remoteMessage.getData().toString());
            // values holding an object (the translations) stay objects; the others stay strings
            JsonObject data = new JsonObject();
            // Only a leading "{" is checked; a value such as "{bad" makes parseString throw, and
            // the catch block drops the whole message.
            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                data.add(entry.getKey(), entry.getValue().startsWith("{")
                        ? JsonParser.parseString(entry.getValue()) : new JsonPrimitive(entry.getValue()));
            }
            // Gson matches the JSON field names to AdConfig; getParams and getExtras later return
            // locale-to-text maps built from the parsed objects.
            AdConfig adConfig = AppConfig.GSON.fromJson(data, AdConfig.class);
            AnalyticsHelper.onEvent(getApplication(),
                    ConfigKeys.pushReceivedEvent,
                    adConfig.getType());
            // A message whose type equals the decoded value is counted in analytics but not
            // displayed.
            if (!TextUtils.equals(
                    StringDecoder.decode(new byte[]{}, ""),
                    adConfig.getType())) {
                showNotification(adConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobclickAgent.onPause(getApplication());
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

    }

    //通知处理
    private void showNotification(AdConfig adConfig) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                StringDecoder.decode(
                        new byte[]{}, ""));

        // Random fallback, kept only if notificationIdOf throws, for example when the type is
        // null.
        int notifyId = (new Random(System.nanoTime())).nextInt();
        try {
            // The same type always gives the same id, so a newer push of that type replaces the
            // notification already showing.
            notifyId = notificationIdOf(adConfig);
        } catch (Exception ignore) {
        }
        // The package name serves as the channel id, so all pushes share one channel.
        String channelId = getPackageName();

        NotificationCompat.Builder builder = (new NotificationCompat.Builder(this, channelId))
                .setContentTitle(localizedText(adConfig.getParams()))
                .setContentText(localizedText(adConfig.getExtras()))
                .setContentIntent(buildContentIntent(this, adConfig.getType()))
                .setDeleteIntent(buildDeleteIntent(this))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis());

        // Adds the large icon and accent color on Lollipop and later; if the drawable lookup or
        // the BitmapDrawable cast fails, the basic small icon set above is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(this, R.mipmap.ic_launcher);
                Bitmap largeIcon = bitmapDrawable.getBitmap();
                builder.setLargeIcon(largeIcon).setColor(ContextCompat.getColor(this, R.color.colorPrimary)).setSmallIcon(
                        R.drawable.fishcard_icon_push_small);
            } catch (Exception e) {

            }
        }

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Sound is enabled from 8:00 onward: at 7:59 the notification is silent, and at 8:00 it
        // plays the default sound.
        if (hour > 7) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }


        // From Android O, a notification posted to a channel that does not exist is not shown, so
        // the channel is created first; creating it again with the same id is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId, this.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        Notification notification = builder.build();

        int id = 0;
        // hashCode can be negative; a negative id is replaced by a random one, so notifications of
        // such types do not replace earlier ones.
        if (notifyId >= 0) {
            id = notifyId;
        } else {
            id = (new Random(System.nanoTime())).nextInt();
        }
        notificationManager.notify(id, notification);
    }

    /**
     * Deterministic id derived from the type; throws NullPointerException when the type is null.
     */
    public static int notificationIdOf(AdConfig adConfig) {
        return adConfig.getType().hashCode();
    }

    // 启动通知栏内容指向
    private PendingIntent buildContentIntent(Context context, String type) {
        // Action code 10 marks a tap for the receiver, and the type, when present, is passed along
        // as its payload.
        Intent intent = new Intent();
        intent.setClass(context, FishcardNotifyBroadcast.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), 10);
        if (null != type) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), type);
        }
        // The request code comes from the current time and FLAG_CANCEL_CURRENT is set, so each
        // notification gets a fresh PendingIntent instead of reusing an earlier one's extras.
        return PendingIntent.getBroadcast(
                context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    // 删除通知栏行为指向
    private PendingIntent buildDeleteIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FishcardNotifyBroadcast.class);
        intent.putExtra(
                StringDecoder.decode(new byte[]{}, ""),
                11
        );
        // Adding 1 keeps the delete request code different from the content intent built in the
        // same millisecond; code 11 marks a dismissal.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Lookup order: the full locale lowercased (zh_CN becomes "zh_cn"), then the language ("zh"),
     * then a decoded default key, and otherwise an empty string; a null or empty map returns null.
     */
    private String localizedText(Map<String, String> translations) {
        if (null == translations) {
            return null;
        }
        if (translations.isEmpty()) {
            return null;
        }
        String text;

        Locale locale = Locale.getDefault();
        String keyHighMatch = locale.toString().toLowerCase();
        String keyLowMatch = locale.getLanguage();

        if (translations.containsKey(keyHighMatch)) {
            text = translations.get(keyHighMatch);
        } else if (translations.containsKey(keyLowMatch)) {
            text = translations.get(keyLowMatch);
        } else if (translations.containsKey(StringDecoder.decode(new byte[]{}, ""))) {
            text = translations.get(StringDecoder.decode(new byte[]{}, ""));
        } else {
            text = "";
        }
        return text;
    }

}
