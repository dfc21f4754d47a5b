package com.renvozo.youyan.common.bean.mqtt;

import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * Base of the live-room events that a user causes (comment, gift, follow, share, like, in/out,
 * upgrade, system message): the user who acted, and the rewards the action earned, which stay null
 * when there are none.
 */
public abstract class AbsLiveEventBean extends BaseBean {

    private UserBean user; //触发事件的用户
    private LiveSystemRewardsBean reward; //该行为获得的奖励

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public LiveSystemRewardsBean getReward() {
        return reward;
    }

    public void setReward(LiveSystemRewardsBean reward) {
        this.reward = reward;
    }
}
