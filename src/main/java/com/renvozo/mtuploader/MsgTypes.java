/*
 * Message codes for Messenger traffic between the client side and the upload service: codes 1 to 8
 * are sent to the service, and codes 11 to 16 come back to the client.
 */
package com.renvozo.mtuploader;

public class MsgTypes {
    /* 客户端发送给服务的消息 */
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_SET_RETRY_COUNT = 3;
    public static final int MSG_NEW_UPLOAD = 4;
    public static final int MSG_STOP_UPLOAD = 5;
    public static final int MSG_CLEAR_RECORD = 6;
    public static final int MSG_CLOSE_SERVICE = 7;
    /**
     * Sent as a bare what code; MtUpload attaches no Bundle to it.
     */
    public static final int MSG_ENABLE_BACKUP_UPLOAD = 8;

    /* 服务端发送给客户端的消息 */
    public static final int MSG_TOKEN_FAIL = 11;
    public static final int MSG_START_UPLOAD = 12;
    public static final int MSG_PROGRESS = 13;
    public static final int MSG_UPLOAD_SUCCESS = 14;
    public static final int MSG_UPLOAD_FAIL = 15;
    public static final int MSG_RETRY = 16;
}
