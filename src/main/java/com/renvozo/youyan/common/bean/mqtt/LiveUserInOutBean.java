/*
 * Records a user entering or leaving a live room, along with the room's total and tourist counts,
 * both longs that default to 0 until set.
 */
package com.renvozo.youyan.common.bean.mqtt;

public class LiveUserInOutBean extends AbsLiveEventBean {

    private long totalUserNum; //总人数

    private long touristNum; //游客人数

    public long getTotalUserNum() {
        return totalUserNum;
    }

    public void setTotalUserNum(long totalUserNum) {
        this.totalUserNum = totalUserNum;
    }

    public long getTouristNum() {
        return touristNum;
    }

    public void setTouristNum(long touristNum) {
        this.touristNum = touristNum;
    }
}
