/*
 * Groups the page visits of one session. pages starts as an empty list, and AnalyticsPayload
 * writes it as an inner array under sessionId.
 */
package com.renvozo.library.analytics.model;

import java.util.ArrayList;
import java.util.List;

public class SessionPages {
    public String sessionId;
    public List<PageVisit> pages = new ArrayList<PageVisit>();

    public SessionPages() {
    }

    @Override
    public String toString() {
        return "{" +
                "session_id=\'" + sessionId + '\'' +
                ", pages=" + pages +
                '}';
    }
}
