package com.renvozo.youyan.common.eventbus;

import com.renvozo.youyan.common.bean.UserBean;

/**
 * Event posted after the current user's profile was fetched again and stored; carries that user.
 */
public class EventVerifyCredentials {

    private UserBean userBean;

    public EventVerifyCredentials(UserBean userBean) {
        this.userBean = userBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
