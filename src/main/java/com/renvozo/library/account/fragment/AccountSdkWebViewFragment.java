/*
 * Runs an account web page inside an AccountSdkWebView and bridges it to native features.
 * onCreateView picks the client identity, hands initWebview the client-info parameters from
 * getInitJsParamsMap, sets up whichever top bar the UI manager selects and loads the start URL.
 * URLs the page opens are parsed by progressJS, and AccountSdkJsFunDeal processors call back into
 * this fragment through IDealCallback for logins, pickers and titles. Results return to the page
 * as "javascript:" URLs built by getCmdJsPostData and run by doJsPostMessage. Third-party logins
 * share one WeakPlatformActionListener and the isBindArray flags, which loginComplete reads when
 * it posts the token.
 */
package com.renvozo.library.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.Facebook.db.FacebookStore;
import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.i.PlatformActionListener;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.bean.AccountSdkCityBean;
import com.renvozo.library.account.bean.AccountSdkContryBean;
import com.renvozo.library.account.bean.AccountSdkMTAppClientInfo;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.city.activity.AccountSdkChooseCityActivity;
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.library.account.event.AccountSdkActivityFinishEvent;
import com.renvozo.library.account.photocrop.AccountSdkPhotoCropActivity;
import com.renvozo.library.account.photocrop.util.AccountSdkBitmapCropUtil;
import com.renvozo.library.account.protocol.AccountSdkCommandProtocol;
import com.renvozo.library.account.protocol.AccountSdkJsFunDeal;
import com.renvozo.library.account.protocol.AccountSdkJsFunLoginAuth;
import com.renvozo.library.account.protocol.AccountSdkJsFunSelectCountryCodes;
import com.renvozo.library.account.protocol.AccountSdkJsFunSelectDate;
import com.renvozo.library.account.protocol.AccountSdkJsFunSelectRegion;
import com.renvozo.library.util.io.ContentResolverUtils;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkAppUtils;
import com.renvozo.library.account.util.AccountSdkJsonUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkNetUtils;
import com.renvozo.library.account.util.AccountSdkUiManager;
import com.renvozo.library.account.widget.AccountSdkMDTopBarView;
import com.renvozo.library.account.widget.AccountSdkTopBar;
import com.renvozo.library.account.widget.AccountSdkWebView;
import com.renvozo.library.account.widget.date.AccountSdkDatePickerDialog;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.io.FileUtils;
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import unnamed.ResourceIds2;
import unnamed.ShareListener;
import unnamed.ShareManager;
import unnamed.ShareResult;
import unnamed.ShareUtils;
import unnamed.SharePlatform;
import unnamed.TencentSessionStore;
import unnamed.WeiboSessionStore;
import unnamed.WeixinUserInfoStore;

/**
 * WebView 页面 Activity API模块.
 */
@SuppressWarnings({"unused", "unchecked"})
public class AccountSdkWebViewFragment extends AbstractAccountSdkWebViewFragment implements View.OnClickListener, AccountSdkJsFunDeal.IDealCallback {

    private static final String ARG_URL = "ARG_URL";
    // Both bars exist in the layout but only one is visible, chosen in onCreateView; titles and
    // listeners are still applied to both.
    private AccountSdkTopBar mTopBar;
    private AccountSdkMDTopBarView mTopMDBar;

    // Request codes for the region and country-code pickers, matched in onActivityResult.
    private static final int REQ_CODE_REGION = 16;
    private static final int REQ_CODE_COUNTRY_CODE = 17;

    // Both image results (codes 680 and 681) start the crop screen with this code, and its result
    // posts the cropped image to the page.
    private static final int REQUEST_CODE_CROP_IMAGE = 352;

    /**
     * 微博包名
     */
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    // Bind-or-login flag per platform, keyed by AccountSdkPlatform ordinal. It is written before a
    // login starts and read in loginComplete; a missing key reads as false.
    private SparseBooleanArray isBindArray = new SparseBooleanArray();
    // URL the page showed when it requested a relogin. While the web view still shows this URL,
    // back navigation is not handed to the page and the activity is finished instead.
    private String mUrlWhenRelogin = null;

    /**
     * 弱引用这样就不会导致内存泄漏
     * 在 Fragment 回收的时候 与之共同回收
     */
    static class WeakPlatformActionListener extends ShareListener {
        /**
         * Holding the fragment weakly lets a late platform callback find null and do nothing,
         * instead of keeping a destroyed fragment alive.
         */
        private WeakReference<AccountSdkWebViewFragment> mFragement;

        public WeakPlatformActionListener(AccountSdkWebViewFragment fragement) {
            mFragement = new WeakReference<>(fragement);
        }

        /**
         * Platforms are told apart by simple class name. Only the success status is handled: a
         * success result calls loginComplete with the matching AccountSdkPlatform, not-logged-in
         * results call actionNeedReAuth, and other codes go to loginError. After the inner switch
         * the outer case falls into default, which only breaks, so nothing runs twice.
         */
        @Override
        public void onStatus(SharePlatform platform, int status, ShareResult result, Object... payload) {
            AccountSdkLog.d("login: onStatus");
            AccountSdkWebViewFragment fragement = mFragement.get();
            if (fragement != null) {

                // The comparison is on simple names, so only an object whose class is literally
                // named PlatformTencent (or one of the other three) matches; any other class
                // passes through every branch with no effect.
                if (platform.getClass().getSimpleName().equals(PlatformTencent.class.getSimpleName())) {
                    switch (status) {
                        case SharePlatform.STATUS_CODE_DEFAULT: {// 授权成功，获取授权信息
                            int errorCode = result.getCode();
                            switch (errorCode) {
                                case ShareResult.CODE_SUCCESS: {// 请求成功
                                    fragement.loginComplete(AccountSdkPlatform.QQ);
                                    break;
                                }
                                case ShareResult.CODE_NOT_LOGGED_IN: {
                                    fragement.actionNeedReAuth();
                                    break;
                                }
                                default: {
                                    fragement.loginError(errorCode, result.getMessage());
                                }
                            }
                        }
                        default: {
                            break;
                        }
                    }

                } else if (platform.getClass().getSimpleName().equals(PlatformSinaWeibo.class.getSimpleName())) {

                    switch (status) {
                        case SharePlatform.STATUS_CODE_DEFAULT: {// 授权成功，获取授权信息
                            int errorCode = result.getCode();
                            switch (errorCode) {
                                case ShareResult.CODE_SUCCESS: {// 请求成功
                                    fragement.loginComplete(AccountSdkPlatform.SINA);
                                    break;
                                }
                                // For this platform an expired login is treated the same as not
                                // logged in and routed to actionNeedReAuth.
                                case ShareResult.CODE_NOT_LOGGED_IN:
                                case ShareResult.CODE_LOGIN_EXPIRED: {
                                    fragement.actionNeedReAuth();
                                    break;
                                }
                                default: {
                                    fragement.loginError(errorCode, result.getMessage());
                                }
                            }
                        }
                        default: {
                            break;
                        }
                    }


                } else if (platform.getClass().getSimpleName().equals(PlatformWeixin.class.getSimpleName())) {

                    switch (status) {
                        // This branch matches the literal status 3008 instead of
                        // STATUS_CODE_DEFAULT, and it has no re-auth case: every non-success code
                        // goes to loginError.
                        case 3008: {// 授权成功，获取授权信息
                            int errorCode = result.getCode();
                            switch (errorCode) {
                                case ShareResult.CODE_SUCCESS: {// 请求成功
                                    AccountSdkLog.d("login: weichat get token ");
                                    fragement.loginComplete(AccountSdkPlatform.WECHAT);
                                    break;
                                }
                                default:
                                    fragement.loginError(errorCode, result.getMessage());
                            }
                        }
                        default: {
                            break;
                        }
                    }

                } else if (platform.getClass().getSimpleName().equals(PlatformFacebook.class.getSimpleName())) {

                    switch (status) {
                        case SharePlatform.STATUS_CODE_DEFAULT: {// 授权成功，获取授权信息
                            int errorCode = result.getCode();
                            switch (errorCode) {
                                case ShareResult.CODE_SUCCESS: {// 请求成功
                                    fragement.loginComplete(AccountSdkPlatform.FACEBOOK);
                                    break;
                                }
                                // For these three codes neither loginComplete nor loginError runs,
                                // so the page gets no callback at all.
                                case -1010:
                                case -1009:
                                case -1008:
                                    // 这些错误码不提示
                                    break;
                                default: {
                                    fragement.loginError(errorCode, result.getMessage());
                                }
                            }
                        }
                        default: {
                            break;
                        }
                    }

                }
            }
        }

        /**
         * Progress is only logged; the page is not told about it.
         */
        @Override
        public void onActionProgress(SharePlatform platform, int action, int progress) {
            AccountSdkLog.d("login: progress" + progress);
        }
    }

    // One listener instance serves all four platforms; onDestroy sets the field to null.
    private WeakPlatformActionListener listener = new WeakPlatformActionListener(this);

    // The extra is stored under AccountSdkExtra's simple class name as its bundle key.
    public static AccountSdkWebViewFragment newInstance(AccountSdkExtra baseExtra) {
        AccountSdkWebViewFragment fragment = new AccountSdkWebViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(AccountSdkExtra.class.getSimpleName(), baseExtra);
        fragment.setArguments(args);
        return fragment;
    }

    // Tag made from the fully qualified class name, for callers that add or find this fragment.
    public static final String FRAGMENT_TAG = AccountSdkWebViewFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        contentView = inflater.inflate(ResourceIds2.LayoutIds.accountsdk_webview_fragment, container, false);

        AccountSdkWebView webview = (AccountSdkWebView) contentView.findViewById(ResourceIds2.ViewIds.accountsdk_scroll_webview);

        try {
            // GINGERBREAD_MR1 is API 10, so software layering applies from API 11 up. Any
            // exception is printed and leaves the view's default layer type.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no client id passed in, the page runs as the host app.
        if (TextUtils.isEmpty(mBaseExtra.mCurClientId)) {
            mBaseExtra.mCurClientId = AccountSdk.getHostClientId();
        }

        // When the current id differs from the app client key, the app id and secret are reset to
        // the host's. This happens before the JS parameters are built on the next lines, because
        // getInitJsParamsMap reads AccountSdk's app key and secret.
        if (!mBaseExtra.mCurClientId.equals(AccountSdk.getAppClientKey())) {

            if (!AccountSdk.isHostClientId(mBaseExtra.mCurClientId)) {
                AccountSdkLog.e("传入进来的curClientId不等于当前的又不等于宿主的，流程上有问题（宿主和组件来回跳了）");
            }
            AccountSdk.setAppClientId(AccountSdk.getHostClientId());
            AccountSdk.setAppClientSecret(AccountSdk.getHostClientSecret());
        }

        // getInitJsParamsMap returns null when the fragment has no activity, so initWebview then
        // receives a null map.
        initWebview(webview, getInitJsParamsMap(mBaseExtra.mCurClientId));
        mTopBar = (AccountSdkTopBar) contentView.findViewById(ResourceIds2.ViewIds.accountsdk_topbar);
        mTopMDBar = (AccountSdkMDTopBarView) contentView.findViewById(ResourceIds2.ViewIds.accountsdk_topbar_md);
        // The MD bar's left and right-text views and the classic bar's left and left-sub views all
        // route to onClick, which tells them apart by view ID.
        mTopMDBar.setOnLeftClickListener(this);
        mTopMDBar.setOnRightTVClickListener(this);

        if (AccountSdkUiManager.isSupportMaterialDesign()) {
            mTopBar.setVisibility(View.GONE);
            mTopMDBar.setVisibility(View.VISIBLE);
        } else {
            mTopMDBar.setVisibility(View.GONE);
            mTopBar.setVisibility(View.VISIBLE);
        }
        // When closing is not supported, the close controls are hidden: the right view on the MD
        // bar and the left-sub view on the classic bar, the same IDs onClick treats as close.
        if (!AccountSdkUiManager.isSupportCloseWebView()) {
            mTopMDBar.hiddenRightView();
            mTopBar.hiddenLeftSubView();
        }
        mTopBar.setOnClickListener(this);
        mTopBar.setOnClickLeftSubListener(this);
        // The first load is started only after the web view and both bars are set up, because page
        // callbacks such as onCallPageSuccess use the bars.
        firstRequest(mBaseExtra.url);
        // In invisible mode the page still loads and runs commands; only the view is hidden.
        if (mBaseExtra.mIsInvisibleActivity) {
            contentView.setVisibility(View.INVISIBLE);
        }
        return contentView;
    }

    // The URL's host selects an AccountSdkCommandProtocol; if it supplies a processor, that
    // processor gets this fragment as its callback and runs preProcess, process and afterProcess
    // in that order. Returning true marks the URL as a handled command. An empty URL, an unknown
    // host or a missing processor returns false.
    @Override
    public boolean progressJS(String url) {
        boolean isJsScheme = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url.trim());
            AccountSdkCommandProtocol protocol = AccountSdkCommandProtocol.setHost(uri.getHost());
            if (null != protocol) {
                AccountSdkJsFunDeal dealCommand = protocol.getSchemeProcessor();

                if (null != dealCommand) {
                    dealCommand.setIDealCallback(this);
                    dealCommand.preProcess(uri);
                    dealCommand.process(uri, getActivity(), mWebView);
                    dealCommand.afterProcess(uri);
                    isJsScheme = true;
                }
            }
        }
        return isJsScheme;
    }

    // URLs with this scheme are treated as native commands instead of normal navigation.
    @Override
    public String getJSScheme() {
        return "mtcommand";
    }

    // Loading a "javascript:" URL runs the command inside the current page. With no web view, or
    // an empty command, the message is silently dropped.
    @Override
    public void doJsPostMessage(String command) {
        if (mWebView != null && !TextUtils.isEmpty(command)) {
            AccountSdkLog.d(command);
            mWebView.loadUrl(command);
        }
    }


    /**
     * QQ登录
     */
    @Override
    public void QQLogin(boolean isBind) {
        // Only an install state of exactly 1 counts as installed. Otherwise a toast is shown, no
        // bind flag is recorded and no login starts.
        boolean isQQInstalled = (ShareUtils.getInstallState(getActivity(), "com.tencent.mobileqq") == 1);
        if (!isQQInstalled) {
            toastOnUIThread(ResourceIds2.StringIds.accountsdk_login_uninstalled_qq);
        } else {
            isBindArray.put(AccountSdkPlatform.QQ.ordinal(), isBind);
            loginQQ();
        }
    }


    @Override
    public void WeiBoLogin(boolean isBind) {
        boolean isWeiBoInstalled = (ShareUtils.getInstallState(getActivity(), WEIBO_PACKAGE) == 1);
        if (!isWeiBoInstalled) {
            toastOnUIThread(ResourceIds2.StringIds.accountsdk_login_uninstalled_weibo);
        } else {
            isBindArray.put(AccountSdkPlatform.SINA.ordinal(), isBind);
            loginWeiBo();
        }
    }


    // Unlike QQLogin and WeiBoLogin, no install check is made here; the flag is recorded and the
    // login starts at once.
    @Override
    public void FaceBookLogin(boolean isBind) {
        isBindArray.put(AccountSdkPlatform.FACEBOOK.ordinal(), isBind);
        loginWithFacebook();
    }

    @Override
    public void WeiXinLogin(boolean isBind) {
        isBindArray.put(AccountSdkPlatform.WECHAT.ordinal(), isBind);
        loginWeiChat();
    }

    // Both bars get the title so it shows whichever one is visible.
    @Override
    public void setWebViewTitle(String title) {
        mTopBar.setTitle(title);
        mTopMDBar.setTitle(title);

    }

    // cmdData is not read. The chosen code comes back in onActivityResult under
    // REQ_CODE_COUNTRY_CODE.
    @Override
    public void selectCountryCallCodes(String cmdData) {
        Intent it = new Intent(getActivity(), AccountSdkMobilePhoneCodeActivity.class);
        startActivityForResult(it, REQ_CODE_COUNTRY_CODE);
    }

    // The passed country, province and city are not forwarded to the picker; the result comes back
    // under REQ_CODE_REGION.
    @Override
    public void selectRegion(String country, String province, String city) {
        Intent it = new Intent(getActivity(), AccountSdkChooseCityActivity.class);
        startActivityForResult(it, REQ_CODE_REGION);
    }


    // cmdData is read at fixed positions as yyyy-MM-dd: chars 0–3 are the year, 5–6 the month
    // (minus one for Calendar's zero-based month) and 8 onward the day. For "-05-" the month
    // becomes 4. On any failure the day was never reassigned, because its parse comes last, so
    // resetting year and month restores all of today's values.
    @Override
    public void selectDate(String cmdData) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        try {
            if (cmdData != null && !cmdData.equalsIgnoreCase("")) {
                year = Integer.parseInt(cmdData.substring(0, 4));
                month = Integer.parseInt(cmdData.substring(5, 7)) - 1;
                day = Integer.parseInt(cmdData.substring(8));
            }
        } catch (Exception e) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
        }

        AccountSdkDatePickerDialog.showDialog(getActivity(), year, month, day, new AccountSdkDatePickerDialog.OnSelectDateSubmitListener() {
            @Override
            public void onSubmit(int year, int month, int day) {
                // The picked month is formatted as the dialog delivers it, while today's month
                // gets +1 from Calendar's zero base. Both strings are zero-padded yyyy-MM-dd.
                String date = year + "-" + fillZero(month, day, "-");
                String nowDate = calendar.get(Calendar.YEAR) + "-" + fillZero(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), "-");
                // Because both strings have the same padded layout and four-digit years, string
                // order matches date order, so a positive compareTo means a future date. Future
                // dates are refused with a toast and nothing is posted to the page.
                if (date.compareTo(nowDate) > 0) {
                    toastOnUIThread(ResourceIds2.StringIds.accountsdk_please_set_legal_date);
                } else {
                    // The page receives an object literal whose date field is the yyyy-MM-dd
                    // string, sent to the select-date handler.
                    String sb = "{date:'" + date + "'}";
                    doJsPostMessage(getCmdJsPostData(AccountSdkJsFunSelectDate.mHandler, sb));
                }
            }
        });
    }

    /**
     * 返回键回调：页面无法回退时结束 activity
     */
    @Override
    public void doKeyCodeBack() {
        // onBack reports whether the page consumed the back press; if it did not, the activity is
        // finished.
        if (getActivity() == null) {
            return;
        }
        boolean consume = onBack();
        if (!consume) {
            finishActivity();
        }
    }

    @Override
    public void onJsRelogin() {
        // Remembers the current URL so isReloginPageCurrent can tell when the web view is still on
        // the relogin page.
        mUrlWhenRelogin = (mWebView != null ? mWebView.getUrl() : null);
    }

    @Override
    public boolean onCallJsActionBack() {
        boolean reloginPageCurrent = isReloginPageCurrent();
        // While the relogin page is showing, this reports false instead of asking the base class.
        return reloginPageCurrent ? false : super.onCallJsActionBack();
    }

    private boolean isReloginPageCurrent() {
        // True only when a relogin URL was recorded, a web view exists and it still shows that
        // exact URL.
        return mUrlWhenRelogin != null
                && mWebView != null
                && mUrlWhenRelogin.equals(mWebView.getUrl());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Code 680 takes the image from the path already held in sImagePath, not from the intent.
        // Code 681 turns the returned content URI into a file path first.
        if (requestCode == 680) {
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(sImagePath)) {
                startCropImage(sImagePath, REQUEST_CODE_CROP_IMAGE);
            }
        } else if (requestCode == 681) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String path = ContentResolverUtils.getRealPathFromUri(getActivity(), intent.getData());
                startCropImage(path, REQUEST_CODE_CROP_IMAGE);
            }
        } else if (requestCode == REQUEST_CODE_CROP_IMAGE) {
            if (Activity.RESULT_OK == resultCode) {
                // The crop screen writes its output to the path AccountSdkBitmapCropUtil reports,
                // and that path is handed to the page.
                MTCommandOpenAlbumScript.postImageInfoToH5(mWebView, AccountSdkBitmapCropUtil.getPhotoCropPath());
            }
        } else if (requestCode == REQ_CODE_REGION) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // Only the levels present in the place are filled in. Ids are turned into strings
                // with "" +, so an id of 12 is posted as "12".
                AccountSdkPlace place = (AccountSdkPlace) intent.getSerializableExtra(AccountSdkChooseCityActivity.EXTRA_PLACE);
                if (place != null) {
                    AccountSdkCityBean mAccountSdkCityBean = new AccountSdkCityBean();
                    if (null != place.country) {
                        mAccountSdkCityBean.setCountry("" + place.country.id);
                        mAccountSdkCityBean.setCountry_str(place.country.name);
                    }
                    if (null != place.province) {
                        mAccountSdkCityBean.setProvince("" + place.province.id);
                        mAccountSdkCityBean.setProvince_str(place.province.name);
                    }
                    if (null != place.city) {
                        mAccountSdkCityBean.setCity("" + place.city.id);
                        mAccountSdkCityBean.setCity_str(place.city.name);
                    }

                    doJsPostMessage(getCmdJsPostData(AccountSdkJsFunSelectRegion.mHandler, AccountSdkJsonUtil.toJson(mAccountSdkCityBean)));
                }
            }
        } else if (requestCode == REQ_CODE_COUNTRY_CODE && resultCode == Activity.RESULT_OK && intent != null) {
            AccountSdkMobileCodeBean mobileCodeBean = (AccountSdkMobileCodeBean) intent.getSerializableExtra("MOBILE_CODE_BEAN");
            if (mobileCodeBean != null) {
                AccountSdkContryBean contry = new AccountSdkContryBean();
                try {
                    // The code must parse as an int. A non-numeric code throws, is logged, and
                    // nothing is posted to the page.
                    contry.setCountry(Integer.parseInt(mobileCodeBean.getCode()));
                    String js = getCmdJsPostData(AccountSdkJsFunSelectCountryCodes.mHandler, AccountSdkJsonUtil.toJson(contry));
                    AccountSdkLog.d(js);
                    doJsPostMessage(js);
                } catch (Exception e) {
                    AccountSdkLog.d(e.toString());
                }
            }
        } else if (mWebView != null) {
            // the web view's own requests (file chooser of <input type=file>)
            mWebView.onActivityResult(requestCode, resultCode, intent);
        }

    }


    /**
     * 判断是否支持“X”关闭Webview
     */
    private void showCloseButton(WebView webView) {
        // Visibility follows the page history: with a page to go back to the close controls show,
        // otherwise they hide. Nothing changes when closing is unsupported.
        if (AccountSdkUiManager.isSupportCloseWebView()) {
            if (webView.canGoBack()) {
                mTopBar.showRightView();
                mTopMDBar.showRightView();
            } else {
                mTopMDBar.hiddenRightView();
                mTopBar.hiddenLeftSubView();
            }
        }
    }

    // No activity, or a path with no file, means the crop screen is silently not started.
    private void startCropImage(String imagePath, int requestCode) {
        if (getActivity() == null) {
            return;
        }

        if (FileUtils.isFileExist(imagePath)) {

            AccountSdkPhotoCropActivity.start(getActivity(), imagePath, requestCode);
        }
    }

    @Override
    protected void onCallPageSuccess(WebView webview, String url) {
        // Runs after each successful page load, so the close controls track canGoBack as the user
        // navigates.
        showCloseButton(webview);
    }

    /**
     * 执行QQ登录
     */
    private void loginQQ() {
        // Each login method first checks networking; without it only showNoNetwork runs and no
        // platform call is made.
        if (!AccountSdkNetUtils.canNetworking(BaseApplication.getApplication())) {
            showNoNetwork();
        } else {
            // ShareManager supplies the platform instance for this activity, and onDestroy
            // releases those instances. The shared listener must be set before login so the result
            // reaches onStatus.
            PlatformTencent platformTencent = (PlatformTencent) ShareManager.obtainInstance(getActivity(), PlatformTencent.class);
            platformTencent.setListener(listener);
            platformTencent.login();
            AccountSdkLog.d("login: tencent ");
        }

    }

    /**
     * 微信授权登录
     *
     */
    public void loginWeiChat() {
        if (!AccountSdkNetUtils.canNetworking(BaseApplication.getApplication())) {
            showNoNetwork();
        } else {
            PlatformWeixin platformWeixin = (PlatformWeixin) ShareManager.obtainInstance(getActivity(), PlatformWeixin.class);
            platformWeixin.setListener(listener);
            platformWeixin.performAction(new PlatformWeixin.LoginParams());
        }
    }


    /**
     * 微博授权登录
     */
    public void loginWeiBo() {
        if (!AccountSdkNetUtils.canNetworking(BaseApplication.getApplication())) {
            showNoNetwork();
        } else {
            PlatformSinaWeibo platformSinaWeibo = (PlatformSinaWeibo) ShareManager.obtainInstance(getActivity(), PlatformSinaWeibo.class);
            platformSinaWeibo.setListener(listener);
            platformSinaWeibo.login();
            AccountSdkLog.d("login: weibo ");
        }
    }


    /**
     * 执行 Facebook 登陆
     */
    private void loginWithFacebook() {
        if (!AccountSdkNetUtils.canNetworking(BaseApplication.getApplication())) {
            showNoNetwork();
        } else {
            // This login runs on a new background thread. An existing authorization is logged out
            // first, so authorize always starts from a signed-out state.
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    PlatformFacebook platformFacebook = (PlatformFacebook) ShareManager.obtainInstance(getActivity(),
                            PlatformFacebook.class);
                    // This platform takes its listener through setPlatformActionListener, so the
                    // shared listener is cast to PlatformActionListener.
                    platformFacebook.setPlatformActionListener((PlatformActionListener) listener);
                    boolean isAuthorized = platformFacebook.isAuthorized();

                    if (isAuthorized) {
                        platformFacebook.logout();
                    }
                    platformFacebook.authorize();
                }
            };
            new Thread(runnable).start();
        }

    }


    /**
     * 授权成功后发送请求给 h5
     */
    private void loginComplete(AccountSdkPlatform platform) {
        // The bind flag recorded when the login started picks bind versus login in the payload.
        // Each platform reads its token from its own store: QQ also passes an expiry, SINA a
        // refresh token, and WECHAT passes its auth code in the access-token slot. Only whether
        // the token is non-empty is logged.
        boolean isBindSns = isBindArray.get(platform.ordinal());

        switch (platform) {

            case QQ:
                String accessToken = TencentSessionStore.getAccessToken(getActivity());
                String expires_in = TencentSessionStore.getExpiresTime(getActivity());
                AccountSdkLog.d("accessToken:" + !TextUtils.isEmpty(accessToken));
                doJsPostMessage(AccountSdkJsFunLoginAuth.getRequestSuccessJsStr(AccountSdkJsFunLoginAuth.getCallbackJsData(isBindSns, accessToken, null, expires_in, platform.getValue()),
                        isBindSns, mBaseExtra.baseUrl, getActivity()));
                break;
            case WECHAT:
                accessToken = WeixinUserInfoStore.getAuthCode(getActivity());
                AccountSdkLog.d("accessToken:" + !TextUtils.isEmpty(accessToken));
                doJsPostMessage(AccountSdkJsFunLoginAuth.getRequestSuccessJsStr(AccountSdkJsFunLoginAuth.getCallbackJsData(isBindSns, accessToken, null, null, platform.getValue()),
                        isBindSns, mBaseExtra.baseUrl, getActivity()));

                break;
            case SINA:
                accessToken = WeiboSessionStore.getAccessToken(getActivity());
                String refresh_token = WeiboSessionStore.getRefreshToken(getActivity());
                AccountSdkLog.d("accessToken:" + !TextUtils.isEmpty(accessToken));
                doJsPostMessage(AccountSdkJsFunLoginAuth.getRequestSuccessJsStr(AccountSdkJsFunLoginAuth.getCallbackJsData(isBindSns, accessToken, refresh_token, null, platform.getValue()),
                        isBindSns, mBaseExtra.baseUrl, getActivity()));

                break;
            case FACEBOOK:
                accessToken = FacebookStore.readToken(getActivity());
                AccountSdkLog.d("accessToken:" + !TextUtils.isEmpty(accessToken));
                doJsPostMessage(AccountSdkJsFunLoginAuth.getRequestSuccessJsStr(AccountSdkJsFunLoginAuth.getCallbackJsData(isBindSns, accessToken, null, null, platform.getValue()),
                        isBindSns, mBaseExtra.baseUrl, getActivity()));

                break;
        }
    }

    private void actionNeedReAuth() {
    }

    /**
     * 登录失败
     */
    private void loginError(int errorCode, String msg) {
        // Only a non-empty message is shown; errorCode is not displayed and the page is not told.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

        // Every exit path calls onClickEventExit, keeping the trace enter and exit paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (getActivity() == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        int viewId = v.getId();
        // noinspection SimplifiableIfStatement
        if (viewId == AccountSdkMDTopBarView.TOP_BAR_LEFT_VIEW_ID || viewId == AccountSdkTopBar.TOP_BAR_LEFT_LAYOUT_ID) {
            // The left view goes back inside the page unless the relogin page is showing or the
            // page cannot go back; in those cases the activity is finished.
            if (!isReloginPageCurrent() && onBack()) {
                /*
                 * 后退键回退重登陆之前的页面 内部跳转已经在 onBack 中实现
				 */
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            finishActivity();
        } else if (viewId == AccountSdkMDTopBarView.TOP_BAR_RIGHT_TV_VIEW_ID || viewId == AccountSdkTopBar.TOP_BAR_LEFT_SUB_ID) {
            finishActivity();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        // Clears the command processors' callbacks and releases the ShareManager instances for
        // this activity, so they do not call into a destroyed fragment.
        super.onDestroy();
        AccountSdkCommandProtocol.clearCallBack();
        ShareManager.releaseInstances(getActivity());
        listener = null;
    }

    // The client info always carries the host client id, secret and access token. The module
    // fields are added only when curClientId is not the host's. Device and network details come
    // from the application context.
    private HashMap<String, String> getInitJsParamsMap(String curClientId) {

        AccountSdkMTAppClientInfo clientInfo = null;

        if (getActivity() == null) {
            return null;
        }
        HashMap<String, String> map_params = new HashMap<>();
        clientInfo = new AccountSdkMTAppClientInfo();
        clientInfo.setClient_id(AccountSdk.getHostClientId());
        clientInfo.setClient_secret(AccountSdk.getHostClientSecret());
        clientInfo.setAccess_token(AccountSdk.getAccessToken(AccountSdk.getHostClientId()));

        if (!AccountSdk.isHostClientId(curClientId)) {
            clientInfo.setHost_client_id(AccountSdk.getHostClientId());
            clientInfo.setModule_client_id(AccountSdk.getAppClientKey());
            clientInfo.setModule_client_secret(AccountSdk.getAppClientSecret());
        }
        clientInfo.setClient_channel_id(AccountSdk.getClientChannelId());
        clientInfo.setClient_language(AccountLanauageUtil.getAppContextLanguage());
        clientInfo.setClient_network(AccountSdkAppUtils.getNetWorkType(getActivity().getApplicationContext()));
        clientInfo.setClient_operator(AccountSdkAppUtils.getSimOperatorInfo(getActivity().getApplicationContext()));
        clientInfo.setImei(AccountSdkAppUtils.getDeviceId(getActivity().getApplicationContext(), ""));
        clientInfo.setAndroid_id(AccountSdkAppUtils.getAndroidId(getActivity().getApplicationContext()));
        clientInfo.setClient_model(AccountSdkAppUtils.getClientModel());
        clientInfo.setClient_os(AccountSdkAppUtils.getClientSDK());
        clientInfo.setMac(AccountSdkAppUtils.getMacValue(getActivity().getApplicationContext()));
        clientInfo.setIccid(AccountSdkAppUtils.getSimIccid(getActivity().getApplicationContext(), ""));
        clientInfo.setVersion(AccountSdkAppUtils.getApkVersionName());
        clientInfo.setSdk_version(AccountSdk.getSDKVersion());
        clientInfo.setOs_type("android");

        // MTAppClientInfo goes in as clientInfo.toString() unquoted, while the other values are
        // wrapped in single quotes.
        map_params.put("MTAppClientInfo", clientInfo.toString());
        map_params.put("account_theme", "'" + AccountSdk.getAccountTheme() + "'");
        map_params.put("istest", "'" + AccountSdk.getAPiVersion() + "'");
        // the account server the page logs in on (its host for this api version)
        map_params.put("account_host", "'" + AccountSdk.getEnvApiHost() + "'");

        return map_params;
    }

    // For handler h and data {date:'x'} this returns
    // javascript:WebviewJsBridge.postMessage({handler: h,data: {date:'x'}}); The handler is
    // inserted unquoted, so it must already be a valid script expression.
    private String getCmdJsPostData(String handler, String data) {
        return new StringBuilder()
                .append("javascript:")
                .append("WebviewJsBridge.postMessage({")
                .append("handler: ")
                .append(handler)
                .append(",")
                .append("data: ")
                .append(data)
                .append("});")
                .toString();
    }

    // Pads each part below 10 with one leading zero: fillZero(3, 12, "-") gives "03-12", and
    // values of 10 or more are unchanged.
    public static String fillZero(int month, int day, String split) {
        String _month = month + "";
        String _day = day + "";
        if (month < 10) {
            _month = "0" + month;
        }
        if (day < 10) {
            _day = "0" + day;
        }
        return _month + split + _day;
    }

    // Finishes the host activity, then posts AccountSdkActivityFinishEvent on the default EventBus
    // so subscribers can react to the close.
    private void finishActivity() {
        getActivity().finish();
        EventBus.getDefault().post(new AccountSdkActivityFinishEvent());
    }
}
