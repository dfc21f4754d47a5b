/*
 * Read accessors for the three fields, shared by the message and its Builder.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

public interface UserActionRequestOrBuilder extends
        MessageOrBuilder {

    int getBizType();

    ByteString getBizBody();

    long getMsgId();
}
