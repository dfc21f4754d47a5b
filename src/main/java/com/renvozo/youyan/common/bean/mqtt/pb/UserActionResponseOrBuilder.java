package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import unnamed.jo;

/**
 * Read access shared by UserActionResponse and its Builder.
 */
public interface UserActionResponseOrBuilder extends
        jo {

    int getBizType();

    ByteString getBizBody();

    long getMsgId();
}
