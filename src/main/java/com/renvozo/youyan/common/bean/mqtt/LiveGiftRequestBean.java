package com.renvozo.youyan.common.bean.mqtt;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * A gift as the live room sends it (gift request, rewarded gift). type 1 marks a free gift
 * whose stock the user gets.
 */
public class LiveGiftRequestBean extends BaseBean {

    private int type; //1：免费礼物
    private long giftId; //礼物ID
    private String giftName; //名称
    private int giftPrice; //价格
    private int stock; //数量
    private String iconUrl; //图标
    private long resId; //资源包ID

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }
}
