package com.renvozo.youyan.common.bean.mqtt;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.bean.mqtt.pb.PersonalError;

/**
 * An error sent on the user's personal channel; errorMsg is meant to be shown to the user.
 */
public class LivePersonalError extends BaseBean {

    private String errorMsg; //错误信息

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Copies the protobuf error into a bean; an unset error gives an empty message.
     */
    public static LivePersonalError transfor(PersonalError error) {
        LivePersonalError bean = new LivePersonalError();
        bean.setErrorMsg(error.getErrorMsg());
        return bean;
    }

    @Override
    public String toString() {
        return "LivePersonalError{errorMsg='" + errorMsg + "'}";
    }
}
