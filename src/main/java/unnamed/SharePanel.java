/*
 * Connects a set of share buttons to the sharing flow. Buttons come either from bindViews, which
 * looks them up by the configured ids, or from the per-button setters, and bindClickListeners then
 * attaches this panel to those found. A click goes through only with an activity, network and no
 * click lock, and is mapped to a share type after an app install check. It gets its bean from a
 * ShareBeanLoader if set, else from a ShareBeanProvider, and share hands the bean to ShareHelper
 * via MainThreadExecutor. reportShare separately reports a share for a question id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.common.bean.ShareReportResultBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.ShareAPI;
import com.renvozo.youyan.common.share.ShareBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import static unnamed.ShareConstants.SHARE_TYPE_INSTAGRAM;
import static unnamed.ShareConstants.SHARE_TYPE_QQ;
import static unnamed.ShareConstants.SHARE_TYPE_QZONE;
import static unnamed.ShareConstants.SHARE_TYPE_SINA;
import static unnamed.ShareConstants.SHARE_TYPE_WEIXIN;
import static unnamed.ShareConstants.SHARE_TYPE_WEIXIN_MOMENT;

public class SharePanel implements View.OnClickListener {
    private static final String TAG = SharePanel.class.getSimpleName();

    /**
     * The loader takes precedence over the provider in onClick; with neither set, a click throws.
     */
    private ShareBeanProvider shareBeanProvider;
    private ShareBeanLoader shareBeanLoader;

    private ShareHelper shareHelper;

    private ShareCallback shareListener;

    private View rootView;

    private View wxButton;
    private View wxMomentButton;
    private View weiboButton;
    private View qqButton;
    private View qzoneButton;
    private View instagramButton;

    /**
     * Ids are read by bindViews and compared in onClick, so any id setter must run before
     * bindViews for the lookups to use it.
     */
    private int wxButtonId = R.id.v_share_wx;
    private int wxMomentButtonId = R.id.v_share_wx_moment;
    private int weiboButtonId = R.id.v_share_weibo;
    private int qqButtonId = R.id.v_share_qq;
    private int qzoneButtonId = R.id.v_share_qzone;
    /**
     * Unlike the others, this defaults to 0 rather than a layout id.
     */
    private int instagramButtonId = 0;

    /**
     * Set by ShareBeanLoader while a bean is being fetched; clicks are ignored while it is true.
     */
    private boolean clickLocked = false;

    private BaseActivity baseActivity;

    public SharePanel(BaseActivity activity) {
        // ShareHelper takes a FragmentActivity, so the BaseActivity is passed to it as one.
        shareHelper = new ShareHelper(activity);
        baseActivity = activity;
    }

    /**
     * 绑定点击事件
     */
    public void bindClickListeners() {
        // Only views already set or looked up get the listener, so this must follow bindViews or
        // the button setters.
        if (wxButton != null) {
            wxButton.setOnClickListener(this);
        }

        if (wxMomentButton != null) {
            wxMomentButton.setOnClickListener(this);
        }

        if (weiboButton != null) {
            weiboButton.setOnClickListener(this);
        }

        if (qqButton != null) {
            qqButton.setOnClickListener(this);
        }

        if (qzoneButton != null) {
            qzoneButton.setOnClickListener(this);
        }

        if (instagramButton != null) {
            instagramButton.setOnClickListener(this);
        }
    }

    /**
     * 设置ShareBeanProvider
     */
    public void setShareBeanProvider(ShareBeanProvider shareBeanProvider) {
        this.shareBeanProvider = shareBeanProvider;
    }

    /**
     * 设置ShareBeanLoader
     */
    public void setShareBeanLoader(ShareBeanLoader shareBeanLoader) {
        if (shareBeanLoader != null) {
            // The back link lets the loader lock and unlock clicks and hand its bean to share;
            // passing null clears the loader, so clicks fall back to the provider.
            shareBeanLoader.setPanel(this);
        }

        this.shareBeanLoader = shareBeanLoader;
    }

    /**
     * 设置WxButton
     */
    public void setWxButton(View view) {
        wxButton = view;
        // Storing the view's own id keeps onClick matching it; the view must be non-null since
        // getId is called on it.
        wxButtonId = view.getId();
    }

    /**
     * 设置WxMomentButton
     */
    public void setWxMomentButton(View view) {
        wxMomentButton = view;
        wxMomentButtonId = view.getId();
    }

    /**
     * 设置WeiboButton
     */
    public void setWeiboButton(View view) {
        weiboButton = view;
        weiboButtonId = view.getId();
    }

    /**
     * 设置qq按钮
     */
    public void setQqButton(View view) {
        qqButton = view;
        qqButtonId = view.getId();
    }

    /**
     * 设置qzone按钮
     */
    public void setQzoneButton(View view) {
        qzoneButton = view;
        qzoneButtonId = view.getId();
    }

    /**
     * 设置Instagram按钮
     */
    public void setInstagramButton(View view) {
        instagramButton = view;
        instagramButtonId = view.getId();
    }

    /**
     * 设置Wx按钮ID，默认为 R.id.v_share_wx
     */
    public void setWxButtonId(int id) {
        wxButtonId = id;
    }

    /**
     * 设置WxMoment按钮ID，默认为 R.id.v_share_wx_moment
     */
    public void setWxMomentButtonId(int id) {
        wxMomentButtonId = id;
    }

    /**
     * 设置微博按钮ID，默认为 R.id.v_share_weibo
     */
    public void setWeiboButtonId(int id) {
        weiboButtonId = id;
    }

    /**
     * 设置qq按钮ID，默认为R.id.v_share_qq
     */
    public void setQqButtonId(int id) {
        qqButtonId = id;
    }

    /**
     * 设置qzone按钮ID，默认为R.id.v_share_qzone
     */
    public void setQzoneButtonId(int id) {
        qzoneButtonId = id;
    }

    /**
     * 设置instagram按钮ID，默认为0
     */
    public void setInstagramButtonId(int id) {
        instagramButtonId = id;
    }

    /**
     * 绑定相关View
     */
    public void bindViews(View rootView) {
        this.rootView = rootView;

        // Replaces any views given through the button setters; ids missing from rootView yield
        // null views, which bindClickListeners skips.
        wxButton = rootView.findViewById(wxButtonId);
        wxMomentButton = rootView.findViewById(wxMomentButtonId);
        weiboButton = rootView.findViewById(weiboButtonId);
        qqButton = rootView.findViewById(qqButtonId);
        qzoneButton = rootView.findViewById(qzoneButtonId);
        instagramButton = rootView.findViewById(instagramButtonId);
    }

    /**
     * 设置分享监听回调
     */
    public void setShareListener(ShareCallback shareListener) {
        this.shareListener = shareListener;
        // The listener goes to both the panel, which reports a missing bean, and ShareHelper,
        // which reports platform results.
        this.shareHelper.setShareListener(shareListener);
    }

    public void setActivity(Activity activity) {
        // Only releases the ShareHelper for the given activity; baseActivity is kept, but the
        // helper's activity is cleared, so later shares through it stop at its null check.
        shareHelper.release(activity);
    }

    @Override
    public void onClick(View v) {
        // Every exit, including the early returns and the throw, calls onClickEventExit to pair
        // with this enter call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (baseActivity == null || !baseActivity.checkNetwork(true) || clickLocked) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        // 0 means the clicked view matched no configured id, in which case nothing is shared.
        int shareType = 0;
        if (v.getId() == wxButtonId) {
            // Each platform button checks its app before a type is set; a missing app shows a
            // toast and ends the click. Instagram has no such check.
            if (!PlatformWeixin.isInstalled((Context) baseActivity)) {
                baseActivity.showToast(R.string.share_wx_not_install);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            shareType = SHARE_TYPE_WEIXIN;
        } else if (v.getId() == wxMomentButtonId) {
            if (!PlatformWeixin.isInstalled((Context) baseActivity)) {
                baseActivity.showToast(R.string.share_wx_not_install);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            shareType = SHARE_TYPE_WEIXIN_MOMENT;
        } else if (v.getId() == weiboButtonId) {
            // Weibo uses the panel's own isWeiboInstalled check rather than a platform method.
            if (!isWeiboInstalled((Context) baseActivity)) {
                baseActivity.showToast(R.string.share_weibo_not_install);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            shareType = SHARE_TYPE_SINA;
        } else if (v.getId() == qqButtonId) {
            if (!PlatformTencent.isInstalled((Context) baseActivity)) {
                baseActivity.showToast(R.string.share_qq_not_install);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            shareType = SHARE_TYPE_QQ;
        } else if (v.getId() == qzoneButtonId) {
            if (!PlatformTencent.isInstalled((Context) baseActivity)) {
                baseActivity.showToast(R.string.share_qq_not_install);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            shareType = SHARE_TYPE_QZONE;
        } else if (v.getId() == instagramButtonId) {
            shareType = SHARE_TYPE_INSTAGRAM;
        }

        if (shareType != 0) {
            ShareBean shareBean = null;
            if (shareBeanLoader != null) {
                // The loader path leaves shareBean null, so the share below is skipped; the loader
                // delivers its bean to share through its callback, possibly later.
                shareBeanLoader.share(shareBeanLoader.getCallback(), shareType);
            } else {
                if (shareBeanProvider != null) {
                    // The provider path is synchronous; a null bean from it skips the share below.
                    shareBean = shareBeanProvider.getShareBeanByType(shareType);
                } else {
                    IllegalArgumentException exception = new IllegalArgumentException("shareType or getShareBean is null");
                    NBSEventTraceEngine.onClickEventExit();
                    throw exception;
                }
            }

            if (shareBean != null) {
                share(shareBean);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 锁定点击事件
     */
    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    /**
     * 分享
     */
    public void share(final ShareBean bean) {
        // The network is checked again when the task runs. A bean with a share type of 0 or below
        // is reported to the listener as error -1 with that type; for example, a null bean gives
        // onShareError(0, -1).
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (baseActivity != null && baseActivity.checkNetwork(true)) {
                    if (bean != null && bean.getShare_type() > 0) {
                        shareHelper.share(bean);
                        Debug.w(TAG, "title:" + bean.getTitle() + ",type:" + bean.getShare_type());
                    } else {
                        if (shareListener != null) {
                            shareListener.onShareError(bean != null ? bean.getShare_type() : 0, -1);
                        }
                        Debug.e(TAG, "shareBean is null,please make sure getCommonShareBean or getShareBeanByType is not null!");
                    }
                }
            }
        });
    }

    /**
     * 上报分享
     */
    public void reportShare(long questionId) {
        reportShare(questionId, null);
    }

    /**
     * 上报分享
     */
    public void reportShare(long questionId, JsonResponseCallback<ShareReportResultBean> callback) {
        // The overload without a callback passes null; the base class handlers run first, and the
        // caller's callback, if any, is invoked after them.
        new ShareAPI().reportMedia(questionId, new JsonResponseCallback<ShareReportResultBean>() {
            @Override
            public void onSuccess(ShareReportResultBean response) {
                super.onSuccess(response);

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void handleFailure(ResponseBean response) {
                super.handleFailure(response);

                if (callback != null) {
                    callback.handleFailure(response);
                }
            }
        });
    }

    public static boolean isWeiboInstalled(Context context) {
        // The app key comes from the Weibo platform config for this context; d() is called before
        // the two checks are read.
        avt api = awe.a(context, ShareManager.getPlatformConfig(context, PlatformWeiboSSOShare.class).getAppKey());
        api.d();
        return api.b() && api.c() >= 10351;
    }
}
