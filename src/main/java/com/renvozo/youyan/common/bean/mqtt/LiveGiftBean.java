/*
 * Describes a gift event in a live room, adding combo tracking, the sender's intimacy value, the
 * anchor's total and the gift details to the fields shared through AbsLiveEventBean.
 */
package com.renvozo.youyan.common.bean.mqtt;

public class LiveGiftBean extends AbsLiveEventBean {

    /**
     * LivePayAckBean has fields with the same names, comboId and comboNum, but there comboNum is
     * an int and here it is a long.
     */
    private String comboId;//唯一id 连击
    private long xp; //本人亲密度
    private long comboNum;//连击数字
    private long anchorYanBean; //主播颜豆
    /**
     * Because of the underscore the accessors are getHelp_time and setHelp_time, and any mapping
     * by field name must use that spelling.
     */
    private long help_time;
    private LiveGiftRequestBean gift;//礼物信息model

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public long getXp() {
        return xp;
    }

    public void setXp(long xp) {
        this.xp = xp;
    }

    public long getComboNum() {
        return comboNum;
    }

    public void setComboNum(long comboNum) {
        this.comboNum = comboNum;
    }

    public LiveGiftRequestBean getGift() {
        return gift;
    }

    public void setGift(LiveGiftRequestBean gift) {
        this.gift = gift;
    }

    public long getAnchorYanBean() {
        return anchorYanBean;
    }

    public void setAnchorYanBean(long anchorYanBean) {
        this.anchorYanBean = anchorYanBean;
    }

    public long getHelp_time() {
        return help_time;
    }

    public void setHelp_time(long help_time) {
        this.help_time = help_time;
    }
}
