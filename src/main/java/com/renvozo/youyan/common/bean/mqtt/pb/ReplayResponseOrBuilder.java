/*
 * Declares read access to a list of ReplayMessage entries, by whole list, index or count, plus
 * OrBuilder views that also cover builders still being filled.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read access shared by ReplayResponse and its Builder.
 */
public interface ReplayResponseOrBuilder extends MessageOrBuilder {
    List<ReplayMessage> getReplayMessageList();

    ReplayMessage getReplayMessage(int index);

    int getReplayMessageCount();

    List<? extends ReplayMessageOrBuilder> getReplayMessageOrBuilderList();

    ReplayMessageOrBuilder getReplayMessageOrBuilder(int index);
}
