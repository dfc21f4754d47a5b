/*
 * Read-only view shared by a comment response and its builder. It exposes a type, the sending
 * UserEntity, the content and danmaku style text as String or UTF-8 bytes, and optional
 * SystemRewards, with has-checks for the nested messages.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by CommentResponse and its Builder.
 */
public interface CommentResponseOrBuilder extends MessageOrBuilder {
    int getType();

    boolean hasUserEntity();

    UserEntity getUserEntity();

    UserEntityOrBuilder getUserEntityOrBuilder();

    String getContent();

    ByteString getContentBytes();

    String getDanmakuStyle();

    ByteString getDanmakuStyleBytes();

    boolean hasSystemRewards();

    SystemRewards getSystemRewards();

    SystemRewardsOrBuilder getSystemRewardsOrBuilder();
}
