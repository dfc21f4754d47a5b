/*
 * A single launch with its times, session id and duration. AnalyticsPayload encodes startTime,
 * duration and sessionId, in that order, but not endTime.
 */
package com.renvozo.library.analytics.model;

public class SessionInfo {
    public long startTime;
    public long endTime;
    public String sessionId;
    public double duration;

    public SessionInfo() {
    }

    @Override
    public String toString() {
        return "{" +
                "start_time=" + startTime +
                ", end_time=" + endTime +
                ", session_id=\'" + sessionId + '\'' +
                ", duration=" + duration +
                '}';
    }
}
