/*
 * Base for a sharing and login platform. It holds a weak reference to the current Activity, a
 * listener and a lazily loaded PlatformConfig; subclasses supply login, logout, the actual action
 * and result handling. performAction and the Activity-launching helpers first check that the
 * Activity is usable. When login is required but missing, they hand the pending work to doLogin as
 * an AfterLoginAction. Each notify method returns early if the Activity is unusable and otherwise
 * posts the listener call through runOnUiThread. The variants ending in To prefer an explicit
 * listener and fall back to the platform's own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;
import com.renvozo.libmtsns.framwork.util.SNSLog;

import java.lang.ref.WeakReference;

/**
 * 平台的抽象类
 * 
 */
public abstract class SharePlatform {

    /**
     * Marker meaning "launch with startActivity"; any other value goes to startActivityForResult.
     * A caller that passes -101 as a real request code gets startActivity instead.
     */
    private static final int REQUEST_CODE_NONE = -101;
    /**
     * Status codes start above 65535: DEFAULT is 65537 and EXTRA is 65538.
     */
    public static final int STATUS_CODE_BASE = 65536;
    public static final int STATUS_CODE_DEFAULT = STATUS_CODE_BASE + 1;// 默认状态
    public static final int STATUS_CODE_EXTRA = STATUS_CODE_BASE + 2;

    private ShareListener listener;// 转发监听器
    private PlatformConfig platformConfig;
    /**
     * Weak, so a cached platform does not keep a finished Activity alive. Once the Activity is
     * collected, getActivity returns null.
     */
    private WeakReference<Activity> activityRef;// 上下文的弱引用

    /**
     * ShareManager calls this constructor reflectively with a single Activity argument, so
     * subclasses need a constructor of that exact shape.
     */
    public SharePlatform(Activity activity) {
        bindActivity(activity);
    }
    
    public Activity getActivity(){
        Activity result = null;
        if (activityRef != null){
            result = activityRef.get();
        }
        return result;
    }

    /**
     * Looks up the config once, matched by this object's runtime class, and caches it. A null
     * Activity is passed on as the Context.
     */
    public PlatformConfig getPlatformConfig() {
        if (platformConfig == null) {
            platformConfig = ShareManager.getPlatformConfig((Context)getActivity(), this.getClass());
        }
        return platformConfig;
    }

    /**
     * Same caching as getPlatformConfig but matched by the given class. Whichever of the two runs
     * first fixes the cached config for both.
     */
    protected PlatformConfig loadPlatformConfig(Class<?> clz) {
        if (platformConfig == null) {
            platformConfig = ShareManager.getPlatformConfig((Context)getActivity(),clz);
        }
        return platformConfig;
    }

    /**
     * 上下文是否可用: 当传入的上下文为null或者上下文已经销毁时, 涉及到UI操作的地方将不能执行
     */
    public boolean isActivityAvailable() {
        // Available means the Activity is still referenced and not finishing. Every false result
        // is also logged as an error.
        boolean result = false;
        if (activityRef != null && activityRef.get() != null
                && !activityRef.get().isFinishing()) {
            result = true;
        }

        if (!result) {
            SNSLog.error("Platform context error.Please check context availability");
        }

        return result;
    }

    public void login() {
        doLogin(null);
    }

    /**
     * Delegates to authorize, which does nothing here unless a subclass overrides it.
     */
    public void loginWithParams(StatusProvider statusProvider) {
        authorize(statusProvider, null);
    }

    public void authorize(StatusProvider statusProvider, AfterLoginAction afterLoginAction) {
    } 

    /**
     * 处理第三方SDK的请求码
     * 
     * @return
     */
    public int[] getRequestCodes() {
        // With the default null, ShareManager.onActivityResult never routes results to this
        // platform.
        return null;
    }

    public interface AfterLoginAction {
        public void execute();
    }

    public void startActivity(Intent intent) {
        startActivityInternal(intent, REQUEST_CODE_NONE);// startActivity
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityInternal(intent, requestCode);// startActivityForResult
    }

    /**
     * 确认已登陆后打开activity
     * 
     * @param intent Intent
     * @param requestCode 请求码(REQUEST_CODE_NONE表示使用startActivity否则使用startActivityForResult)
     */
    private void startActivityInternal(final Intent intent, final int requestCode) {
        // When the Activity is unavailable, nothing is launched and no callback fires.
        if(!isActivityAvailable()) return;//context不可用,不能打开activity
        
        if (!isLoggedIn()) {
            doLogin(new AfterLoginAction() {
                @Override
                public void execute() {
                    // Checked again because login can finish after the Activity has gone away.
                    if (isActivityAvailable()) {
                        if (requestCode != REQUEST_CODE_NONE) {
                            getActivity().startActivityForResult(intent, requestCode);
                        }else{
                            getActivity().startActivity(intent);
                        }
                    }
                }
            });
        } else {
            if (requestCode != REQUEST_CODE_NONE) {
                getActivity().startActivityForResult(intent, requestCode);
            }else{
                getActivity().startActivity(intent);
            }
        }
    }
    
    public abstract void logout();

    public abstract boolean isLoggedIn();

    public void performAction(final ShareParams params) {
        // A failure here is only logged; the listener is not told.
        if (params == null || !isActivityAvailable()) {
            SNSLog.error("Input params is null,Please check params availability!");
            return;
        }

        // Three paths. If login is not required or already done, doAction runs now. If login is
        // missing and promptLogin is set, doAction runs after doLogin completes. Otherwise the
        // listener gets CODE_NOT_LOGGED_IN with STATUS_CODE_DEFAULT, called directly on the
        // current thread rather than posted to the UI thread.
        if (params.requireLogin && !isLoggedIn()) {
            if (params.promptLogin) {
                doLogin(new AfterLoginAction() {
                    @Override
                    public void execute() {
                        if (isActivityAvailable()) {
                            doAction(params);
                        }
                    }
                });
            } else if (listener != null) {
                listener.onStatus(this, STATUS_CODE_DEFAULT,
                        ShareResult.fromCode(getActivity(), ShareResult.CODE_NOT_LOGGED_IN));
            }
        } else {
            doAction(params);
        }
    }

    /** 处理具体的操作 */
    public abstract void doAction(ShareParams params);

    /**
     * Per-request options. The defaults require login but do not prompt for it, so a request made
     * while logged out only reports CODE_NOT_LOGGED_IN unless promptLogin is set.
     */
    public static abstract class ShareParams {

        public String title;// 分享的标题
        public String content;// 分享的文本内容
        /** 是否需要已经登陆才能分享 */
        public boolean requireLogin = true;
        /** 未登录时是否弹出登录框 */
        public boolean promptLogin = false;
        public ShareListener callback = null;

        public abstract int getRequestType();
    }

    /** 具体实现要求提供操作失败相应的错误码说明 */
    public abstract ShareResult createError(int code);

    /**
     * 处理各种错误码
     * 
     * @param code
     */
    public abstract void handleErrorCode(int code);

    // region process Activity result

    /**
     * Activity onActivityResult 处理
     */
    public abstract void onActivityResultHandled(int requestCode, int resultCode, Intent data);

    // endregion

    // region Activity/Fragment lifecycle

    /**
     * 每次创建都需要绑定 activity
     * 
     * @param activity
     */
    public void bindActivity(Activity activity) {
        // Replaces the reference on each call, so the platform follows the latest Activity.
        // Binding null makes it unavailable.
        activityRef = new WeakReference<Activity>(activity);
    }

    // endregion

    // region inner class

    public abstract static class StatusProvider {

        /**
         * Returns STATUS_CODE_DEFAULT (65537) unless a subclass overrides it.
         */
        public int getDefaultStatus() {
            return STATUS_CODE_DEFAULT;
        }
    }

    // endregion

    // region Public methods

    public void setListener(ShareListener listener) {
        // Setting null, as resetPlatforms does, silences every notify call that falls back to the
        // platform listener.
        this.listener = listener;
    }

    // endregion

    // region notify status

    /**
     * 转发状态给监视器, 在UI线程执行
     * 
     * @param status
     * @param result
     * @param customData
     */
    public void notifyStatus(final int status, final ShareResult result, final Object... customData) {
        if(!isActivityAvailable()) return;
        
        // The listener field is read when the runnable runs, not when it is posted, so a listener
        // changed in between is the one called.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatus(SharePlatform.this, status, result, customData);
                }
            }
        };
        // runOnUiThread runs the call at once when already on the UI thread and queues it
        // otherwise.
        getActivity().runOnUiThread(runnable);
    }
    
    /**
     * 取消回调
     * @param status
     */
    public void notifyCancel(final int status) {
        if(!isActivityAvailable()) return;
        
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel(SharePlatform.this, status);
                }
            }
        };
        getActivity().runOnUiThread(runnable);
    }
    
    protected void notifyProgress(final int progress, final int max) {
        if(!isActivityAvailable()) return;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onActionProgress(SharePlatform.this, progress, max);
                }
            }
        };
        getActivity().runOnUiThread(runnable);
    }
    
    /**
     * 转发状态给指定的监视器, 在UI线程执行
     * @param status
     * @param result
     * @param listener 触发的监视器, 传null则使用平台的监视器
     * @param customData
     */
    public void notifyStatusTo(final int status, final ShareResult result, final ShareListener listener, final Object... customData) {
        if(!isActivityAvailable()) return;
        
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // An explicit listener replaces the platform listener for this call only; the
                // platform listener is not also called.
                if (listener != null) {
                    listener.onStatus(SharePlatform.this, status, result, customData);
                }else if(SharePlatform.this.listener != null) {
                    SharePlatform.this.listener.onStatus(SharePlatform.this, status, result, customData);
                }
            }
        };
        getActivity().runOnUiThread(runnable);
    }
    
    /**
     * 取消回调
     * @param status
     * @param listener 触发的监视器, 传null则使用平台的监视器
     */
    public void notifyCancelTo(final int status, final ShareListener listener) {
        if(!isActivityAvailable()) return;
     
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel(SharePlatform.this, status);
                }else if(SharePlatform.this.listener != null) {
                    SharePlatform.this.listener.onCancel(SharePlatform.this, status);
                }
            }
        };
        getActivity().runOnUiThread(runnable);
    }
    
    public void notifyProgressTo(final int progress, final int max, final ShareListener listener) {
        if(!isActivityAvailable()) return;
     
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onActionProgress(SharePlatform.this, progress, max);
                }else if(SharePlatform.this.listener != null) {
                    SharePlatform.this.listener.onActionProgress(SharePlatform.this, progress, max);
                }
            }
        };
        getActivity().runOnUiThread(runnable);
    }

    // endregion

    // region doLogin
    
    public abstract void doLogin(AfterLoginAction afterAction);

    // endregion

}
