/*
 * Read-only view shared by RewardXp and its Builder, exposing each string field as text or UTF-8
 * bytes and each int32 field by value.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

public interface RewardXpOrBuilder extends
        MessageOrBuilder {

    String getName();

    ByteString getNameBytes();

    String getIconUrl();

    ByteString getIconUrlBytes();

    String getResourceUrl();

    ByteString getResourceUrlBytes();

    int getIncreXp();

    int getPopup();

    int getFlutter();

    int getResId();
}
