/*
 * Adds, to the base feed item, the list of users that one module shows. The setter stores the
 * given list and the getter returns that same object.
 */
package com.renvozo.youyan.common.bean;

import java.util.ArrayList;

/**
 * 首页信息流中的用户模块（模式7、8）：一个模块的全部用户.
 */
public class MainFeedUserBean extends BaseMainFeedBean {

    private ArrayList<UserBean> userList; //用户列表

    public ArrayList<UserBean> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<UserBean> userList) {
        this.userList = userList;
    }
}
