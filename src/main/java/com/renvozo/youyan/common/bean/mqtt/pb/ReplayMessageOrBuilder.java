package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by ReplayMessage and its Builder.
 */
public interface ReplayMessageOrBuilder extends MessageOrBuilder {
    long getTime();

    boolean hasMessage();

    Message getMessage();

    MessageOrBuilder getMessageOrBuilder();
}
