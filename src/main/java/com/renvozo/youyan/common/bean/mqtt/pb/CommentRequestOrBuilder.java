package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by CommentRequest and its Builder.
 */
public interface CommentRequestOrBuilder extends MessageOrBuilder {
    int getType();

    String getContent();

    ByteString getContentBytes();
}
