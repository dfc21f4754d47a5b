package com.renvozo.pushkit.sdk.info;

import java.io.Serializable;

/**
 * One push message in the push kit's schema, as PushHelper.parsePushInfo reads it from a channel's
 * payload: the message id and task type (echoed in arrival and click reports), the notification's
 * title and text, the app uri to open and an extra JSON object of uri parameters.
 */
public class PushInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String taskType;
    public String title;
    public String desc;
    public String uri;
    public String extra;

    @Override
    public String toString() {
        return "PushInfo{id=" + id + ", taskType=" + taskType + ", title=" + title + ", desc=" + desc
                + ", uri=" + uri + ", extra=" + extra + "}";
    }
}
