/*
 * Base activity that logs each lifecycle step under the subclass's simple name, calls
 * MobclickAgent on resume and pause, and offers helpers that subclasses can call from any thread.
 * Toasts and the loading dialog's show and dismiss all go through one Handler on the main looper.
 * Their effects therefore happen on the UI thread in the order they were posted, and onDestroy
 * clears that queue. The network and login checks return their result at once, and only optionally
 * show a toast or open the login page.
 */
package com.renvozo.youyan.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.net.NetUtils;
import com.renvozo.library.util.ui.widgets.MTToast;
import com.renvozo.youyan.R;
import com.umeng.analytics.MobclickAgent;

import unnamed.UserManager;
import unnamed.Navigator;
import unnamed.ProgressDialogFragment;

/**
 * @desc Activity基类
 * </p>此基类提供一些常用的函数，使activity父类更加具备通用性
 */
public class BaseActivity extends FragmentActivity {

    // activity的标签
    public final String simpleName = getClass().getSimpleName();

    // 主线程Handler
    private Handler mainHandler;

    // 加载框
    private ProgressDialogFragment loadingDialog;

    // 上次快速点击时间
    private static long lastClickTime;

    /**
     * Built in the constructor on the main looper, so posts from worker threads still run on the
     * UI thread, and the handler exists before onCreate.
     */
    public BaseActivity() {
        super();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取主线程Handler
     */
    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 判断是否为快速点击
     *
     * @param expire 点击间隔，小于这个间隔则判断为快速点击
     */
    public static synchronized boolean isRapidClick(long expire) {
        // Static and synchronized, so every activity shares one timestamp. Example with expire
        // 500: a previous click at 1000 ms and a call at 1300 ms give 300 < 500, so true; a call
        // at 1600 ms gives false. The first call compares against zero and is not rapid.
        boolean flag;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < expire) {
            flag = true;
        } else {
            flag = false;
        }
        // Stored even when the click was rapid, so tapping steadily faster than expire keeps
        // returning true.
        lastClickTime = System.currentTimeMillis();
        return flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.d(simpleName, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.b(this);
        Debug.d(simpleName, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Debug.d(simpleName, "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.a(this);
        Debug.d(simpleName, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Debug.d(simpleName, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Debug.d(simpleName, "onDestory");
        dismissLoading();
        // Drops any handler work still queued, such as a posted toast or dialog show, so it does
        // not run against the destroyed activity.
        getMainHandler().removeCallbacksAndMessages(null);
    }

    /**
     * 显示Toast样式的提示
     *
     * @param resId toast显示内容的资源id
     */
    public void showToast(final int resId) {
        // Posted so callers on any thread can use it; resource ids of zero or below show nothing.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (resId > 0) {
                    MTToast.show(resId);
                }
            }
        });
    }

    /**
     * 显示Toast样式的提示
     *
     * @param text toast显示内容文字
     */
    public void showToast(final String text) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Null or empty text shows nothing.
                if (!TextUtils.isEmpty(text)) {
                    MTToast.show(text);
                }
            }
        });
    }


    /**
     * 显示等待
     */
    public void showLoading() {
        // The dismiss posted here runs before the show posted below, so a dialog already on screen
        // is closed before it is shown again.
        dismissLoading();
        // One dialog instance is kept and reused; it is non-cancelable, so back press cannot close
        // it while work runs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogFragment();
            loadingDialog.setCancelable(false);
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show(getSupportFragmentManager(), ProgressDialogFragment.TAG);
            }
        });
    }

    /**
     * 关闭等待
     */
    public void dismissLoading() {
        // Acts once a dialog exists, including one whose posted show has not run yet. Dismissing
        // with state loss allowed lets this run after the activity state has been saved.
        if (loadingDialog != null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A dialog never shown, or gone with a destroyed activity, has no manager.
                    if (loadingDialog.getFragmentManager() != null) {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                }
            });
        }
    }

    /**
     * 判断网络是否可用
     *
     * @param showToastCode false无网络情况不会弹toast
     */
    public boolean checkNetwork(boolean showToastCode) {
        boolean result = NetUtils.canNetworking(this);
        if (!result && showToastCode) {
            showToast(R.string.cm_network_error);
        }
        return result;
    }

    /**
     * 判断是否登录，未登录时可跳转登录
     *
     * @param jump true未登录时跳转登录
     */
    public boolean checkLogin(boolean jump) {
        boolean result = UserManager.isLoggedIn();
        if (!result && jump) {
            Navigator.openAccountWebView(this);
        }
        return result;
    }
}
