package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by UserWatchDuration and its Builder.
 */
public interface UserWatchDurationOrBuilder extends MessageOrBuilder {
    int getWatchDuration();
}
