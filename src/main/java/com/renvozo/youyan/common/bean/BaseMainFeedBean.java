/*
 * Base row of the home feed list. It carries the content type, the module level and a mode index,
 * and MainFeedMediaBean and MainFeedSpaceBean extend it. The public constants list the values for
 * the type and mode fields, so code can name a case instead of writing a bare number.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * 首页信息流bean（头部）
 *
 */

public class BaseMainFeedBean extends BaseBean {

    public static final int MAIN_FEED_TYPE_VIDEO = 1;
    public static final int MAIN_FEED_TYPE_LIVE = 2;
    public static final int MAIN_FEED_TYPE_ARTICLE = 4;
    private int type; //1：视频 2：直播 4：文章
    private int moduleLevel; //模块等级，二级模式是1，一级模式是0
    /**
     * The MAIN_FEED_MODE constants below run from 1 to 8; nothing in this class checks that mode
     * stays in that range.
     */
    private int mode;

    public static final int MAIN_FEED_MODE_HOT_LIVE = 1; //热门直播
    public static final int MAIN_FEED_MODE_HOT_VIDEO = 2; //热门视频
    public static final int MAIN_FEED_MODE_RECOMMEND_LIVE = 3; //推荐直播
    public static final int MAIN_FEED_MODE_RECOMMEND_VIDEO = 4; //推荐视频
    public static final int MAIN_FEED_MODE_LASTEST_LIVE = 5; //最新直播
    public static final int MAIN_FEED_MODE_TEAM_CONTENT = 6; //关注战队的内容下标
    public static final int MAIN_FEED_MODE_TEAM_MEMBER = 7; //关注战队的成员下标
    public static final int MAIN_FEED_MODE_MY_FOLLOWS = 8; //我的关注下标

    /**
     * All three fields start at zero, which matches none of the type or mode constants, until a
     * setter runs.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getModuleLevel() {
        return moduleLevel;
    }

    public void setModuleLevel(int moduleLevel) {
        this.moduleLevel = moduleLevel;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
