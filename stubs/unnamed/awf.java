package unnamed;

import android.content.Context;

/**
 * Stand-in for the old Weibo SDK's AuthInfo (shrunk name awf): app key, redirect URL, scope.
 */
public class awf {

    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public awf(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
