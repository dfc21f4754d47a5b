/*
 * Describes one interaction on the user's video: who acted, on which video, when, and, for the
 * types that carry one, the related comment. All fields are plain stored values with no checks.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * An interaction with the user's video (互动消息): type 1 and 3 carry a comment.
 */
public class UserInteractBean extends BaseBean {

    /**
     * Check this before reading the comment. For types other than 1 and 3, expect the comment to
     * be null, and note that an unset type reads as 0.
     */
    private int type;
    private UserBean user; //发起互动的用户
    private VideoBean video; //相关视频
    private CommentBean comment; //相关评论
    /**
     * Returned as set; it reads as 0 if it was never set.
     */
    private long create_time; //创建时间

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
