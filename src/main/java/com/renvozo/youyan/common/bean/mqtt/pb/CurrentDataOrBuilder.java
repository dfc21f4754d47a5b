/*
 * Read-only view shared by a live-room data snapshot and its builder. It covers a list of
 * UserEntity entries with index and count access, optional LiveInfo and TopFans with has-checks,
 * and long counters for tourists, users, likes, anchor beans and the watch duration limit.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read access shared by CurrentData and its Builder.
 */
public interface CurrentDataOrBuilder extends MessageOrBuilder {
    List<UserEntity> getUserListList();

    UserEntity getUserList(int index);

    int getUserListCount();

    List<? extends UserEntityOrBuilder> getUserListOrBuilderList();

    UserEntityOrBuilder getUserListOrBuilder(int index);

    boolean hasLiveInfo();

    LiveInfo getLiveInfo();

    LiveInfoOrBuilder getLiveInfoOrBuilder();

    long getTouristNum();

    long getTotalUserNum();

    long getTotalLikeNum();

    long getAnchorYanBean();

    long getWatchDurationLimit();

    boolean hasTopFans();

    TopFans getTopFans();

    TopFansOrBuilder getTopFansOrBuilder();
}
