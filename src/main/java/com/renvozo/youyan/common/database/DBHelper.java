/*
 * Keeps one process-wide greenDAO helper over the database youyan_database and wraps its DAOs in
 * save and load calls for users, videos, fan and follow lists, gifts and resource packages. The
 * first getInstance call opens the writable database, which may run onUpgrade, and stores the
 * session that the other methods reach through getInstance().getSession(). Saving a user first
 * sets its wallet and team ids, then fills its null fields from the stored row through
 * GreenDaoNoNullFixHelper, which reads back through this same singleton. Fan and follow lists are
 * stored per user as one slash-joined uid string and read back by loading each uid's user row.
 */
package com.renvozo.youyan.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.common.bean.GiftBean;
import com.renvozo.youyan.common.bean.ResourcePackageBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.UserRelationMapBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.database.dao.DaoMaster;
import com.renvozo.youyan.common.database.dao.DaoSession;
import com.renvozo.youyan.common.database.dao.GiftBeanDao;
import com.renvozo.youyan.common.database.dao.ResourcePackageBeanDao;
import com.renvozo.youyan.common.database.dao.UserBeanDao;
import com.renvozo.youyan.common.database.dao.UserRelationMapBeanDao;
import com.renvozo.youyan.common.database.dao.VideoBeanDao;
import com.renvozo.youyan.common.database.dao.WalletBeanDao;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserManager;
import unnamed.Unboxing;

public class DBHelper extends DaoMaster.DevOpenHelper {
    private static final String TAG = DBHelper.class.getSimpleName();

    private static final String DB_NAME = "youyan_database";

    /**
     * Both are set once, by the first getInstance call; daoSession is static and written in the
     * constructor, so getSession returns the session of that single instance.
     */
    private static DBHelper instance = null;
    private static DaoSession daoSession = null;

    /**
     * Synchronized so that two threads racing on the first call build only one helper and open the
     * database once; it uses the application context, not an activity.
     */
    public synchronized static DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper(YouyanApplication.getYouyanApplication());
        }
        return instance;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME);
        // getWritableDatabase opens or creates the file, and this is where onCreate or onUpgrade
        // run, before the session is built.
        DaoMaster mDaoMaster = new DaoMaster(getWritableDatabase());
        daoSession = mDaoMaster.newSession();
    }

    public DaoSession getSession() {
        return daoSession;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base class upgrade is not called: DevOpenHelper's drops every table, which would
        // leave the migration nothing to keep. The migration recreates each table itself.
        Debug.d(TAG, "onUpgrade from : " + oldVersion + " to " + newVersion);

        // A new entity DAO is passed to the migration only if it is added to this list.
        GreenDaoMigrationHelper.migrate(db, UserBeanDao.class, VideoBeanDao.class, WalletBeanDao
                .class, UserRelationMapBeanDao.class, GiftBeanDao.class, ResourcePackageBeanDao.class);
    }


    //——————————————————————————————————————————————————————————————————————————————
    //                           UserBeanDao
    //——————————————————————————————————————————————————————————————————————————————
    public void insertUserBean(List<UserBean> users) {
        // Null or empty lists do nothing; otherwise each user goes through the single-user path,
        // so each gets its own transaction and its own wallet and team handling.
        if (users == null || users.isEmpty())
            return;

        for (UserBean user : users) {
            insertUserBean(user);
        }
    }

    public void insertUserBean(UserBean user) {
        // A null user is logged and dropped rather than passed to the DAO.
        if (user == null) {
            Debug.w(TAG, "insertUserBean null.");
            return;
        }

        // Order matters: these two steps set WId and TId from the nested objects, possibly to
        // null, and the fix step below then restores any null WId or TId from the stored row.
        // Example: a user saved again without a team gets TId null here, then the cached row's
        // TId, so the link is kept.
        _handleUserExtraWalletBean(user);
        _handleUserExtraTeamBean(user);

        // Copies stored values into fields that are null in the incoming user, so partial data
        // does not blank out cached fields; insertOrReplace then overwrites the row by primary
        // key.
        getInstance().getSession().getUserBeanDao().insertOrReplaceInTx(GreenDaoNoNullFixHelper
                .handleUserFixNullPart(user));
    }

    private void _handleUserExtraWalletBean(UserBean user) {
        if (user == null)
            return;

        // Only the logged-in user's wallet is stored: a uid of 0 or below, or any other uid,
        // returns with WId left as it was.
        if (user.getUid() <= 0
                || user.getUid() != UserManager.getCurrentUserId())
            return;

        UserBean currentUser = UserManager.getCurrentUser();
        if (user.getWalletWithoutDB() != null) {
            // Reusing the current user's wallet id makes insertOrReplace overwrite the existing
            // wallet row instead of adding another.
            if (currentUser != null && Unboxing.unboxLong(currentUser.getWId()) > 0) {
                user.getWalletWithoutDB().setId(currentUser.getWId());
            }

            // insertOrReplace returns the row id, which becomes the user's WId, so a wallet
            // without an id gets the one SQLite assigns.
            long wid = DBHelper.getInstance().getSession().getWalletBeanDao().insertOrReplace(user
                    .getWalletWithoutDB());
            user.setWId(wid);
        } else {
            // No nested wallet clears WId here; the fix step may then put back the stored value.
            user.setWId(null);
        }
    }

    private void _handleUserExtraTeamBean(UserBean user) {
        if (user == null)
            return;

        if (user.getTeam() != null) {
            user.setTId(user.getTeam().getTid());
        } else {
            user.setTId(null);
        }
    }

    public UserBean queryUserBean(long userId) {
        // Loads by primary key; returns null when no row has this uid.
        return getSession().getUserBeanDao().load(userId);
    }

    public List<UserBean> queryUserBeanByUserTid(UserBean userBean) {
        // Returns null, not an empty list, when the user is null or has no positive team id.
        if (userBean == null || Unboxing.unboxLong(userBean.getTId()) <= 0) {
            return null;
        }
        return queryUserBeanByTid(userBean.getTId());
    }

    public List<UserBean> queryUserBeanByTid(long tId) {
        // Builds a raw SQL condition from the TId column name and the number, e.g. the column name
        // followed by =42 for tId 42; tId is a long, so the text after = is always numeric. No
        // match gives an empty list.
        return getInstance().getSession().getUserBeanDao()
                .queryBuilder().where(new WhereCondition.StringCondition(UserBeanDao.Properties.TId.columnName
                        .concat("=")
                        .concat(String.valueOf(tId))))
                .list();
    }

    //——————————————————————————————————————————————————————————————————————————————
    //                           VideoBeanDao
    //——————————————————————————————————————————————————————————————————————————————

    public void insertVideoBean(VideoBean video, boolean isInsertUser) {
        if (video == null)
            return;

        // The video row is written before its user; a null user is only logged by insertUserBean.
        getInstance().getSession().getVideoBeanDao().insertOrReplaceInTx(video);
        if (isInsertUser) {
            UserBean user = video.getUser();
            insertUserBean(user);
        }
    }

    public void insertVideoBean(List<VideoBean> videos, boolean isInsertUser) {
        if (videos == null || videos.isEmpty())
            return;

        // All videos go in one transaction; their users are then saved one by one, each through
        // the full insertUserBean path.
        getInstance().getSession().getVideoBeanDao().insertOrReplaceInTx(videos);
        if (isInsertUser){
            for(VideoBean video : videos){
                insertUserBean(video.getUser());
            }
        }
    }

    public VideoBean queryVideoBean(long videoId) {
        return getInstance().getSession().getVideoBeanDao().load(videoId);
    }

    //——————————————————————————————————————————————————————————————————————————————
    //                           UserRelationMapBeanDao
    //——————————————————————————————————————————————————————————————————————————————

    public List<UserBean> queryUserFansOrFollowsList(long userId, boolean isFans) {
        // Relation rows are keyed by user id. Example: a fans string 7/9/ splits into 7 and 9;
        // each is loaded, and uids with no stored user row are left out, so the list can be
        // shorter than the string.
        UserRelationMapBean relationBean = getInstance().getSession().getUserRelationMapBeanDao().load(userId);
        if (relationBean != null) {
            String uidStr = isFans ? relationBean.getFans() : relationBean.getFollows();
            String[] uids = GreenDaoRelationTransHelper.paserString2Uid(uidStr);
            if (uids != null && uids.length > 0) {
                ArrayList<UserBean> userBeans = new ArrayList<>();
                for (String uid : uids) {
                    UserBean userBean = getInstance().getSession().getUserBeanDao().load(Long.valueOf(uid));
                    if (userBean != null) {
                        userBeans.add(userBean);
                    }
                }
                return userBeans;
            }
        }
        // Null when there is no relation row or the chosen string yields no uids, for instance
        // when it is null, empty or just a slash.
        return null;
    }

    public void insertUserFansList(long userId, List<UserBean> fans) {
        // A new row gets only uid and fans, leaving follows unset, while an existing row keeps its
        // follows; the list replaces the stored fans string rather than merging with it.
        UserRelationMapBean relationBean = getInstance().getSession().getUserRelationMapBeanDao().load(userId);
        if (relationBean == null) {
            relationBean = new UserRelationMapBean();
            relationBean.setUid(userId);
            relationBean.setFans(GreenDaoRelationTransHelper.paserUid2String(fans));
            getInstance().getSession().getUserRelationMapBeanDao().insertOrReplaceInTx(relationBean);
        } else {
            relationBean.setFans(GreenDaoRelationTransHelper.paserUid2String(fans));
            getInstance().getSession().getUserRelationMapBeanDao().insertOrReplaceInTx(relationBean);
        }
    }

    public void insertUserFollowsList(long userId, List<UserBean> fans) {
        // Mirrors insertUserFansList for the follows string; an existing row keeps its fans.
        UserRelationMapBean relationBean = getInstance().getSession().getUserRelationMapBeanDao().load(userId);
        if (relationBean == null) {
            relationBean = new UserRelationMapBean();
            relationBean.setUid(userId);
            relationBean.setFollows(GreenDaoRelationTransHelper.paserUid2String(fans));
            getInstance().getSession().getUserRelationMapBeanDao().insertOrReplaceInTx(relationBean);
        } else {
            relationBean.setFollows(GreenDaoRelationTransHelper.paserUid2String(fans));
            getInstance().getSession().getUserRelationMapBeanDao().insertOrReplaceInTx(relationBean);
        }
    }

    //——————————————————————————————————————————————————————————————————————————————
    //                           GiftBeanDao
    //——————————————————————————————————————————————————————————————————————————————

    public void insertGift(ArrayList<GiftBean> giftList) {
        // Adds or overwrites gifts by key in one transaction; stored gifts missing from the list
        // are kept until deleteAllGift clears them.
        getInstance().getSession().getGiftBeanDao().insertOrReplaceInTx(giftList);
    }

    public List<GiftBean> queryGiftList() {
        return getInstance().getSession().getGiftBeanDao().loadAll();
    }

    public void deleteAllGift() {
        getInstance().getSession().getGiftBeanDao().deleteAll();
    }

    //——————————————————————————————————————————————————————————————————————————————
    //                           ResourcePackageBeanDao
    //——————————————————————————————————————————————————————————————————————————————

    public ArrayList<ResourcePackageBean> queryResourcePackageList() {
        ArrayList<ResourcePackageBean> packageBeans = new ArrayList<>();
        // Copies the DAO's list into a new ArrayList to match the return type; an empty table
        // gives an empty list, not null.
        packageBeans.addAll(getInstance().getSession().getResourcePackageBeanDao().loadAll());
        return packageBeans;
    }

    public ResourcePackageBean queryResourcePackage(long packageId) {
        return getInstance().getSession().getResourcePackageBeanDao().load(packageId);
    }

    public void insertResourcePackageList(ArrayList<ResourcePackageBean> packageBeans) {
        // The table is cleared first, so afterwards it holds exactly the given packages; the
        // delete and the insert run as separate operations.
        getInstance().getSession().getResourcePackageBeanDao().deleteAll();
        getInstance().getSession().getResourcePackageBeanDao().insertOrReplaceInTx(packageBeans);
    }

}
