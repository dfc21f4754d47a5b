package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import unnamed.jo;

/**
 * Read access shared by LiveActionResponse and its Builder.
 */
public interface LiveActionResponseOrBuilder extends
        jo {

    int getBizType();

    ByteString getBizBody();
}
