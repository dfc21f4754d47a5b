package com.renvozo.youyan.common.bean.mqtt;

/**
 * Like event (点赞): increNum likes just given, totalNum the room's total so far; type tells
 * the size of the like animation (PraiseAnimator.TYPE_SMALL 1, TYPE_BIG 2).
 */
public class LiveUserLikeBean extends AbsLiveEventBean {

    private int type; //点赞类型
    private int increNum; //本次点赞数
    private long totalNum; //直播间点赞总数

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIncreNum() {
        return increNum;
    }

    public void setIncreNum(int increNum) {
        this.increNum = increNum;
    }

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }
}
