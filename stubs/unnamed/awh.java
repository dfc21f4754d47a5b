package unnamed;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the old Weibo SDK's WeiboAuthListener (shrunk name awh): a(Bundle) complete,
 * a() cancel, a(WeiboException) error.
 */
public interface awh {

    void a(Bundle values);

    void a();

    void a(WeiboException e);
}
