/*
 * Wraps a single GiftBean given at construction; the reference is stored as passed, so later
 * changes to that bean show through here.
 */
package com.renvozo.youyan.common.eventbus;

import com.renvozo.youyan.common.bean.GiftBean;

public class EventFreeGiftChange {

    private GiftBean giftBean;

    public EventFreeGiftChange(GiftBean giftBean) {
        this.giftBean = giftBean;
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
    }
}
