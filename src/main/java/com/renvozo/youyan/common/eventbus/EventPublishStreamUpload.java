/*
 * Holds one string describing the failure to report, which is null until setUploadString is
 * called.
 */
package com.renvozo.youyan.common.eventbus;

/**
 * 直播推流过程中出现异常的时候，用于上报推流失败的信息
 */

public class EventPublishStreamUpload {

    private String uploadString;

    public String getUploadString() {
        return uploadString;
    }

    public void setUploadString(String uploadString) {
        this.uploadString = uploadString;
    }
}
