/*
 * Describes one reward gift: the gift, how many were given, and two display switches. Unlike the
 * event beans, it extends no base class.
 */
package com.renvozo.youyan.common.bean.mqtt;

public class LiveUserRewardGiftBean {

    private LiveGiftRequestBean gift;
    /**
     * flutter and popup are ints used as 0/1 switches, and nothing here limits them to those two
     * values.
     */
    private int flutter;//SVGA礼物飘屏0，1
    private int popup;//观看有礼弹屏0，1
    private int giftNum;//观看有礼礼物数量

    public LiveGiftRequestBean getGift() {
        return gift;
    }

    public void setGift(LiveGiftRequestBean gift) {
        this.gift = gift;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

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
}
