/*
 * Read-only accessors for a gift response: nested UserEntity, Gift and SystemRewards messages,
 * each paired with a has method that reports presence, a comboId readable as a String or as bytes,
 * and three numeric values.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

public abstract interface GiftResponseOrBuilder extends MessageOrBuilder {
    public abstract boolean hasUserEntity();

    public abstract UserEntity getUserEntity();

    public abstract UserEntityOrBuilder getUserEntityOrBuilder();

    public abstract boolean hasGift();

    public abstract Gift getGift();

    public abstract GiftOrBuilder getGiftOrBuilder();

    public abstract String getComboId();

    public abstract ByteString getComboIdBytes();

    public abstract int getComboNum();

    public abstract long getAnchorYanBean();

    public abstract int getIncreXp();

    public abstract boolean hasSystemRewards();

    public abstract SystemRewards getSystemRewards();

    public abstract SystemRewardsOrBuilder getSystemRewardsOrBuilder();
}
