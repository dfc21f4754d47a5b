/*
 * A mutable pair of strings. AnalyticsPayload encodes a list of them as the attribute map of one
 * event.
 */
package com.renvozo.library.analytics.model;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue() {
    }
}
