/*
 * Runs as a Robolectric JUnit test, and main also runs it from the command line, exiting with 0
 * only when every test passes. The test points the app's session preferences at the local server,
 * creates one EventReportSocket, and drives it in three phases that print their own headings. Each
 * phase waits on the server for a rising total (6, then 7, then 10) before the next phase changes
 * the server's behaviour. It ends by printing every line the server recorded.
 */
package com.appsflyer.events;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Runs EventReportSocket (nothing in the app creates it) against the report server stand-in on
 * 127.0.0.1, under Robolectric: a few events reported and acked, a -1 reply to a first attempt,
 * then the server closes the socket once and the unacked events go out again with their msgids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EventReportExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(EventReportExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Robolectric's Log output goes to stdout so the socket's logging shows between the
        // phases; it is set back to null at the end.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // The context is set before any socket exists, so the socket can find it when it is
        // created.
        AppContextHolder.setContext(context);
        ReportServerStandIn server = new ReportServerStandIn(40);
        // commit writes synchronously, so the URL is already stored when the socket is created a
        // few lines below.
        context.getSharedPreferences(SessionPrefs.NAME, Context.MODE_PRIVATE).edit()
                .putString("KEY_WSS_URL", server.url()).commit();

        System.out.println("== The server holds msgids up to 40 but first answers 39 (stale); three events:");
        server.staleBaselineOnce(39);
        EventReportSocket socket = new EventReportSocket();
        for (int level = 1; level <= 3; level++) {
            socket.reportEvent("{\"evtype\":\"level_start\",\"level\":" + level + "}", null);
        }
        server.await(6, 10000);
        // A short real-time pause lets work still running on other threads settle before the
        // server's behaviour changes.
        Thread.sleep(300);

        System.out.println("== The server closes the socket on the next event; two events:");
        server.closeOnce(false);
        socket.reportEvent("{\"evtype\":\"level_end\",\"level\":3}", null);
        socket.reportEvent("{\"evtype\":\"level_start\",\"level\":4}", null);
        server.await(7, 10000);
        Thread.sleep(300);
        System.out.println("== 4 s of backoff pass on the report thread's clock:");
        // This moves Robolectric's SystemClock forward without real waiting, so a four-second
        // backoff elapses at once.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        server.await(10, 10000);
        Thread.sleep(300);

        System.out.println("== What the server received and answered:");
        for (String line : server.record()) {
            System.out.println("   " + line);
        }
        ShadowLog.stream = null;
        server.shutdown();
    }
}
