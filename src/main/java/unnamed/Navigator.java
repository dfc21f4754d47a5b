/*
 * Opens the screens for a user page, a live room, a video and the account web view, checking
 * network state first. Live and video data are fetched through LiveApi and VideoApi before the
 * player starts. Failures and offline states are reported as toasts posted to a handler on the
 * main looper, so these methods can be called from any thread. Videos fetched online are cached in
 * DBHelper, and that cache is read when the device is offline.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.util.net.NetUtils;
import com.renvozo.library.util.ui.widgets.MTToast;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.live.LivePlayerActivity;
import com.renvozo.youyan.app.activity.user.UserHomePageActivity;
import com.renvozo.youyan.app.activity.video.player.VideoPlayerActivity;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.database.DBHelper;

/**
 * 导航
 */
public class Navigator {

    /**
     * Bound to the main looper so that toasts posted from network callbacks or background callers
     * are shown on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void openAccountWebView(Activity activity) {
        if (null != activity && !activity.isFinishing()) {
            AccountSdkWebViewActivity.start(activity, AccountSdk.getHostClientId());
        }
    }

    public static void openUserHomePage(Context context, long id) {
        // Being offline only triggers a warning toast; the home page is started either way.
        if (!NetUtils.canNetworking(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MTToast.show(R.string.cm_network_error);
                }
            });
        }

        UserHomePageActivity.start(context, id);
    }

    public static void openLive(final Context context, final long liveId) {
        // Offline, only the toast is shown and nothing is opened. Online, the live data is fetched
        // first and the player opens from its success callback.
        if (!NetUtils.canNetworking(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MTToast.show(R.string.cm_connection_fail_retry);
                }
            });
        } else {
            LiveApi api = new LiveApi();
            api.showLive(liveId, new JsonResponseCallback<LiveBean>() {
                @Override
                public void handleFailure(final ResponseBean errResp) {
                    super.handleFailure(errResp);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The server's message from the error response is shown as the toast
                            // text.
                            MTToast.show(errResp.getMsg());
                        }
                    });
                }

                @Override
                public void onSuccess(LiveBean live) {
                    super.onSuccess(live);
                    // A null body opens nothing; the -1 passed to the player is forwarded
                    // unchanged.
                    if (live != null) {
                        LivePlayerActivity.start(context, live, -1);
                    }
                }
            });
        }
    }

    public static void openVideo(final Context context, final long videoId) {
        if (!NetUtils.canNetworking(context)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MTToast.show(R.string.cm_network_error);
                }
            });
            // Offline fallback: a cached video is opened directly, with its cached author attached
            // when the uid is positive. Without a cache entry the player is started with only the
            // id.
            VideoBean videoBean = DBHelper.getInstance().queryVideoBean(videoId);
            if (null != videoBean) {
                if (videoBean.getUId() > 0) {
                    UserBean userBean = DBHelper.getInstance().queryUserBean(videoBean.getUId());
                    if (null != userBean) {
                        videoBean.setUser(userBean);
                    }
                }

                VideoPlayerActivity.start(context, videoBean, -1);
            } else {
                VideoPlayerActivity.start(context, videoId);
            }
        } else {
            VideoApi api = new VideoApi();
            api.showVideo(String.valueOf(videoId), new JsonResponseCallback<VideoBean>() {

                @Override
                public void handleFailure(final ResponseBean errResp) {
                    super.handleFailure(errResp);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MTToast.show(errResp.getMsg());
                        }
                    });
                }

                @Override
                public void onSuccess(VideoBean vb) {
                    super.onSuccess(vb);
                    // The fetched video is written to the local cache before launching, and that
                    // cache is what the offline branch above reads.
                    DBHelper.getInstance().insertVideoBean(vb, true);
                    if (vb != null) {
                        VideoPlayerActivity.start(context, vb, -1);
                    }
                }
            });
        }
    }
}
