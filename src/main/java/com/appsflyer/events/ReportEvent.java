package com.appsflyer.events;

import org.json.JSONException;
import org.json.JSONObject;

import j.EventCallback;

/**
 * One reported event: its data (a JSON object whose "evtype" names the event), the time it was
 * reported, and the msgid and send count that EventReportSocket gives it.
 */
public class ReportEvent {

    private final Data data;
    private final EventCallback callback;
    /**
     * The time is taken when the event is made, not when it is sent, so resends keep it.
     */
    private final long evTime = System.currentTimeMillis();
    /**
     * This is 0 until EventReportSocket assigns a msgid.
     */
    private long msgId;
    private int sentTimes;

    ReportEvent(String eventData, EventCallback callback) {
        // The text is kept as it is; bad JSON only shows as a JSONException when the data is
        // parsed.
        this.data = new Data(eventData);
        this.callback = callback;
    }

    long getMsgId() {
        return msgId;
    }

    void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    int getSentTimes() {
        return sentTimes;
    }

    void setSentTimes(int sentTimes) {
        this.sentTimes = sentTimes;
    }

    long getEvTime() {
        return evTime;
    }

    String getEvType() throws JSONException {
        // optString gives "" when "evtype" is missing.
        return data.toJson().optString("evtype");
    }

    Data getData() {
        return data;
    }

    static class Data {
        private final String text;

        Data(String text) {
            this.text = text;
        }

        /**
         * A new object is parsed on each call, so changing it leaves the stored text as it was.
         */
        JSONObject toJson() throws JSONException {
            return new JSONObject(text);
        }
    }
}
