package com.renvozo.mtuploader.bean;

/**
 * Token for one storage: the object key to upload to, the upload token, and the storage url.
 */
public class MtTokenItem {

    private String key;
    private String token;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
