/*
 * Read accessors for a message with balance, order and combo identifiers, a pay result and nested
 * Gift and PersonalError messages, whose presence hasGift and hasPersonalError report.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

public interface GiftPayAckOrBuilder extends MessageOrBuilder {
    int getBalance();

    String getClientOrderId();

    ByteString getClientOrderIdBytes();

    String getComboId();

    ByteString getComboIdBytes();

    int getComboNum();

    Gift getGift();

    GiftOrBuilder getGiftOrBuilder();

    int getPayResult();

    PersonalError getPersonalError();

    PersonalErrorOrBuilder getPersonalErrorOrBuilder();

    boolean hasGift();

    boolean hasPersonalError();
}
