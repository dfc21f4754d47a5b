/*
 * Models one comment with its author, its reply target, a deleted flag, like state and counts. It
 * also has two flags that are not interface parameters, per their comments; when set, they turn an
 * instance into a section title for hot or newest comments. A reply nests the comment it answers
 * in origin, which is itself a CommentBean. relation carries the follow relationship for the
 * author. Fields are plain get/set pairs with no validation.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 精彩评论对应的实体类
 *
 */

public class CommentBean extends BaseBean {

    private UserBean user;//用户信息
    private long comment_id;
    private long video_id;
    private long uid;
    private String content;
    /**
     * A deleted comment keeps its other fields; only this flag marks it.
     */
    private boolean deleted;//是否删除
    /**
     * Nothing links this flag to like_count, so code that toggles a like must update both fields.
     */
    private boolean is_like_comment;//当前用户是否点赞

    private long timing;
    private long reply_origin_uid; //被回复对象的uid（为1时表示回复主播，为负值时表示系统通知）
    private long like_count;//点赞数
    private long create_time;//创建时间

    /**
     * origin can chain: a reply's origin may have its own origin, so code that walks the chain
     * must stop at null.
     */
    private CommentBean origin;//被回复评论
    private FansFriendShipBean relation;//关系

    /**
     * 是否是热门评论的title（非接口返回参数）
     */
    private boolean isHotHead = false;

    /**
     * 是否是最新评论的title（非接口返回参数）
     */
    private boolean isNewestHead = false;

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTiming() {
        return timing;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public long getReply_origin_uid() {
        return reply_origin_uid;
    }

    public void setReply_origin_uid(long reply_origin_uid) {
        this.reply_origin_uid = reply_origin_uid;
    }

    public long getLike_count() {
        return like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public CommentBean getOrigin() {
        return origin;
    }

    public void setOrigin(CommentBean origin) {
        this.origin = origin;
    }

    public FansFriendShipBean getRelation() {
        return relation;
    }

    public void setRelation(FansFriendShipBean relation) {
        this.relation = relation;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Read through is_like_comment() and written through setIs_like_comment; both touch the same
     * field.
     */
    public boolean is_like_comment() {
        return is_like_comment;
    }

    public void setIs_like_comment(boolean is_like_comment) {
        this.is_like_comment = is_like_comment;
    }

    public boolean isHotHead() {
        return isHotHead;
    }

    public void setHotHead(boolean hotHead) {
        isHotHead = hotHead;
    }

    public boolean isNewestHead() {
        return isNewestHead;
    }

    public void setNewestHead(boolean newestHead) {
        isNewestHead = newestHead;
    }
}
