/*
 * Holds the totals reported after a live stream ends: its id, its duration, and the total viewers,
 * comments and likes. It is a flat value holder. Every field is a long that stays zero until set.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 直播结束后的数据统计Bean
 *
 */

public class LiveCompleteSumdataBean extends BaseBean {

    private long live_id; //直播ID
    private long duration; //直播时长
    /**
     * Stored as a long here, while LiveDataBean keeps the running viewer count as an int.
     */
    private long total_user_num; //直播总人数
    private long total_comment_num; //直播总评论数
    private long total_like_num; //直播总点赞数

    public long getLive_id() {
        return live_id;
    }

    public void setLive_id(long live_id) {
        this.live_id = live_id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTotal_user_num() {
        return total_user_num;
    }

    public void setTotal_user_num(long total_user_num) {
        this.total_user_num = total_user_num;
    }

    public long getTotal_comment_num() {
        return total_comment_num;
    }

    public void setTotal_comment_num(long total_comment_num) {
        this.total_comment_num = total_comment_num;
    }

    public long getTotal_like_num() {
        return total_like_num;
    }

    public void setTotal_like_num(long total_like_num) {
        this.total_like_num = total_like_num;
    }
}
