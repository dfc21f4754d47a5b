/*
 * Read-only accessors for both fields, shared by LiveActionResponse and its Builder.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

public interface LiveActionResponseOrBuilder extends
        MessageOrBuilder {

    int getBizType();

    ByteString getBizBody();
}
