package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import unnamed.jo;

/**
 * Read access shared by ClientInfo and ClientInfo.Builder.
 */
public interface ClientInfoOrBuilder extends jo {
    boolean hasUserEntity();

    UserEntity getUserEntity();

    UserEntityOrBuilder getUserEntityOrBuilder();

    boolean hasClientParams();

    ClientParams getClientParams();

    ClientParamsOrBuilder getClientParamsOrBuilder();

    String getAccessToken();

    ByteString getAccessTokenBytes();
}
