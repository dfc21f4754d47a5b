package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by the message and its Builder, so callers can read both fields from either
 * one. The getters return default instances rather than null, and the has-methods report presence.
 */
public interface UserFollowResponseOrBuilder extends
        MessageOrBuilder {

    /**
     * <pre>
     * 用户信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    boolean hasUserEntity();
    /**
     * <pre>
     * 用户信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    UserEntity getUserEntity();
    /**
     * <pre>
     * 用户信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    UserEntityOrBuilder getUserEntityOrBuilder();

    /**
     * <pre>
     * 系统奖励
     * </pre>
     *
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    boolean hasSystemRewards();
    /**
     * <pre>
     * 系统奖励
     * </pre>
     *
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    SystemRewards getSystemRewards();
    /**
     * <pre>
     * 系统奖励
     * </pre>
     *
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    SystemRewardsOrBuilder getSystemRewardsOrBuilder();
}
