package com.renvozo.youyan.common.bean.mqtt.pb;

import unnamed.jo;

/**
 * Read access shared by the message and its Builder.
 */
public interface UserUpgradeResponseOrBuilder extends
        jo {

  boolean hasUserEntity();
  UserEntity getUserEntity();
  UserEntityOrBuilder getUserEntityOrBuilder();
}
