/*
 * Carries a list of GiftBean objects, set at construction or through setGiftBeanList.
 */
package com.renvozo.youyan.common.eventbus;

import com.renvozo.youyan.common.bean.GiftBean;

import java.util.ArrayList;

public class EventRefreshGift {

    /**
     * The constructor and setter keep the given ArrayList reference itself, so later changes its
     * owner makes to that list show through here.
     */
    private ArrayList<GiftBean> giftBeanList;

    public EventRefreshGift(ArrayList<GiftBean> giftBeanList) {
        this.giftBeanList = giftBeanList;
    }

    public ArrayList<GiftBean> getGiftBeanList() {
        return giftBeanList;
    }

    public void setGiftBeanList(ArrayList<GiftBean> giftBeanList) {
        this.giftBeanList = giftBeanList;
    }
}
