package com.sina.weibo.sdk.api;

/**
 * Stand-in for the old Weibo SDK's MusicObject (not served): r dataUrl, s dataHdUrl, t duration.
 */
public class MusicObject extends BaseMediaObject {

    public String r;
    public String s;
    public int t;
}
