/*
 * Queues reported events and sends them over an OkHttp WebSocket, one event per message, from a
 * dedicated HandlerThread. reportEvent adds to mPendingEvents and posts MSG_SEND; the report
 * thread then runs sendPendingEvents, which moves each sent event into mSendingEvents until a
 * server reply removes it. When the socket opens, requestMsgId asks the server for its last msgid,
 * and handleMsgIdResponse sets the local baseline and enters GET_REPORT_MSGID_SUCCESS, the only
 * state in which events are sent. On close or failure, unanswered events go back to the front of
 * the pending queue and a reconnect is posted with a delay that grows with retryCount.
 */
package com.appsflyer.events;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.LogTools;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import j.EventCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own WebSocket listener; each callback first checks the socket against mSocket, so
 * callbacks from a replaced socket do nothing.
 */
public class EventReportSocket extends WebSocketListener {

    private static final String TAG = "EventReportSocket";

    private static final int MSG_SEND = 1;

    /**
     * Preference key for the base server URL; getReportUrl appends "/report" to the stored value.
     */
    private static final String KEY_WSS_URL = "KEY_WSS_URL";

    private final Context mContext;

    /**
     * 发消息的线程
     */
    private HandlerThread mReportThread;
    /**
     * Handler on mReportThread; MSG_SEND runs sendPendingEvents there, and reconnectTask is also
     * posted here.
     */
    private Handler mReportHandler;

    /**
     * Written from the report thread and from OkHttp callback threads. connect sets CONNECTING,
     * requestMsgId sets CONNECTED, a valid msgid reply sets GET_REPORT_MSGID_SUCCESS, and
     * scheduleReconnect sets CLOSED; connect acts only from INIT or CLOSED.
     */
    private volatile ConnectionState mState = ConnectionState.INIT;
    private WebSocket mSocket;
    /**
     * Events not yet sent, or returned after a close or a duplicate reply; guarded by its own
     * monitor. Where both lists are locked together, this one is always taken first.
     */
    private final List<ReportEvent> mPendingEvents = new LinkedList<>();
    /**
     * Events sent but not yet answered by the server; guarded by its own monitor.
     */
    private final List<ReportEvent> mSendingEvents = new LinkedList<>();
    /**
     * Set at each connect attempt; scheduleReconnect uses the attempt's age to decide whether to
     * keep or reset retryCount.
     */
    long connectStartTime = 0;
    int retryCount = 0;
    /**
     * A single shared instance, so removeCallbacks in scheduleReconnect cancels any reconnect
     * already waiting.
     */
    Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "reconnect...");
            connect();
        }
    };

    /**
     * Highest msgid known locally; only updateMsgId raises it, and it never goes down.
     */
    private volatile long mLastMsgId = 0;

    /**
     * AppContextHolder.setContext must be called first. The report thread is started before
     * connect because a failure callback calls scheduleReconnect, which posts to mReportHandler.
     */
    EventReportSocket() {
        mContext = AppContextHolder.getContext();
        startReportThread();
        new ConnectivityMonitor(mContext);
        connect();
    }

    /**
     * mSocket is copied to a local because connect can replace it on another thread; the result is
     * whether OkHttp accepted the text for sending.
     */
    private boolean send(String msg) {
        if (mState == ConnectionState.CONNECTED ||
                mState == ConnectionState.GET_REPORT_MSGID_SUCCESS) {
            WebSocket socket = mSocket;
            if (socket == null) {
                return false;
            }
            return socket.send(msg);
        }
        return false;
    }

    /**
     * Builds {"type": type, "data": {}}; callers fill the nested object taken with
     * optJSONObject("data"), and changes made there show up in the returned message.
     */
    private JSONObject createMessage(String type) {
        JSONObject msgObj = new JSONObject();
        try {
            msgObj.put("type", type);
            msgObj.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msgObj;
    }

    /**
     * Text that is not JSON, and unknown types, are ignored.
     */
    private void dispatchMessage(String message) {
        try {
            JSONObject messageJson = new JSONObject(message);
            String type = messageJson.optString("type", "");
            switch (type) {
                case "S2C_get_report_msgid":
                    handleMsgIdResponse(messageJson);
                    break;
                case "S2C_report_client_events":
                    handleReportResponse(messageJson);
                    break;
                default:
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * States of the current socket, from first attempt through the msgid handshake to closed.
     */
    enum ConnectionState {
        INIT, CONNECTING, CONNECTED, GET_REPORT_MSGID_SUCCESS, CLOSED
    }

    /**
     * Removing before sending collapses repeated triggers into one queued message; a single
     * sendPendingEvents pass drains the whole queue.
     */
    void postEmptyMessage(int what) {
        mReportHandler.removeMessages(what);
        mReportHandler.sendEmptyMessage(what);
    }

    /**
     * Callable from any thread; the event is queued even when no socket is connected and is sent
     * once the handshake completes.
     */
    void reportEvent(String eventData, EventCallback callback) {
        synchronized (mPendingEvents) {
            mPendingEvents.add(new ReportEvent(eventData, callback));
        }
        LogTools.v(TAG, "reportEvents " + eventData);
        triggerSend();
    }

    /**
     * An event with msgid 0 takes the baseline plus one and raises the baseline; a resent event
     * keeps its msgid. For example, with mLastMsgId 41 a new event gets 42 and the baseline
     * becomes 42, while a resent event with 40 keeps 40.
     */
    private boolean sendEvent(ReportEvent event) {
        String uid = SDKUtils.getUid();
        int sessionTime = SessionPrefs.getSessionTime();
        JSONArray array = new JSONArray();
        JSONObject msgObj = createMessage("C2S_report_client_events");
        JSONObject dataObj = msgObj.optJSONObject("data");
        JSONObject eventObj;
        try {
            long msgId = getLastMsgId();
            // The count rises even when the send fails; handleReportResponse reads it to tell a
            // first attempt from a resend.
            event.setSentTimes(event.getSentTimes() + 1);
            if (event.getMsgId() == 0) {
                msgId += 1;
                updateMsgId(msgId);
                event.setMsgId(msgId);
            }
            dataObj.put("msgid", event.getMsgId());
            eventObj = new JSONObject();
            eventObj.put("evid", event.getMsgId());
            eventObj.put("evtime", event.getEvTime());
            eventObj.put("evtype", event.getEvType());
            eventObj.put("data", event.getData().toJson());
            array.put(eventObj);
            dataObj.put("sessiontime", sessionTime);
            dataObj.put("uid", uid);
            dataObj.put("events", array);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // On false the event keeps its assigned msgid, so the next pass resends it under the same
        // id.
        return sendJson(msgObj);
    }


    /**
     * Removes events whose msgid is nonzero and not above ackedId; with ackedId 42, ids 40 and 42
     * go, while 43 and unassigned 0 stay. The caller must hold the list's monitor.
     */
    private void removeAcked(List<ReportEvent> eventList, int ackedId) {
        Iterator<ReportEvent> iterator = eventList.iterator();
        while (iterator.hasNext()) {
            ReportEvent event = iterator.next();
            if (event.getMsgId() == 0
                    || ackedId < event.getMsgId()) {
                continue;
            }
            Log.d(TAG, "remove msgid: " + event.getMsgId() + ", at " +
                    (eventList == mSendingEvents ? "sending event list" : "event list"));
            iterator.remove();
        }
    }

    private long getLastMsgId() {
        return mLastMsgId;
    }

    /**
     * Runs on the report thread. If the handshake is not done or there is no uid, it only asks
     * connect for a socket and leaves the events queued until a later trigger, such as the one at
     * the end of handleMsgIdResponse.
     */
    private void sendPendingEvents() {
        if (mState != ConnectionState.GET_REPORT_MSGID_SUCCESS
                || TextUtils.isEmpty(SDKUtils.getUid())) {
            LogTools.v(TAG, "Network not Available or no uid");
            connect();
            return;
        }
        synchronized (mPendingEvents) {
            if (mPendingEvents.size() == 0) {
                return;
            }
            Iterator<ReportEvent> iterator = mPendingEvents.iterator();
            while (iterator.hasNext()) {
                ReportEvent event = iterator.next();
                // Events that fail to send stay in mPendingEvents in their original order for the
                // next pass. A sent event joins mSendingEvents under its monitor, taken before the
                // send, so an ack that comes back at once finds it there.
                synchronized (mSendingEvents) {
                    if (sendEvent(event)) {
                        Log.d(TAG, "send event: " + event.getMsgId());
                        mSendingEvents.add(event);
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Unanswered events are put ahead of anything queued later, so they are resent first under
     * their original msgids.
     */
    private void scheduleReconnect() {
        mState = ConnectionState.CLOSED;
        List<ReportEvent> unackedEvents;
        synchronized (mSendingEvents) {
            Log.d(TAG, "closed: not send msg count: " + mSendingEvents.size());
            unackedEvents = new LinkedList<>(mSendingEvents);
            mSendingEvents.clear();
        }
        synchronized (mPendingEvents) {
            mPendingEvents.addAll(0, unackedEvents);
        }
        // 重连间隔delay
        long delay = 2 * 1000;
        long interval = System.currentTimeMillis() - connectStartTime;
        // 150000 ms: if the last attempt began within 150 s, the delay grows by 2000 ms per retry.
        // For example, retryCount 3 gives 2000 + 6000 = 8000 ms; an older attempt resets the count
        // and gives 2000 ms.
        if (interval < 15 * 10 * 1000) {
            delay += retryCount * 2000L;
        } else {
            retryCount = 0;
        }
        Log.d(TAG, "RetryTime: " + retryCount + ", delay: " + delay);
        // onClosing and onClosed can both call this for one socket; removing first keeps just one
        // reconnect waiting, and the second call finds mSendingEvents already empty.
        mReportHandler.removeCallbacks(reconnectTask);
        mReportHandler.postDelayed(reconnectTask, delay);
    }

    private boolean hasReportUrl() {
        return !TextUtils.isEmpty(SessionPrefs.getString(mContext, KEY_WSS_URL, ""));
    }

    private String getReportUrl() {
        return SessionPrefs.getString(mContext, KEY_WSS_URL, "") + "/report";
    }

    /**
     * Sets CONNECTED first so that send accepts the request and sendJson lets only this type
     * through. When this is called after a duplicate reply, it also drops the state out of
     * GET_REPORT_MSGID_SUCCESS, pausing event sends until the new msgid arrives.
     */
    private void requestMsgId() {
        mState = ConnectionState.CONNECTED;
        JSONObject msgObj = createMessage("C2S_get_report_msgid");
        JSONObject dataObj = msgObj.optJSONObject("data");
        try {
            dataObj.put("uid", SDKUtils.getUid());
            sendJson(msgObj);
            Log.d(TAG, "requestMsgID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startReportThread() {
        // 子线程，用来处理消息
        mReportThread = new HandlerThread("report event");
        mReportThread.start();
        mReportHandler = new Handler(mReportThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_SEND) {
                    sendPendingEvents();
                }
            }
        };
    }

    /**
     * Synchronized so that the state check and the move to CONNECTING are atomic; calls from
     * reconnectTask, sendPendingEvents and retryConnect start at most one socket per closed
     * period. Each attempt builds a new OkHttpClient and raises retryCount.
     */
    private synchronized void connect() {
        String ignoreReason;
        // 不在链接中和未connect状态才允许连接
        if (mState == ConnectionState.INIT || mState == ConnectionState.CLOSED) {
            // 有网和有wss才可以连接
            if (!AppFlags.isNetworkAvailable(mContext)) {
                ignoreReason = "No Network, connect ignore!";
            } else if (!hasReportUrl()) {
                ignoreReason = "Url is not available  connect ignore!";
            } else {
                connectStartTime = System.currentTimeMillis();
                retryCount++;
                // mSocket is replaced before the old socket is cancelled. Callbacks then check
                // mSocket != webSocket, so the cancelled socket's callbacks are ignored and do not
                // trigger a second reconnect. A new socket's first callback (onOpen or onFailure)
                // takes this object's lock, so it runs only after mSocket holds that socket.
                WebSocket oldWs = mSocket;
                mState = ConnectionState.CONNECTING;
                mSocket = new OkHttpClient().newBuilder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build()
                        .newWebSocket(new Request.Builder()
                                .url(getReportUrl())
                                .build(), this);
                if (oldWs != null) {
                    oldWs.cancel();
                }
                return;
            }
        } else {
            ignoreReason = "State is " + mState + ", connect ignore!";
        }
        Log.d(TAG, ignoreReason);
    }


    /**
     * A lower or equal id is ignored, so a server msgid below the local baseline leaves the
     * baseline unchanged.
     */
    private void updateMsgId(long newId) {
        if (mLastMsgId < newId) {
            mLastMsgId = newId;
        } else {
            Log.d(TAG, "msgId too low! not change");
        }
    }

    // S2C_get_report_msgid
    // 结果：成功获得消息ID
    private void handleMsgIdResponse(JSONObject jsonObject) {
        // A missing data object, a nonzero code or a missing msgid returns early and leaves the
        // state at CONNECTED, so events stay queued. For example, a reply of 50 with a local value
        // of 42 sets the baseline to 50, drops queued events with ids up to 50, and gives the next
        // new event 51.
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj == null) {
            return;
        }
        int code = dataObj.optInt("code", -1);
        if (code != 0) {
            return;
        }
        int msgId = dataObj.optInt("msgid", -1);
        if (msgId == -1) {
            return;
        }
        Log.d(TAG, "get msgid: " + msgId);
        updateMsgId(msgId);
        mState = ConnectionState.GET_REPORT_MSGID_SUCCESS;
        // 清除msgid不大于服务器返回值的事件
        synchronized (mPendingEvents) {
            removeAcked(mPendingEvents, msgId);
        }

        synchronized (mSendingEvents) {
            removeAcked(mSendingEvents, msgId);
        }

        // Flushes events that queued up while waiting for the msgid.
        triggerSend();
    }

    // S2C_report_client_events
    private void handleReportResponse(JSONObject jsonObject) {
        // The reply's msgid is matched against the first sending event with the same id. Codes 0,
        // -2, -3 and -101 remove it; any other code leaves it in mSendingEvents until a close
        // requeues it.
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj == null) {
            return;
        }
        long msgId;
        int code;
        List<ReportEvent> needRetryEvent = new LinkedList<>();
        boolean mayMsgError = false;
        try {
            // getInt and getLong throw when a field is missing, which ends handling through the
            // catch below without changing either list.
            code = dataObj.getInt("code");
            msgId = dataObj.getLong("msgid");
            Log.d(TAG, "msg respond: msgid: " + msgId + ", code: " + code);
            synchronized (mSendingEvents) {
                Iterator<ReportEvent> sendingIter = mSendingEvents.iterator();
                while (sendingIter.hasNext()) {
                    ReportEvent event = sendingIter.next();
                    if (event.getMsgId() == msgId) {
                        switch (code) {
                            case 0:
                            case -2:
                            case -3:
                                // 发送完成
                                Log.d(TAG, "remove sending msg id: " + msgId);
                                sendingIter.remove();
                                break;
                            case -1:
                                Log.d(TAG, "duplicate msg id: " + msgId + ", event.getSentTimes()=" + event.getSentTimes());
                                // A duplicate reply on the first attempt means the local msgid
                                // baseline may be stale. The event's msgid and count are cleared
                                // and it moves back to the pending queue, so a fresh msgid is
                                // assigned after requestMsgId. A duplicate reply on a resend means
                                // the server already has the event.
                                if (event.getSentTimes() == 1) {
                                    sendingIter.remove();
                                    event.setMsgId(0);
                                    event.setSentTimes(0);
                                    //重新编辑一个msgId再次发送（以第一次发送失败前msgid为锚点状态，往上取一个msgid）
                                    needRetryEvent.add(event);
                                    mayMsgError = true;
                                } else {
                                    sendingIter.remove();
                                }
                                break;
                            case -101:
                                Log.d(TAG, "remove sending msg id: " + msgId);
                                sendingIter.remove();
                                break;
                            default:
                        }
                        // 找到了相同的msgId
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Events with cleared msgids go to the front of the pending queue and are renumbered from
        // the baseline set by the new msgid reply.
        if (mayMsgError) {
            Log.d(TAG, "msg id may error, need get again");
            synchronized (mPendingEvents) {
                mPendingEvents.addAll(0, needRetryEvent);
            }
            // msgID可能出现错误，需要重新获取msgID
            requestMsgId();
        }
    }

    /**
     * Before the handshake completes, only the msgid request gets through; send also refuses
     * anything while CONNECTING or CLOSED.
     */
    private boolean sendJson(JSONObject msg) {
        String type = msg.optString("type");
        if (mState == ConnectionState.GET_REPORT_MSGID_SUCCESS
                || TextUtils.equals(type, "C2S_get_report_msgid")) {
            return send(msg.toString());
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless the state is INIT or CLOSED.
     */
    public void retryConnect() {
        connect();
    }

    /**
     * connect raises retryCount, so the reset must come after it; the next failure within 150 s
     * then waits the base 2000 ms.
     */
    void resetRetryAndConnect() {
        connect();
        retryCount = 0;
    }

    @Override
    public synchronized void onOpen(WebSocket webSocket, Response response) {
        if (mSocket != webSocket) {
            return;
        }
        Log.d(TAG, "onOpen");
        requestMsgId();
    }

    /**
     * Runs on an OkHttp thread without this object's lock; the handlers it reaches take each
     * list's monitor themselves.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (mSocket != webSocket) {
            return;
        }
        dispatchMessage(text);
    }

    /**
     * Closing from either side schedules a reconnect and returns unanswered events to the queue.
     */
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (mSocket != webSocket) {
            return;
        }
        Log.d(TAG, "onClosing code: " + code + ", reason: " + reason);
        scheduleReconnect();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (mSocket != webSocket) {
            return;
        }
        Log.d(TAG, "onClosed code: " + code + ", reason: " + reason);
        scheduleReconnect();
    }

    @Override
    public synchronized void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (mSocket != webSocket) {
            return;
        }
        Log.d(TAG, "onFailure: " + t.toString());
        scheduleReconnect();
    }

    /**
     * Callable from any thread; the sending itself always happens on the report thread.
     */
    void triggerSend() {
        postEmptyMessage(MSG_SEND);
    }
}
