package com.sina.weibo.sdk.api;

/**
 * Stand-in for the old Weibo SDK's VideoObject (not served): r dataUrl, s dataHdUrl, t duration.
 */
public class VideoObject extends BaseMediaObject {

    public String r;
    public String s;
    public int t;
}
