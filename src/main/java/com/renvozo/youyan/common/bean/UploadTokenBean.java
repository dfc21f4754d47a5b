/*
 * Holds what one upload needs: the token, the object key, the download URL of the result, an
 * expiry, and a main and a backup upload host. Every field is a String, including expires_at, so
 * any time comparison must parse it first.
 */
package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

public class UploadTokenBean extends BaseBean {

    private String token;
    private String key;
    private String download_url;
    private String expires_at;
    /**
     * upload_host and upload_backup_host are separate fields; nothing in this class picks between
     * them.
     */
    private String upload_host;
    private String upload_backup_host;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public String getUpload_host() {
        return upload_host;
    }

    public void setUpload_host(String upload_host) {
        this.upload_host = upload_host;
    }

    public String getUpload_backup_host() {
        return upload_backup_host;
    }

    public void setUpload_backup_host(String upload_backup_host) {
        this.upload_backup_host = upload_backup_host;
    }
}
