package com.renvozo.library.account.bean;

/**
 * Reply of the token refresh / module token exchange: meta says whether it worked, response holds
 * the tokens.
 */
public class AccountSdkRefreshTokenBean extends AccountSdkBaseBean {

    private MetaBean meta;
    private ResponseBean response;

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    /**
     * The new tokens; access_token is empty when the module must still complete its login.
     */
    public static class ResponseBean extends AccountSdkBaseBean {

        private String access_token;
        private long expires_at;
        private String refresh_token;
        private long refresh_expires_at;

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

    /**
     * Result of the call: a non-empty error means it failed, with code telling why.
     */
    public static class MetaBean extends AccountSdkBaseBean {

        private int code;
        private String error;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
