/*
 * Shares text through a chooser, copies text to the clipboard, and keeps a share-ready flag that
 * turns true 3.5 seconds after a share starts. share picks either a generic plain-text send intent
 * or one pinned to a target package's activity. It then adds the text, starts the chooser with
 * request code 10 and restarts the timer. The flag and pending Runnable are static and posted to a
 * main-looper Handler, so the latest startShare wins and recycle cancels any pending timer.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ads.R;

import codec.StringDecoder;

import java.util.List;

/**
 * 分享APP.
 */
public class ShareHelper {

    //可以分享到Facebook
    public static final String FACEBOOK_LABEL = StringDecoder.decode(new byte[]{}, ""),
    INSTAGRAM_LABEL = StringDecoder.decode(new byte[]{}, ""),
    GOOGLE_LABEL = StringDecoder.decode(new byte[]{}, ""),
    MORE_LABEL = StringDecoder.decode(new byte[]{}, ""),
    WHATSAPP_LABEL = StringDecoder.decode(new byte[]{}, "");

    /**
     * Not final like the other package names; createTargetedIntent compares the target against its
     * current value.
     */
    public static String
            FACEBOOK_PACKAGE = StringDecoder.decode(new byte[]{}, "");

    public static final String
            GOOGLE_PLUS_PACKAGE = StringDecoder.decode(new byte[]{}, ""),
            INSTAGRAM_PACKAGE = StringDecoder.decode(new byte[]{}, ""),
            WHATSAPP_PACKAGE = StringDecoder.decode(new byte[]{}, "");

    private static String
            TEXT_MIME = StringDecoder.decode(new byte[]{}, ""),
            IMAGE_MIME = StringDecoder.decode(new byte[]{}, "");

    public static boolean enabled = false;
    public static String sharePackageName = null;
    public static String subject = "", extraText = "",
                    imagePath = "";

    /**
     * Stays false until the Runnable posted by startShare runs; isShareReady reports it.
     */
    private static boolean shareDelayed = false;
    private static Runnable runnable;

    /**
     * Bound to the main looper, so the flag is set on the main thread whichever thread calls
     * startShare.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Copy string to clip board.
     */
    public static void copyToClipboard(Context context, String str,
                                       String toast) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData clip = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), str);
        // With no clipboard service nothing is copied and no toast shows; an empty toast text
        // copies without a toast.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            if (!TextUtils.isEmpty(toast)) {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens a chooser to share the text, either through the given target
     * package or through any app that accepts plain text.
     *
     * @param target
     *            package name of the app to share to, or null for any app
     * @param gist
     *            text to share
     * @return true if the chooser was started, false otherwise.
     */
    public static boolean share(Activity activity, String target, String gist) {
        if (activity == null) {
            return false;
        }
        Intent intent;
        // A null target means any app; a target that resolves to no activity makes share return
        // false without opening anything.
        if (target != null) {
            intent = createTargetedIntent(activity, target);
        } else {
            intent = createShareIntent(activity, TEXT_MIME);
        }

        if (intent == null) {
            return false;
        }

        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), gist);
        // Request code 10 lets the activity pick out this chooser's result in onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent,
                activity.getText(R.string.app_name)), 10);
        resetShareDelay(activity);
        return true;
    }

    private static void resetShareDelay(Activity activity) {
        // The flag is cleared before the new timer starts, so isShareReady is false for 3.5
        // seconds after each share.
        shareDelayed = false;
        startShare();
    }

    private static Intent createShareIntent(Context context, String type) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(type);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createTargetedIntent(Context context, String target) {
        // Text share targets
        Intent intent = createShareIntent(context, TEXT_MIME);
        List<ResolveInfo> info = context.getPackageManager()
                .queryIntentActivities(intent, 0);

        // Image share targets
        Intent sharingIntent = createShareIntent(context, IMAGE_MIME);
        List<ResolveInfo> resInfos = context.getPackageManager()
                .queryIntentActivities(sharingIntent, 0);

        // Image handlers come first, then text handlers, so a package listed in both is matched
        // through its image-handling activity.
        resInfos.addAll(info);

        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;
            // Pick the activity of the target package
            if (TextUtils.equals(target, packageName)) {
                Intent freshIntent = null;
                // The Facebook target gets a newly built plain-text intent; any other gets a copy
                // of the queried text intent, so setting the component leaves the original
                // untouched.
                if (TextUtils.equals(target, FACEBOOK_PACKAGE)) {
                    freshIntent = createShareIntent(context, TEXT_MIME);
                } else {
                    freshIntent = new Intent(intent);
                }
                freshIntent.setComponent(new ComponentName(
                        resInfo.activityInfo.applicationInfo.packageName,
                        resInfo.activityInfo.name));
                return freshIntent;
            }
        }
        return null;
    }

    public static boolean isShareReady() {
        return shareDelayed;
    }

    public static void startShare() {
        // Removing the earlier Runnable first means at most one timer is pending.
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareDelayed = true;
            }
        };
        HANDLER.postDelayed(runnable, 3500);
    }

    public static void recycle() {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
