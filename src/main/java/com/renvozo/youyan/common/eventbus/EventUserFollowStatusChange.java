/*
 * Pairs a user id with a boolean follow flag; both are given to the constructor, and each can be
 * replaced later through its setter.
 */
package com.renvozo.youyan.common.eventbus;

public class EventUserFollowStatusChange {

    private long uid;

    private boolean follow;

    public EventUserFollowStatusChange(long uid, boolean follow) {
        this.uid = uid;
        this.follow = follow;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
