/*
 * Read-only view of the GiftRequest fields, implemented by both the message and its Builder, so
 * code can read either one without building first.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

public abstract interface GiftRequestOrBuilder extends MessageOrBuilder {
    public abstract boolean hasGift();

    public abstract Gift getGift();

    public abstract GiftOrBuilder getGiftOrBuilder();

    public abstract String getComboId();

    public abstract ByteString getComboIdBytes();

    public abstract String getClientOrderId();

    public abstract ByteString getClientOrderIdBytes();
}
