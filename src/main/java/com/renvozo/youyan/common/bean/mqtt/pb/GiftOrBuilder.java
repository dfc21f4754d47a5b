/*
 * Read accessors shared by Gift and its Builder; the two string fields are also exposed as UTF-8
 * bytes.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

public interface GiftOrBuilder extends MessageOrBuilder {
    long getGiftId();

    String getGiftName();

    ByteString getGiftNameBytes();

    int getGiftPrice();

    String getIconUrl();

    ByteString getIconUrlBytes();

    int getResId();

    int getStock();

    int getType();
}
