package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * A user's fans and follows, stored by greenDAO and keyed by uid. Each list is kept as uids
 * joined by "/" (see GreenDaoRelationTransHelper), e.g. "12/34/".
 */
public class UserRelationMapBean extends BaseBean {

    private long uid; //用户ID
    private String fans; //粉丝uid列表
    private String follows; //关注uid列表

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }
}
