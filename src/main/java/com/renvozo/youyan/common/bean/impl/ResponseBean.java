package com.renvozo.youyan.common.bean.impl;

import com.google.gson.JsonElement;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * Envelope of an API reply: ret 0 means success (see ResponseConst) and data holds the payload;
 * otherwise error_code and error/msg tell what went wrong. networkError is set on the client when
 * the reply never arrived or could not be read.
 */
public class ResponseBean extends BaseBean {

    private String msg;
    private String error;
    private long error_code;
    private long ret;
    /**
     * Left as a JSON tree, so the callback can parse it into the type it expects. JsonElement is
     * not Serializable: a bean holding data can't go through Java serialization.
     */
    private JsonElement data;
    private boolean networkError;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public long getError_code() {
        return error_code;
    }

    public void setError_code(long error_code) {
        this.error_code = error_code;
    }

    public long getRet() {
        return ret;
    }

    public void setRet(long ret) {
        this.ret = ret;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }

    @Override
    public String toString() {
        return "ResponseBean{ret=" + ret + ", error_code=" + error_code + ", error='" + error
                + "', msg='" + msg + "', networkError=" + networkError + "}";
    }
}
