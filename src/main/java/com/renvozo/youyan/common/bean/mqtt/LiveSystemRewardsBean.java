/*
 * Describes a system reward event in a live room. Type says what kind of event it was, and source
 * says which user action it came from. The bean also carries the user, a list of gifts for
 * watching and an intimacy-level reward. Only source has named constants here, and type's values 0
 * to 4 are used as plain numbers.
 */
package com.renvozo.youyan.common.bean.mqtt;

import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;

import java.util.List;

public class LiveSystemRewardsBean extends BaseBean {

    private int type; //0：离开直播间，1：进入直播间，2：观看直播间好礼，3：亲密等级提升，4：升级专属掉落礼物
    private int source; //1. 关注, 2. 送礼物, 3. 分享, 4. 评论, 5. 点赞

    private UserBean user;

    private List<LiveUserRewardGiftBean> rewardGifts;//观看直播间奖励

    private LiveRewardXPBean rewardXp;//用户升级后的奖励

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<LiveUserRewardGiftBean> getRewardGifts() {
        return rewardGifts;
    }

    public void setRewardGifts(List<LiveUserRewardGiftBean> rewardGifts) {
        this.rewardGifts = rewardGifts;
    }

    public LiveRewardXPBean getRewardXp() {
        return rewardXp;
    }

    public void setRewardXp(LiveRewardXPBean rewardXp) {
        this.rewardXp = rewardXp;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * These five constants give the values source is meant to hold. Nothing checks this, and an
     * unset source stays 0, which matches none of them.
     */
    public static final int SOURCE_TYPE_FOLLOW = 1;   //1. 关注
    public static final int SOURCE_TYPE_GIFT = 2;    //2. 送礼物
    public static final int SOURCE_TYPE_SHARE = 3;     //3. 分享
    public static final int SOURCE_TYPE_COMMENT = 4;  //4. 评论
    public static final int SOURCE_TYPE_LIKE = 5;     //5. 点赞


    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
