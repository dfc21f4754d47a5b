/*
 * Holds one day of a user's honor history, one entry of UserHonorGrowBean's latest_grow list. It
 * records the day, that day's total experience, the gain, the honor, and whether the honor rose.
 * Its fields parallel FansGrowBean, but honor is a String name where FansGrowBean keeps an int
 * level.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 用户荣誉的增长历史
 *
 */

public class UserHonorGrowHistoryBean extends BaseBean {

    /**
     * The value is in seconds; multiply it by 1000 before passing it to millisecond-based Java
     * time APIs.
     */
    private long report_time; //日的时间戳（秒）
    private long experience; //当日总经验积累
    private long daily_increment; //每日增量
    private String honor; //荣誉等级
    private boolean up_honor; //是否升级

    public long getReport_time() {
        return report_time;
    }

    public void setReport_time(long report_time) {
        this.report_time = report_time;
    }

    public long getExperience() {
        return experience;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public long getDaily_increment() {
        return daily_increment;
    }

    public void setDaily_increment(long daily_increment) {
        this.daily_increment = daily_increment;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public boolean isUp_honor() {
        return up_honor;
    }

    public void setUp_honor(boolean up_honor) {
        this.up_honor = up_honor;
    }
}
