package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONObject;

/**
 * Stand-in for the old Weibo SDK's SsoHandler (shrunk name awj): a(listener) = authorize,
 * a(requestCode, resultCode, data) = authorizeCallBack. The Weibo app's sign-in is played by the
 * SNS stand-in server (SnsStandIn.signIn): its local user's token comes back to the listener on
 * the main thread, as values access_token, expires_in, refresh_token, uid, userName.
 */
public class awj {

    private final awf authInfo;

    public awj(Activity activity, awf authInfo) {
        this.authInfo = authInfo;
    }

    public void a(final awh listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = SnsStandIn.signIn("weibo", authInfo.appKey);
                    final Bundle values = new Bundle();
                    values.putString("access_token", json.optString("access_token"));
                    values.putString("expires_in", json.optString("expires_in"));
                    values.putString("refresh_token", json.optString("refresh_token"));
                    values.putString("uid", json.optString("uid"));
                    values.putString("userName", json.optString("userName"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(values);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(new WeiboException(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    /** The result already went to the listener; nothing comes back through the activity. */
    public void a(int requestCode, int resultCode, android.content.Intent data) {
    }
}
