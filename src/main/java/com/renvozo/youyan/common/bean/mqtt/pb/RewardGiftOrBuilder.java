package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by RewardGift and its Builder, so code can read these fields from either
 * one without building a message first.
 */
public  interface RewardGiftOrBuilder extends
        MessageOrBuilder {

    /**
     * <code>.Gift gift = 1;</code>
     * @return Whether the gift field is set.
     */
    boolean hasGift();
    /**
     * <code>.Gift gift = 1;</code>
     * @return The gift.
     */
    Gift getGift();
    /**
     * <code>.Gift gift = 1;</code>
     */
    GiftOrBuilder getGiftOrBuilder();

    /**
     * <code>int32 giftNum = 2;</code>
     * @return The giftNum.
     */
    int getGiftNum();

    /**
     * <code>int32 popup = 3;</code>
     * @return The popup.
     */
    int getPopup();

    /**
     * <code>int32 flutter = 4;</code>
     * @return The flutter.
     */
    int getFlutter();
}
