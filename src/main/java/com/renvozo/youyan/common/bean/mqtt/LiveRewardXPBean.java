package com.renvozo.youyan.common.bean.mqtt;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * XP reward (经验奖励): increXp points, shown as a popup and/or a floating animation. popup 1
 * shows the reward dialog and 2 does not; flutter 1 plays the floating animation. resId and
 * resourceUrl name the resource package of the animation.
 */
public class LiveRewardXPBean extends BaseBean {

    private int popup; //1：弹窗，2：不弹窗
    private int flutter; //1：飘动画
    private int increXp; //增加的经验值
    private String name; //名称
    private String iconUrl; //图标
    private String resourceUrl; //资源包地址
    private long resId; //资源包ID

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public int getFlutter() {
        return flutter;
    }

    public void setFlutter(int flutter) {
        this.flutter = flutter;
    }

    public int getIncreXp() {
        return increXp;
    }

    public void setIncreXp(int increXp) {
        this.increXp = increXp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
