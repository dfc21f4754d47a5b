/*
 * Declares the getters shared by the user message and its builder: numeric id, level and XP
 * values, and nick and url as String or ByteString.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by UserEntity and its Builder.
 */
public interface UserEntityOrBuilder extends MessageOrBuilder {
    long getUid();

    String getNick();

    ByteString getNickBytes();

    String getUrl();

    ByteString getUrlBytes();

    int getLevel();

    long getXp();

    long getCurrentLevelOriginXp();

    long getNextLevelXp();
}
