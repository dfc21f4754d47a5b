/*
 * A logged event with its session, times, duration and attribute pairs.
 */
package com.renvozo.library.analytics.model;

import java.util.ArrayList;
import java.util.List;

public class SessionEvent {
    public String sessionId;
    public String eventId;
    public long startTime;
    public long endTime;
    public double duration;
    /**
     * Starts as an empty list rather than null, since AnalyticsPayload reads its size when writing
     * the attribute map. endTime and sequence are not encoded.
     */
    public List<KeyValue> events = new ArrayList<KeyValue>();
    public long sequence;

    @Override
    public String toString() {
        return "{" +
                "session_id=\'" + sessionId + '\'' +
                ", event_id=\'" + eventId + '\'' +
                ", start_time=" + startTime +
                ", end_time=" + endTime +
                ", duration=" + duration +
                '}';
    }
}
