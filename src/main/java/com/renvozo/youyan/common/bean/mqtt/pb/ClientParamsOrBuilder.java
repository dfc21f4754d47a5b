/*
 * Read-only view of a client parameters message in which each text field, such as locale, osType,
 * imei or clientId, is offered both as a String and as its UTF-8 ByteString.
 * ClientInfo.getClientParamsOrBuilder returns this type, so callers can read a built ClientParams
 * and one still in a builder the same way.
 */
package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

/**
 * Each String getter and its Bytes partner return the same field in two encodings.
 */
public interface ClientParamsOrBuilder extends MessageOrBuilder {
    String getLocale();

    ByteString getLocaleBytes();

    String getOsType();

    ByteString getOsTypeBytes();

    String getOs();

    ByteString getOsBytes();

    String getModel();

    ByteString getModelBytes();

    String getNetwork();

    ByteString getNetworkBytes();

    String getCarrier();

    ByteString getCarrierBytes();

    String getImei();

    ByteString getImeiBytes();

    String getDeviceId();

    ByteString getDeviceIdBytes();

    String getAndroidId();

    ByteString getAndroidIdBytes();

    String getIccid();

    ByteString getIccidBytes();

    String getIdfa();

    ByteString getIdfaBytes();

    String getIdfv();

    ByteString getIdfvBytes();

    String getLanguage();

    ByteString getLanguageBytes();

    String getChannel();

    ByteString getChannelBytes();

    String getVersion();

    ByteString getVersionBytes();

    String getIp();

    ByteString getIpBytes();

    String getClientId();

    ByteString getClientIdBytes();
}
