/*
 * Plain Serializable holder of one module client's token pair, with a getter and setter for each
 * field and no other logic.
 */
package com.renvozo.library.account.bean;

/**
 * Tokens of one module client (an app logged in through the host's account): its client_id,
 * access and refresh tokens and their expiry times.
 */
public class AccountModuleClientBean extends AccountSdkBaseBean {

    private String client_id;
    private String access_token;
    /**
     * Expiry of access_token. As a primitive long, it reads 0 until it is set.
     */
    private long expires_at;
    private String refresh_token;
    /**
     * Kept separate from expires_at, so the refresh token can expire at a different time than the
     * access token.
     */
    private long refresh_expires_at;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getRefresh_expires_at() {
        return refresh_expires_at;
    }

    public void setRefresh_expires_at(long refresh_expires_at) {
        this.refresh_expires_at = refresh_expires_at;
    }
}
