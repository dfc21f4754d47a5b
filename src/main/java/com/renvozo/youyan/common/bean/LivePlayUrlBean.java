/*
 * Holds the addresses for watching one live stream, one for each protocol, so a player can choose
 * the form it supports. Any of the three reads as null if it was never set.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 直播观看地址: one URL per protocol (m3u8、rtmp、flv).
 */
public class LivePlayUrlBean extends BaseBean {

    private String m3u8;
    private String rtmp;
    private String flv;

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public String getFlv() {
        return flv;
    }

    public void setFlv(String flv) {
        this.flv = flv;
    }
}
