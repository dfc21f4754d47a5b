/*
 * Carries the running audience figures for a live stream, which LiveBean holds as live_data: total
 * viewers, guests, registered users and the comment total. All four are ints that start at zero.
 * Nothing here checks that guests plus registered users equal the total.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

public class LiveDataBean extends BaseBean {

    private int total_user_num; //当前直播累积观看人数
    private int tourist_num; //游客人数
    private int user_num; //注册用户人数
    private int comment_total_num; //评论总数，可用于奖排行榜并排序

    public int getTotal_user_num() {
        return total_user_num;
    }

    public void setTotal_user_num(int total_user_num) {
        this.total_user_num = total_user_num;
    }

    public int getTourist_num() {
        return tourist_num;
    }

    public void setTourist_num(int tourist_num) {
        this.tourist_num = tourist_num;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public int getComment_total_num() {
        return comment_total_num;
    }

    public void setComment_total_num(int comment_total_num) {
        this.comment_total_num = comment_total_num;
    }
}
