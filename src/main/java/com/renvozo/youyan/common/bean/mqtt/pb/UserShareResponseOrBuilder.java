package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by UserShareResponse and its Builder. On the message, getters return default
 * instances rather than null for unset fields, so check presence with the has methods.
 */
public interface UserShareResponseOrBuilder extends
        MessageOrBuilder {

    /**
     * <code>.UserEntity userEntity = 1;</code>
     */
    boolean hasUserEntity();

    /**
     * <code>.UserEntity userEntity = 1;</code>
     */
    UserEntity getUserEntity();

    /**
     * <code>.UserEntity userEntity = 1;</code>
     */
    UserEntityOrBuilder getUserEntityOrBuilder();

    /**
     * <pre>
     * 系统奖励
     * </pre>
     * <p>
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    boolean hasSystemRewards();

    /**
     * <pre>
     * 系统奖励
     * </pre>
     * <p>
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    SystemRewards getSystemRewards();

    /**
     * <pre>
     * 系统奖励
     * </pre>
     * <p>
     * <code>.SystemRewards systemRewards = 2;</code>
     */
    SystemRewardsOrBuilder getSystemRewardsOrBuilder();
}
