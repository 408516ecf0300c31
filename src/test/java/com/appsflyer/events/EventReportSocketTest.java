/*
 * Runs EventReportSocket against a local WebSocket server that hands out and checks msgids,
 * covering the baseline request, msgids after it, acks, duplicates and reconnects after the server
 * closes. start queues events before storing the URL, so they go out in one pass; expect checks
 * the server's next recorded answers in order. Reconnect timing is driven by moving
 * ShadowSystemClock, with short real sleeps to let the socket's own thread act.
 */
package com.appsflyer.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EventReportSocketTest {

    private Context context;
    private ReportServerStandIn server;
    private EventReportSocket socket;
    /**
     * Answers already matched by expect; the record only grows, so each expect checks the entries
     * after this count.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(context);
        // Each test's server and socket stay up until the run ends: a socket whose server went
        // away would log its reconnect into a later test.
        server = new ReportServerStandIn(40);
    }

    /**
     * commit writes synchronously, so the URL is stored before start calls triggerSend.
     */
    private void setUrl(String url) {
        context.getSharedPreferences(SessionPrefs.NAME, Context.MODE_PRIVATE).edit()
                .putString("KEY_WSS_URL", url).commit();
    }

    /** Queues the events before the socket connects, so they go out in one pass after the baseline. */
    private void start(int events) {
        socket = new EventReportSocket();
        report(events);
        setUrl(server.url());
        socket.triggerSend();
    }

    private void report(int events) {
        for (int i = 0; i < events; i++) {
            // evtype counts from e0 in each call, so a later report(1) sends another e0.
            socket.reportEvent("{\"evtype\":\"e" + i + "\"}", null);
        }
    }

    /** The server's next answers. */
    private void expect(String... next) throws InterruptedException {
        seen += next.length;
        assertTrue(server.record().toString(), server.await(seen, 10000));
        List<String> record = server.record();
        assertEquals(Arrays.asList(next), record.subList(seen - next.length, record.size()));
    }

    /** Waits until the socket has scheduled its n-th reconnect. */
    private void awaitReconnectScheduled(int n) throws InterruptedException {
        // Polls the socket's log every 20 ms for up to 500 tries, about 10 s, counting lines that
        // begin with RetryTime; the assert after the loop also fails if more than n were
        // scheduled.
        for (int i = 0; i < 500 && count("RetryTime") < n; i++) {
            Thread.sleep(20);
        }
        assertEquals(n, count("RetryTime"));
    }

    private static int count(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReportSocket")) {
            n += item.msg.startsWith(text) ? 1 : 0;
        }
        return n;
    }

    /** Nothing reconnects before delayMs of the report thread's clock, then it does. */
    private void assertReconnectAfter(long delayMs, String... next) throws InterruptedException {
        // Stops 1 ms short of the delay and gives the thread 300 ms of real time; the record must
        // not grow until the last millisecond is added.
        ShadowSystemClock.advanceBy(Duration.ofMillis(delayMs - 1));
        Thread.sleep(300);
        assertEquals(seen, server.record().size());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        expect(next);
    }

    @Test
    public void sendsEventsWithMsgidsAfterBaselineAndGetsThemAcked() throws Exception {
        start(3);
        // The server holds 40, so the baseline is 40 and the three events get msgids 41, 42 and
        // 43, each acked with 0.
        expect("msgid? -> 40", "41 -> 0", "42 -> 0", "43 -> 0");
        String sent = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            // Keeps only the first report line the server logged, the one for msgid 41, cut at its
            // JSON.
            if (sent == null && item.msg.contains("C2S_report_client_events")) {
                sent = item.msg.substring(item.msg.indexOf('{'));
            }
        }
        JSONObject data = new JSONObject(sent).getJSONObject("data");
        assertEquals(SDKUtils.getUid(), data.getString("uid"));
        assertEquals(41, data.getLong("msgid"));
        JSONObject event = data.getJSONArray("events").getJSONObject(0);
        assertEquals(41, event.getLong("evid"));
        assertEquals("e0", event.getString("evtype"));
        assertEquals("e0", event.getJSONObject("data").getString("evtype"));
    }

    @Test
    public void freshUserWithBaselineZeroGetsEventsSent() throws Exception {
        server = new ReportServerStandIn(0);
        start(2);
        expect("msgid? -> 0", "1 -> 0", "2 -> 0");
    }

    @Test
    public void baselineRemovesEventsAtOrBelowIt() throws Exception {
        server.closeOnce(true);
        start(2);
        expect("msgid? -> 40", "41 -> closed, stored");
        awaitReconnectScheduled(1);
        // Trace: the server stored 41 before closing, so the new baseline is 41; the event at 41
        // is dropped and only the second goes out, as 42.
        assertReconnectAfter(4000, "msgid? -> 41", "42 -> 0");
    }

    @Test
    public void duplicateGetsNewMsgidOnFirstAttemptAndIsDroppedOnResend() throws Exception {
        server.staleBaselineOnce(39);
        start(1);
        // Baseline 39 is below the stored 40, so the first event is sent as 40 and refused; the
        // socket asks again, gets 40 and sends it as 41.
        expect("msgid? -> 39", "40 -> -1", "msgid? -> 40", "41 -> 0");
        server.closeOnce(true);
        report(1);
        expect("42 -> closed, stored");
        awaitReconnectScheduled(1);
        server.staleBaselineOnce(40);
        ShadowSystemClock.advanceBy(Duration.ofMillis(4000));
        // On the resend the event keeps its msgid 42, and the -1 drops it: the next event goes out
        // as 43.
        expect("msgid? -> 40", "42 -> -1");
        report(1);
        expect("43 -> 0");
    }

    @Test
    public void resendsUnackedEventsWithTheirMsgidsAfterBackoff() throws Exception {
        start(2);
        expect("msgid? -> 40", "41 -> 0", "42 -> 0");
        server.closeOnce(false);
        report(1);
        expect("43 -> closed");
        awaitReconnectScheduled(1);
        // A stale baseline removes nothing: only the unacked event goes out again.
        server.staleBaselineOnce(40);
        // First close within 150 s of the connect: 2 s, plus 2 s for the one connect counted.
        assertReconnectAfter(4000, "msgid? -> 40", "43 -> 0");
        // After a longer gap the delay is back to the base 2 s.
        socket.connectStartTime -= 150_000;
        server.closeOnce(false);
        report(1);
        expect("44 -> closed");
        awaitReconnectScheduled(2);
        assertReconnectAfter(2000, "msgid? -> 43", "44 -> 0");
        // So it is after resetRetryAndConnect.
        server.closeOnce(false);
        report(1);
        expect("45 -> closed");
        awaitReconnectScheduled(3);
        // Reconnects without waiting for the scheduled retry; the clock is not moved here.
        socket.resetRetryAndConnect();
        expect("msgid? -> 44", "45 -> 0");
        server.closeOnce(false);
        report(1);
        expect("46 -> closed");
        awaitReconnectScheduled(4);
        assertReconnectAfter(2000, "msgid? -> 45", "46 -> 0");
    }
}
