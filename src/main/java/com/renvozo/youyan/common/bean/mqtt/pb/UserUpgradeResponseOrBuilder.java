/*
 * Read access to the optional user entity, shared by the message and its builder.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.MessageOrBuilder;

public interface UserUpgradeResponseOrBuilder extends
        MessageOrBuilder {

  boolean hasUserEntity();
  UserEntity getUserEntity();
  UserEntityOrBuilder getUserEntityOrBuilder();
}
