/*
 * Read access to the int type code and the byte body, shared by the message and its builder so
 * either can be read the same way.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

public interface PersonalAckOrBuilder extends
        // @@protoc_insertion_point(interface_extends:PersonalAck)
        MessageOrBuilder {

    /**
     * <code>bizType = 1;</code>
     */
    int getBizType();

    /**
     * <code>bytes bizBody = 2;</code>
     */
    ByteString getBizBody();
}
