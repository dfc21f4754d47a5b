package com.sina.weibo.sdk.api;

/**
 * Stand-in for the old Weibo SDK's TextObject (not served): o is the text.
 */
public class TextObject extends BaseMediaObject {

    public String o;
}
