/*
 * Derives the current user from the account SDK's stored access token and keeps a per-user created
 * flag in shared preferences. A user counts as logged in only with an id above 0 and that flag
 * set, and only then is the user bean queried from the database. logout clears tokens and
 * re-requests gifts in a task handed to MainThreadExecutor before calling back.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.database.DBHelper;

/**
 * User相关的管理类
 */
public class UserManager {

    public static boolean isLoggedIn() {
        return getCurrentUserId() > NO_USER_ID && isUserCreated(getCurrentUserId());
    }

    public static UserBean getCurrentUser() {
        return isLoggedIn() ?
                DBHelper.getInstance().queryUserBean(getCurrentUserId())
                : null;
    }

    public static long getCurrentUserId() {
        // The token is read twice; an empty id becomes "0", and Long.valueOf throws
        // NumberFormatException if id_ex is not a decimal number.
        String userId = TextUtils.isEmpty(AccountSdkTokenKeeperUtils.readAccessToken(AccountSdk.getHostClientId()).getId_ex()) ?
                String.valueOf(NO_USER_ID) : AccountSdkTokenKeeperUtils.readAccessToken(AccountSdk.getHostClientId()).getId_ex();
        return Long.valueOf(userId);
    }

    public static void setUserCreated(long id, boolean status) {
        // Flags are stored under the name YOUYAN_USER_CREATE_STATUS and keyed by the id as text,
        // so each id keeps its own flag.
        SharedPrefUtils.putSharedPref(YouyanApplication.getYouyanApplication(), "YOUYAN_USER_CREATE_STATUS", String.valueOf(id), status);
    }

    /**
     * 获取access token
     */
    public static String getAccessToken() {
        return AccountSdk.getAccessToken(AccountSdk.getHostClientId());
    }

    /**
     * All accessToken clear
     */
    public static void clearAccountToken() {
        AccountSdk.clearAccountToken();
    }

    /**
     * 获取client_id
     */
    public static String getClientId() {
        return AccountSdk.getHostClientId();
    }

    /**
     * 业务数据清理
     */
    public static void clearDataCache() {
        GiftManager.getInstance().requestGifts();
    }

    /**
     * 业务数据重置
     */
    public static void resetDataCache() {
        GiftManager.getInstance().requestGifts();
    }

    public static void logout(final LogoutCallback callback) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Steps run in this order inside the task: token cleared, gifts requested, then
                // the optional callback.
                clearAccountToken();
                resetDataCache();
                if (callback != null) {
                    callback.onLogout();
                }
            }
        });

    }

    private static boolean isUserCreated(long id) {
        // An id that was never flagged reads as the default false.
        boolean isCreated = (boolean) SharedPrefUtils.getSharedPref(YouyanApplication.getYouyanApplication(), "YOUYAN_USER_CREATE_STATUS", String.valueOf(id), false);
        return isCreated;
    }

    private static final long NO_USER_ID = 0;

    public interface LogoutCallback {
        void onLogout();
    }
}
