package com.sina.weibo.sdk.api;

/**
 * Stand-in for the old Weibo SDK's WebpageObject (not served).
 */
public class WebpageObject extends BaseMediaObject {
}
