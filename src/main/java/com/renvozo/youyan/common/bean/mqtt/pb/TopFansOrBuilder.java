/*
 * Read-only accessors for the repeated UserEntity list, implemented by both TopFans and its
 * Builder so callers can read either one.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import java.util.List;

import com.google.protobuf.MessageOrBuilder;

public interface TopFansOrBuilder extends MessageOrBuilder {
    List<UserEntity> getTopFansList();

    UserEntity getTopFans(int index);

    int getTopFansCount();

    List<? extends UserEntityOrBuilder> getTopFansOrBuilderList();

    UserEntityOrBuilder getTopFansOrBuilder(int index);
}
