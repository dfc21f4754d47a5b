/*
 * Holds the state of one file upload: an access token, the file, a failure counter and a callback,
 * plus a token bean and an uploader attached later through setters. A bean's identity is its file
 * alone, so equals and hashCode ignore every other field.
 */
package com.renvozo.mtuploader.bean;

import com.renvozo.mtuploader.MtUploadCallback;
import com.renvozo.mtuploader.MtUploader;

public class MtUploadBean {
    private MtTokenBean tokenBean;
    private String accessToken;
    private MtUploader mtUploader;
    private String file;
    /**
     * Starts at zero and changes only through the first constructor or setFailCount.
     */
    private int failCount = 0;
    private MtUploadCallback callback;

    public MtUploadBean(String accessToken, String file, int failCount) {
        this.accessToken = accessToken;
        this.file = file;
        this.failCount = failCount;
    }

    /**
     * Takes a callback instead of a fail count, so failCount keeps its default of zero.
     */
    public MtUploadBean(String accessToken, String file, MtUploadCallback callback) {
        this.file = file;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public MtUploadCallback getCallback() {
        return callback;
    }

    public void setCallback(MtUploadCallback callback) {
        this.callback = callback;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public MtTokenBean getTokenBean() {
        return tokenBean;
    }

    public void setTokenBean(MtTokenBean tokenBean) {
        this.tokenBean = tokenBean;
    }

    public MtUploader getMtUploader() {
        return mtUploader;
    }

    public void setMtUploader(MtUploader mtUploader) {
        this.mtUploader = mtUploader;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares the other bean's file with this one's, so two beans for the same file match
        // even when their tokens, counts or callbacks differ.
        if (obj instanceof MtUploadBean) {
            return ((MtUploadBean) obj).getFile().equals(file);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the file only, which agrees with equals, so equal beans always give the same
        // hash.
        return file.hashCode();
    }
}
