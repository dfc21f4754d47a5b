/*
 * Prepares user beans built outside the database: it attaches the DBHelper session and copies team
 * and wallet ids into the foreign keys. handleMediaBean sets a live or video item's UId, then does
 * the same for its user.
 */
package com.renvozo.youyan.common.database;

import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;

public class GreenDaoSessionHelper {
    public static void handleUserBean(UserBean userBean) {
        if (userBean == null)
            return;

        userBean.__setDaoSession(DBHelper.getInstance().getSession());

        // Unlike DBHelper, a missing team or wallet leaves TId or WId unchanged.
        if (userBean.getTeam() != null) {
            userBean.setTId(userBean.getTeam().getTid());
        }

        if (userBean.getWalletWithoutDB() != null) {
            userBean.setWId(userBean.getWalletWithoutDB().getId());
            // Setting the resolved key to the wallet id marks the nested wallet as already loaded,
            // so the lazy getter keeps it.
            userBean.setWallet__resolvedKey(userBean.getWalletWithoutDB().getId());
        }
    }

    public static void handleMediaBean(BaseBean feed) {
        if (feed instanceof LiveBean) {
            UserBean user = ((LiveBean) feed).getUser();
            if (user != null) {
                ((LiveBean) feed).setUId(user.getUid());
                GreenDaoSessionHelper.handleUserBean(user);
            }
        } else if (feed instanceof VideoBean) {
            UserBean user = ((VideoBean) feed).getUser();
            if (user != null) {
                ((VideoBean) feed).setUId(user.getUid());
                GreenDaoSessionHelper.handleUserBean(user);
            }
        }
    }
}
