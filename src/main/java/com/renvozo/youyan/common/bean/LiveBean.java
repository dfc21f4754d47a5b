/*
 * Models a live stream attached to a video: its ids, status, replay address, play URLs, author and
 * counters. isLiving and isCanReplay compare live_status against the two status constants, so
 * callers can test state without using raw numbers. The nested LiveDataBean and LivePlayUrlBean
 * carry the audience figures and the stream addresses.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 直播的实体bean(视频上)
 *
 */

public class LiveBean extends BaseBean {
    public static final int LIVE_STATUS_LIVE = 1;//直播状态

    public static final int LIVE_STATUS_LIVE_OVER_SAVE = 2;//直播结束 并生成可回看视频

    private long live_id;//直播ID
    private String replay_url;//回看视频地址
    private int live_status;//直播状态：1直播中 2直播结束并生成可回看视频
    private long replay_count;//回看点击量
    private LiveDataBean live_data;//直播数据打点
    private LivePlayUrlBean play_url;//直播观看地址 m3u8、rtmp、flv
    private UserBean user;
    /**
     * url is a separate field from replay_url and play_url; nothing in this class chooses between
     * them.
     */
    private String url;
    private String thumb;
    private String desc;
    private long comment_count;            //评论数量
    private long like_count;
    private long play_count;            //播放数量
    private long create_time;        //创建时间
    /**
     * uId is stored apart from the user object, and nothing here keeps the two in step.
     */
    private long uId;
    private long time;                //游戏直播时长

    /**
     * True only for status 1; status 2, an unset zero, or any other value gives false.
     */
    public boolean isLiving() {
        return live_status == LiveBean.LIVE_STATUS_LIVE;
    }

    /**
     * True only for status 2. A stream still live (status 1) gives false here, so isLiving and
     * isCanReplay are never both true.
     */
    public boolean isCanReplay() {
        return live_status == LiveBean.LIVE_STATUS_LIVE_OVER_SAVE;
    }

    public long getLive_id() {
        return live_id;
    }

    public void setLive_id(long live_id) {
        this.live_id = live_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReplay_url() {
        return replay_url;
    }

    public void setReplay_url(String replay_url) {
        this.replay_url = replay_url;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public long getReplay_count() {
        return replay_count;
    }

    public void setReplay_count(long replay_count) {
        this.replay_count = replay_count;
    }

    public LiveDataBean getLive_data() {
        return live_data;
    }

    public void setLive_data(LiveDataBean live_data) {
        this.live_data = live_data;
    }

    public LivePlayUrlBean getPlay_url() {
        return play_url;
    }

    public void setPlay_url(LivePlayUrlBean play_url) {
        this.play_url = play_url;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getComment_count() {
        return comment_count;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public long getLike_count() {
        return like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public long getPlay_count() {
        return play_count;
    }

    public void setPlay_count(long play_count) {
        this.play_count = play_count;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The accessor is named getUId/setUId after the uId field, not getUid.
     */
    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
