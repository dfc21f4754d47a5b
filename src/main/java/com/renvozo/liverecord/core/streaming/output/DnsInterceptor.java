/*
 * Callback that receives an RTMP host name and returns a replacement string for it.
 */
package com.renvozo.liverecord.core.streaming.output;

public interface DnsInterceptor {
    String onRtmpIntercept(String host);
}
