/*
 * Records one day of a fan's level growth: the day, the gain that day, the level reached, whether
 * the level rose, and the position in the ranking list. The values are plain fields with no
 * checks.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 粉丝等级成长值
 *
 */

public class FansGrowBean extends BaseBean {

    /**
     * The value is in seconds, so multiply it by 1000 before building a java.util.Date or
     * comparing it with System.currentTimeMillis().
     */
    private long report_time; //日的时间戳（秒）
    private long daily_increment; //每日增量
    private int level; //经验等级
    private boolean up_level; //是否升级
    private int rank_index; //经验列表排名

    public long getReport_time() {
        return report_time;
    }

    public void setReport_time(long report_time) {
        this.report_time = report_time;
    }

    public long getDaily_increment() {
        return daily_increment;
    }

    public void setDaily_increment(long daily_increment) {
        this.daily_increment = daily_increment;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isUp_level() {
        return up_level;
    }

    public void setUp_level(boolean up_level) {
        this.up_level = up_level;
    }

    public int getRank_index() {
        return rank_index;
    }

    public void setRank_index(int rank_index) {
        this.rank_index = rank_index;
    }
}
