/*
 * Converts a user list to and from one string of uids, each followed by a slash, as DBHelper
 * stores fan and follow lists.
 */
package com.renvozo.youyan.common.database;

import android.text.TextUtils;

import com.renvozo.youyan.common.bean.UserBean;

import java.util.List;

public class GreenDaoRelationTransHelper {

    public static String paserUid2String(List<UserBean> users){
        StringBuilder stringBuilder = new StringBuilder("");
        for (UserBean user : users){
            stringBuilder.append(user.getUid());
            stringBuilder.append("/");
        }
        return stringBuilder.toString();
    }

    public static String[] paserString2Uid(String uids){
        // split drops trailing empty parts, so 3/5/ gives 3 and 5.
        return TextUtils.isEmpty(uids) ? null : uids.split("/");
    }
}
