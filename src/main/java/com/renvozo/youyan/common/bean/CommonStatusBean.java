package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * Reply holding one yes/no status, e.g. whether an action took effect.
 */
public class CommonStatusBean extends BaseBean {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
