/*
 * Vibrates the device once for ms milliseconds, using a one-shot VibrationEffect at default
 * amplitude on API 26 and later and vibrate(long) on older versions. Devices without a vibrator
 * are skipped, and any exception, including one from a null context, is swallowed.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import codec.StringDecoder;

public class VibrationUtils {

    public static void vibrate(Context context, long ms){

        try {
            Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));

            if(vibrator != null && vibrator.hasVibrator()){

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
                else
                    vibrator.vibrate(ms);

            }
        } catch (Exception e){
            //do nothing
        }

    }

}
