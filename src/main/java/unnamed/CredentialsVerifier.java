/*
 * Fetches the current user's profile from the server. On success it saves the profile locally and
 * posts an EventVerifyCredentials carrying that user; failure handling is left to the base
 * callback.
 */
package unnamed;

import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.renvozo.youyan.common.eventbus.EventVerifyCredentials;
import org.greenrobot.eventbus.EventBus;

/**
 * 验证用户合法性的类
 */

public class CredentialsVerifier {

    /**
     * 验证登录是否合法
     */
    public static void verifyCredentials() {
        ProfileApi api = new ProfileApi();
        api.getCurrentProfile(new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                super.onSuccess(result);
                DBHelper.getInstance().insertUserBean(result);
                EventBus.getDefault().post(new EventVerifyCredentials(result));
            }
        });
    }

}
