package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by LikeRequest and its Builder.
 */
public interface LikeRequestOrBuilder extends MessageOrBuilder {
    int getType();

    int getNum();
}
