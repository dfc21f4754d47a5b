/*
 * Bundles a FansFriendShipBean with two user ids, uid and followerId. All three are supplied
 * together through the constructor, and each can be replaced through its own setter.
 */
package com.renvozo.youyan.common.eventbus;

import com.renvozo.youyan.common.bean.FansFriendShipBean;

public class EventFriendshipShow {

    private FansFriendShipBean fansFriendShipBean;

    /**
     * Both ids are plain longs kept apart from the bean, and nothing here checks them against each
     * other or against the bean.
     */
    private long uid;
    private long followerId;


    public EventFriendshipShow(FansFriendShipBean fansFriendShipBean, long uid, long followerId) {
        this.fansFriendShipBean = fansFriendShipBean;
        this.uid = uid;
        this.followerId = followerId;
    }

    public FansFriendShipBean getFansFriendShipBean() {
        return fansFriendShipBean;
    }

    public void setFansFriendShipBean(FansFriendShipBean fansFriendShipBean) {
        this.fansFriendShipBean = fansFriendShipBean;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getFollowerId() {
        return followerId;
    }

    public void setFollowerId(long followerId) {
        this.followerId = followerId;
    }
}
