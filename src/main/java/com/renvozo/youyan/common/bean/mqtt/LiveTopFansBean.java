/*
 * Wraps one session's intimacy leaderboard as a list of users, held by LiveCurrentDataBean in
 * topFans. The list stays null until it is set.
 */
package com.renvozo.youyan.common.bean.mqtt;

import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;

import java.util.List;

public class LiveTopFansBean extends BaseBean {

    private List<UserBean> topfans; //亲密榜单用户


    public List<UserBean> getTopfans() {
        return topfans;
    }

    public void setTopfans(List<UserBean> topfans) {
        this.topfans = topfans;
    }
}
