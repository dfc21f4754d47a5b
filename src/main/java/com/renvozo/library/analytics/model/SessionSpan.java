/*
 * A session's start and end times and its id. AnalyticsPayload encodes those three but not state,
 * which starts at 0.
 */
package com.renvozo.library.analytics.model;

public class SessionSpan {
    public long startTime;
    public long endTime;
    public String sessionId;
    public int state = 0;

    public SessionSpan() {
    }

    @Override
    public String toString() {
        return "{" +
                "session_id=\'" + sessionId + '\'' +
                ", start_time=" + startTime +
                ", end_time=" + endTime +
                '}';
    }
}
