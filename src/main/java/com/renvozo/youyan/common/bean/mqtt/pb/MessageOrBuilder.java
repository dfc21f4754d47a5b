package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

/**
 * Read access shared by Message and its Builder.
 */
public interface MessageOrBuilder extends com.google.protobuf.MessageOrBuilder {
    int getVersion();

    int getType();

    ByteString getBody();

    long getLiveId();
}
