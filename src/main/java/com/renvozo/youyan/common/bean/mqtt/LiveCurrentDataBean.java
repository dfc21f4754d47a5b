/*
 * Carries a snapshot of a live room's current state: the user list, the room info, audience and
 * like counts, the anchor's total, a watch-reward limit and the intimacy leaderboard. Every field
 * is set and read through plain accessors with no checks, so counters default to 0 and references
 * stay null until set. Readers must therefore handle a bean that was only partly filled.
 */
package com.renvozo.youyan.common.bean.mqtt;

import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;

import java.util.List;

public class LiveCurrentDataBean extends BaseBean {

    /**
     * Leaderboard users are held separately in topFans, not in this list.
     */
    private List<UserBean> userList;

    private LiveInfoBean liveInfoBean;

    /**
     * touristNum and totalUserNum are independent setters, so nothing here keeps the tourist count
     * within the total.
     */
    private long touristNum; //游客人数
    private long totalUserNum; //总人数
    private long totalLikeNum; //点赞数量
    private long anchorYanBean; //主播颜豆
    /**
     * This class fixes no unit for the limit and only stores it.
     */
    private long watchDurationLimit; //观看有礼限制

    private LiveTopFansBean topFans; //本场亲密榜单

    public List<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }


    public LiveInfoBean getLiveInfoBean() {
        return liveInfoBean;
    }

    public void setLiveInfoBean(LiveInfoBean liveInfoBean) {
        this.liveInfoBean = liveInfoBean;
    }

    public long getTouristNum() {
        return touristNum;
    }

    public void setTouristNum(long touristNum) {
        this.touristNum = touristNum;
    }

    public long getTotalUserNum() {
        return totalUserNum;
    }

    public void setTotalUserNum(long totalUserNum) {
        this.totalUserNum = totalUserNum;
    }

    public long getTotalLikeNum() {
        return totalLikeNum;
    }

    public void setTotalLikeNum(long totalLikeNum) {
        this.totalLikeNum = totalLikeNum;
    }

    public long getAnchorYanBean() {
        return anchorYanBean;
    }

    public void setAnchorYanBean(long anchorYanBean) {
        this.anchorYanBean = anchorYanBean;
    }

    public long getWatchDurationLimit() {
        return watchDurationLimit;
    }

    public void setWatchDurationLimit(long watchDurationLimit) {
        this.watchDurationLimit = watchDurationLimit;
    }

    public LiveTopFansBean getTopFans() {
        return topFans;
    }

    public void setTopFans(LiveTopFansBean topFans) {
        this.topFans = topFans;
    }
}
