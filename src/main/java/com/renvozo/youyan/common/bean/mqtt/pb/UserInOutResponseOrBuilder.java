package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read-only view shared by the message and its builder. Code can read the fields without knowing
 * whether it holds a built message or a builder still being filled.
 */
public interface UserInOutResponseOrBuilder extends
        MessageOrBuilder {

    /**
     * <pre>
     * 当前访问人的信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    boolean hasUserEntity();

    /**
     * <pre>
     * 当前访问人的信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    UserEntity getUserEntity();

    /**
     * <pre>
     * 当前访问人的信息
     * </pre>
     *
     * <code>.UserEntity userEntity = 1;</code>
     */
    UserEntityOrBuilder getUserEntityOrBuilder();

    /**
     * <pre>
     * 总人数
     * </pre>
     *
     * <code>int64 totalUserNum = 2;</code>
     */
    long getTotalUserNum();

    /**
     * <pre>
     * 游客总数
     * </pre>
     *
     * <code>int64 touristNum = 3;</code>
     */
    long getTouristNum();
}
