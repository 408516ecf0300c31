// Stand-in for the event report server: a WebSocket server on 127.0.0.1 (OkHttp's MockWebServer) that hands out and checks msgids.
package com.appsflyer.events;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves ws://127.0.0.1:port/report. Keeps the highest msgid it has stored: answers
 * C2S_get_report_msgid with it, and C2S_report_client_events with code 0 for a new msgid (now
 * stored) or -1 for one it already has. Records each answer as "msgid? -> 40", "41 -> 0".
 * closeOnce(store): the next report is stored or not, and instead of acking it the server closes
 * the socket and ignores what else comes on it. staleBaselineOnce(id): the next msgid request is
 * answered with id instead.
 */
public class ReportServerStandIn extends WebSocketListener {

    private final MockWebServer server = new MockWebServer();
    private long msgId;
    private boolean closeOnce;
    private boolean storeOnClose;
    private long staleId = -1;
    private WebSocket closed;
    private final List<String> record = new ArrayList<>();

    /** storedMsgId: the highest msgid the server holds from earlier sessions. */
    public ReportServerStandIn(long storedMsgId) throws IOException {
        msgId = storedMsgId;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"/report".equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().withWebSocketUpgrade(ReportServerStandIn.this);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The value for KEY_WSS_URL. */
    public String url() {
        return "ws://127.0.0.1:" + server.getPort();
    }

    public synchronized void closeOnce(boolean store) {
        closeOnce = true;
        storeOnClose = store;
    }

    public synchronized void staleBaselineOnce(long id) {
        staleId = id;
    }

    public synchronized List<String> record() {
        return new ArrayList<>(record);
    }

    /** Waits until the record holds n entries; false if timeoutMs passes first. */
    public synchronized boolean await(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; record.size() < n; left = end - System.currentTimeMillis()) {
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    @Override
    public synchronized void onMessage(WebSocket webSocket, String text) {
        if (webSocket == closed) {
            return;
        }
        Log.i("StandIn", "ReportServerStandIn.onMessage " + text);
        try {
            JSONObject in = new JSONObject(text);
            JSONObject data = new JSONObject();
            String type = in.optString("type");
            if ("C2S_get_report_msgid".equals(type)) {
                long id = staleId >= 0 ? staleId : msgId;
                staleId = -1;
                data.put("code", 0).put("msgid", id);
                record.add("msgid? -> " + id);
            } else if ("C2S_report_client_events".equals(type)) {
                long id = in.getJSONObject("data").getLong("msgid");
                boolean isNew = id > msgId;
                if (isNew && (!closeOnce || storeOnClose)) {
                    msgId = id;
                }
                if (closeOnce) {
                    closeOnce = false;
                    closed = webSocket;
                    record.add(id + " -> closed" + (isNew && storeOnClose ? ", stored" : ""));
                    Log.i("StandIn", "ReportServerStandIn.close " + record.get(record.size() - 1));
                    webSocket.close(1001, "going away");
                    notifyAll();
                    return;
                }
                data.put("code", isNew ? 0 : -1).put("msgid", id);
                record.add(id + " -> " + (isNew ? 0 : -1));
            } else {
                return;
            }
            String reply = new JSONObject().put("type", type.replace("C2S", "S2C")).put("data", data).toString();
            Log.i("StandIn", "ReportServerStandIn.reply " + reply);
            webSocket.send(reply);
            notifyAll();
        } catch (JSONException e) {
            Log.i("StandIn", "ReportServerStandIn.onMessage unreadable: " + e);
        }
    }
}
