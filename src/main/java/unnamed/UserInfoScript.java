/*
 * Answers the page's getuserinfo call with the current user id. execute reads the id from
 * UserManager, or uses null when nobody is logged in, and posts it to the page on the activity's
 * main thread.
 */
package unnamed;

import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTJavaScriptFactory;
import com.renvozo.webview.mtscript.MTScript;
import com.renvozo.youyan.app.activity.BaseActivity;

public class UserInfoScript extends MTScript {

    /**
     * js action
     */
    public static final String ACTION_GET_USER_INFO = "getuserinfo";
    private Uri uri;
    private BaseActivity activity;

    public UserInfoScript(BaseActivity activity, CommonWebView commonWebView, Uri uri) {
        super(activity, commonWebView, uri);
        this.uri = uri;
        this.activity=activity;
    }

    @Override
    public boolean execute() {
        final Long userId;
        if (UserManager.isLoggedIn()){
            userId=UserManager.getCurrentUserId();
        }else {
            userId=null;
        }

        activity.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // String.valueOf on the boxed id gives, for example, { uid:42 }, or { uid:null }
                // when nobody is logged in.
                doJsPostMessage(MTJavaScriptFactory.createJsPostString(getHandlerCode(),
                        "{ uid:" + String.valueOf(userId) + " }"));
            }
        });
        // Returns false right away; the reply reaches the page asynchronously.
        return false;
    }
    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }
}
