/*
 * Holds a process-wide Context, which is null until setContext is called, and a Handler created at
 * class load that posts work to the main thread's looper.
 */
package com.appsflyer.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContextHolder {

    private static Context appContext;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setContext(Context ctx) {
        appContext = ctx;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

}
