/*
 * Builds a friendship-experience display bean from a system rewards message. The reward source is
 * mapped to a display type, and the user's absolute experience figures become progress within the
 * current level.
 */
package com.renvozo.youyan.app.activity.live.fragment.layered.controller;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.bean.mqtt.LiveSystemRewardsBean;

public class FriendshipExBean extends BaseBean {

    public int type;

    public int max;
    public int progress;
    public int increase;
    public int level;

    public static FriendshipExBean translate(LiveSystemRewardsBean bean) {
        FriendshipExBean friendshipExBean = null;
        // Returns null when either the reward part or the user part of the message is missing.
        if (bean.getRewardXp() == null || bean.getUser() == null)
            return friendshipExBean;

        friendshipExBean = new FriendshipExBean();

        // type 0 yields no bean
        int type = 3;
        // Source mapping: 4 gives 3, 2 gives 1 and 3 gives 2. Source 5 gives 5 when the reward
        // popup flag is 1 and 4 otherwise. Source 1 and any unknown source give 0.
        if (bean.getSource() == 4) {
            type = 3;
        } else if (bean.getSource() == 1) {
            type = 0;
        } else if (bean.getSource() == 2) {
            type = 1;
        } else if (bean.getSource() == 5) {
            if (bean.getRewardXp().getPopup() == 1) {
                type = 5;
            } else {
                type = 4;
            }
        } else if (bean.getSource() == 3) {
            type = 2;
        } else {
            type = 0;
        }

        if (type == 0)
            return null;

        friendshipExBean.type = type;
        // Both values are measured from the current level's threshold: thresholds of 100 and 300
        // with 150 xp give max 200 and progress 50.
        friendshipExBean.max = (int) (bean.getUser().getFriendshipNextLevelEx() - bean.getUser()
                .getFriendshipCurrentLevelEx());
        friendshipExBean.progress =
                (int) (bean.getUser().getFriendshipXp() - bean.getUser().getFriendshipCurrentLevelEx());
        friendshipExBean.increase = bean.getRewardXp().getIncreXp();
        friendshipExBean.level = bean.getUser().getFriendshipLevel();

        return friendshipExBean;
    }
}
