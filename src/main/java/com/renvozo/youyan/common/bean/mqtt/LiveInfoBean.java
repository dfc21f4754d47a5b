package com.renvozo.youyan.common.bean.mqtt;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * Live info packet: the live's status and times as the live room sends them.
 */
public class LiveInfoBean extends BaseBean {

    private int status; //直播状态
    private long curTime; //服务器当前时间
    private long liveStartTime; //开播时间
    private long duration; //已直播时长

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
