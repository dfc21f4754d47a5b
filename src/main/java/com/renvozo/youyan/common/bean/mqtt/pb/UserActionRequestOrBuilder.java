package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import unnamed.jo;

/**
 * Read access shared by UserActionRequest and its Builder.
 */
public interface UserActionRequestOrBuilder extends
        jo {

    int getBizType();

    ByteString getBizBody();

    long getMsgId();
}
