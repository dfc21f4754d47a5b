/*
 * Read-only view shared by ClientInfo and its Builder, so code can read the user entity, client
 * params and access token from either without building first.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

public interface ClientInfoOrBuilder extends MessageOrBuilder {
    boolean hasUserEntity();

    UserEntity getUserEntity();

    UserEntityOrBuilder getUserEntityOrBuilder();

    boolean hasClientParams();

    ClientParams getClientParams();

    ClientParamsOrBuilder getClientParamsOrBuilder();

    /**
     * The token comes as a String or as its UTF-8 bytes.
     */
    String getAccessToken();

    ByteString getAccessTokenBytes();
}
