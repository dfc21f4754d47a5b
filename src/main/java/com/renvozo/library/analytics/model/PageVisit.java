/*
 * A single page view with its start and end times. AnalyticsPayload encodes only pageId, startTime
 * and endTime, so sessionId and sequence stay out of the payload.
 */
package com.renvozo.library.analytics.model;

public class PageVisit {
    public String sessionId;
    public String pageId;
    public long startTime;
    public long endTime;
    public long sequence;

    public PageVisit() {
    }

    @Override
    public String toString() {
        return "{" +
                "session_id=\'" + sessionId + '\'' +
                ", page_id=\'" + pageId + '\'' +
                ", start_time=" + startTime +
                ", end_time=" + endTime +
                '}';
    }
}
