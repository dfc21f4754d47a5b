/*
 * Collects app and device values through setters only and turns them into JSON text in toString,
 * which passes the whole object to AccountSdkJsonUtil.toJson. Fill in the fields first, then call
 * toString. Its output reflects the field values at the moment of the call.
 */
package com.renvozo.library.account.bean;

import com.renvozo.library.account.util.AccountSdkJsonUtil;

/**
 * The app and device facts the account page gets in its _init_ event as MTAppClientInfo.
 * toString is the JSON object literal the init script embeds; unset fields are left out.
 */
public class AccountSdkMTAppClientInfo extends AccountSdkBaseBean {

    /**
     * Every field is a String, including version numbers and ids, so callers must convert numbers
     * to text before setting them.
     */
    private String client_id;
    private String client_secret;
    private String access_token;
    /**
     * The host's client id is kept apart from module_client_id, so both the host app and the
     * module logged in through it can be described.
     */
    private String host_client_id;
    private String module_client_id;
    private String module_client_secret;
    private String client_channel_id;
    private String client_language;
    private String client_network;
    private String client_operator;
    /**
     * Device identifiers, each left null when the caller does not set it.
     */
    private String imei;
    private String android_id;
    private String client_model;
    private String client_os;
    private String mac;
    private String iccid;
    private String version;
    private String sdk_version;
    private String os_type;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setHost_client_id(String host_client_id) {
        this.host_client_id = host_client_id;
    }

    public void setModule_client_id(String module_client_id) {
        this.module_client_id = module_client_id;
    }

    public void setModule_client_secret(String module_client_secret) {
        this.module_client_secret = module_client_secret;
    }

    public void setClient_channel_id(String client_channel_id) {
        this.client_channel_id = client_channel_id;
    }

    public void setClient_language(String client_language) {
        this.client_language = client_language;
    }

    public void setClient_network(String client_network) {
        this.client_network = client_network;
    }

    public void setClient_operator(String client_operator) {
        this.client_operator = client_operator;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setClient_model(String client_model) {
        this.client_model = client_model;
    }

    public void setClient_os(String client_os) {
        this.client_os = client_os;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    @Override
    public String toString() {
        // The JSON is built again on every call and not cached, so a setter called later changes
        // the next result.
        return AccountSdkJsonUtil.toJson(this);
    }
}
