/*
 * Mutable holder for the result of a login connection: access and refresh tokens with their expiry
 * values, a register flag, the platform, three string extras and a list of module clients. Every
 * field has a plain getter and setter and no checks. The underscored field names carry over into
 * the accessor names.
 */
package com.renvozo.library.account.bean;

import java.util.List;

public class AccountSdkLoginConnectBean extends AccountSdkBaseBean {
    private String access_token;
    /**
     * A long value with no unit applied here; callers decide how it is read.
     */
    private long expires_at;
    private String refresh_token;
    private long refresh_expires_at;
    /**
     * Kept as an int rather than a boolean; this class does not restrict its values.
     */
    private int is_register;
    private String platform;
    private String suggested_info_ex;
    private String user_ex;
    private String id_ex;
    /**
     * Stays null until setModuleClients is called; the setter keeps the caller's list as given.
     */
    private List<AccountModuleClientBean> moduleClients;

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

    public int getIs_register() {
        return is_register;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSuggested_info_ex() {
        return suggested_info_ex;
    }

    public void setSuggested_info_ex(String suggested_info_ex) {
        this.suggested_info_ex = suggested_info_ex;
    }

    public String getUser_ex() {
        return user_ex;
    }

    public void setUser_ex(String user_ex) {
        this.user_ex = user_ex;
    }

    public String getId_ex() {
        return id_ex;
    }

    public void setId_ex(String id_ex) {
        this.id_ex = id_ex;
    }

    public List<AccountModuleClientBean> getModuleClients() {
        return moduleClients;
    }

    public void setModuleClients(List<AccountModuleClientBean> moduleClients) {
        this.moduleClients = moduleClients;
    }
}
