/*
 * Describes a title or spacer row between home feed modules. It holds the title, the icon, the
 * flags that hide the "more" entry, the team id, the module id, and whether the row opens or
 * closes a module. As a BaseMainFeedBean it also carries the type, module level and mode.
 */
package com.renvozo.youyan.common.bean;

/**
 * 首页信息流的空白数据
 *
 */

public class MainFeedSpaceBean extends BaseMainFeedBean {

    private String title;
    private int hide; //是否显示更多，1不显示
    private int more_hide; //更多是否可见 1不可见
    private long tid; //战队id
    /**
     * isModuleStart and isModuleEnd are independent, so one row can both start and end a module,
     * or do neither.
     */
    private boolean isModuleStart; //模块开始
    private boolean isModuleEnd; //模块结束
    /**
     * This numbering differs from the MAIN_FEED_MODE constants in BaseMainFeedBean. For example, 1
     * means latest live here but hot live there, so the two must not be mixed.
     */
    private int module_id; //1最新直播 2我的关注 3推荐 4热门视频 5热门直播
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getMore_hide() {
        return more_hide;
    }

    public void setMore_hide(int more_hide) {
        this.more_hide = more_hide;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public boolean isModuleStart() {
        return isModuleStart;
    }

    public void setModuleStart(boolean moduleStart) {
        isModuleStart = moduleStart;
    }

    public boolean isModuleEnd() {
        return isModuleEnd;
    }

    public void setModuleEnd(boolean moduleEnd) {
        isModuleEnd = moduleEnd;
    }

    public int getModule_id() {
        return module_id;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
