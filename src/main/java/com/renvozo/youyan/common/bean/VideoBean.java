package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 视频的实体bean. Parsed from the API and stored by greenDAO, keyed by video_id; uId is the
 * author's uid (copied from user by GreenDaoSessionHelper), so a video read back from the database
 * can find its author with DBHelper.queryUserBean.
 */
public class VideoBean extends BaseBean {

    private long video_id; //视频ID
    private String url; //视频地址
    private String thumb; //封面
    private String desc; //描述
    private String resolution; //分辨率 宽*高，如 "720*1280"
    private long time; //视频时长
    private long comment_count; //评论数量
    private long like_count; //点赞数量
    private long play_count; //播放数量
    private boolean is_like_video; //当前用户是否已点赞
    private long create_time; //创建时间（秒）
    private long uId; //作者uid
    private UserBean user; //作者

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public boolean getIs_like_video() {
        return is_like_video;
    }

    public void setIs_like_video(boolean is_like_video) {
        this.is_like_video = is_like_video;
    }

    /**
     * Accessors are getUId and setUId with a capital I, matching the field uId (as in LiveBean).
     */
    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }
}
