package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by PersonalError and its Builder.
 */
public interface PersonalErrorOrBuilder extends MessageOrBuilder {
    String getErrorMsg();

    ByteString getErrorMsgBytes();
}
