/*
 * Read access to the four numeric values, shared by LiveInfo and its Builder.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

public interface LiveInfoOrBuilder extends MessageOrBuilder {
    long getCurTime();

    long getDuration();

    long getLiveStartTime();

    int getStatus();
}
