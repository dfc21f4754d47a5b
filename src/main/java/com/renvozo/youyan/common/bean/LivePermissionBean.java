package com.renvozo.youyan.common.bean;

import com.renvozo.youyan.common.bean.impl.core.BaseBean;

/**
 * Whether the user may go live (LiveApi.checkLive): 1 means allowed; any other non-zero value
 * is a refusal.
 */
public class LivePermissionBean extends BaseBean {

    private int permission; //1：可以直播

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
