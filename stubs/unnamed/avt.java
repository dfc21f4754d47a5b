package unnamed;

import android.app.Activity;

/**
 * Stand-in for the old Weibo SDK's IWeiboShareAPI (shrunk name avt): a sendRequest,
 * b isWeiboAppInstalled, c getWeiboAppSupportAPI, d registerApp.
 */
public interface avt {

    boolean a(Activity activity, awa request);

    boolean b();

    int c();

    boolean d();
}
