package com.renvozo.youyan.common.bean.mqtt.pb;

import com.google.protobuf.ByteString;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read access shared by SysMsg and its Builder. Each field is available as a decoded String or as
 * UTF-8 bytes.
 */
public interface SysMsgOrBuilder extends
        MessageOrBuilder {

    /**
     * <code>string sysMsgEn = 1;</code>
     */
    String getSysMsgEn();

    /**
     * <code>string sysMsgEn = 1;</code>
     */
    ByteString
    getSysMsgEnBytes();

    /**
     * <code>string sysMsgZhHant = 2;</code>
     */
    String getSysMsgZhHant();

    /**
     * <code>string sysMsgZhHant = 2;</code>
     */
    ByteString
    getSysMsgZhHantBytes();

    /**
     * <code>string sysMsgZhHans = 3;</code>
     */
    String getSysMsgZhHans();

    /**
     * <code>string sysMsgZhHans = 3;</code>
     */
    ByteString
    getSysMsgZhHansBytes();
}
