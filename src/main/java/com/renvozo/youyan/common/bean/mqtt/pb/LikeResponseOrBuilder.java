/*
 * Read-only accessors shared by LikeResponse and its Builder, so code can read either one; has*
 * tells whether a submessage is present.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

public interface LikeResponseOrBuilder extends MessageOrBuilder {

    int getIncreNum();

    boolean hasSystemRewards();

    SystemRewards getSystemRewards();

    SystemRewardsOrBuilder getSystemRewardsOrBuilder();

    long getTotalNum();

    int getType();

    boolean hasUserEntity();

    UserEntity getUserEntity();

    UserEntityOrBuilder getUserEntityOrBuilder();
}
