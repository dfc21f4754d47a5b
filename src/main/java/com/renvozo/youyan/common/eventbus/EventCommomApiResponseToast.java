/*
 * Holds one ResponseBean, which is null until setResponseBean is called because no constructor
 * takes it.
 */
package com.renvozo.youyan.common.eventbus;

import com.renvozo.youyan.common.bean.impl.ResponseBean;

public class EventCommomApiResponseToast {

    private ResponseBean responseBean;

    public ResponseBean getResponseBean() {
        return responseBean;
    }

    public void setResponseBean(ResponseBean responseBean) {
        this.responseBean = responseBean;
    }
}
