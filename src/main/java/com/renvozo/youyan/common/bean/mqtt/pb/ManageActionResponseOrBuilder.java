package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by ManageActionResponse and its Builder.
 */
public interface ManageActionResponseOrBuilder extends MessageOrBuilder {
    int getBizType();

    ByteString getBizBody();
}
