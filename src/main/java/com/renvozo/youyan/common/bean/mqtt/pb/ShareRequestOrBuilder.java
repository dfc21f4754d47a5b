package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by ShareRequest and its Builder.
 */
public interface ShareRequestOrBuilder extends MessageOrBuilder {
    int getShareTarget();
}
