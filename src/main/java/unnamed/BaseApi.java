/*
 * Builds, signs and sends HTTP requests for the API subclasses. Device and app values are read
 * once into static fields when the class loads. sendUrlRequest and sendFormRequest first add the
 * shared client parameters, then the access-token header, and then a signature built from
 * everything added so far. They then hand the request to the shared HttpClient to run
 * asynchronously. The signature step must come last because it reads back the query, header and
 * form values already on the request. The url flag decides whether these extras go into the query
 * string or the form body.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.impl.AbsCallback;
import com.renvozo.library.account.util.AccountLanauageUtil;
import com.renvozo.library.util.app.AppUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.secret.SigEntity;
import com.renvozo.youyan.YouyanApplication;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Api基类，提供基础的参数构造方法，公用方法和Http请求封装。
 */
public abstract class BaseApi {

    /* 客户端通用参数 */
    private static String deviceId = DeviceUtils.getDeviceId();
    /**
     * These static values are computed once at class initialization, so a later change in
     * language, channel or device state is not seen by requests built afterwards.
     */
    private static int versionCode = AppUtils.getApkVersionCode();
    private static String deviceModel = DeviceUtils.getDeviceMode();
    private static String osVersion = DeviceUtils.getDeviceVersionoRelease();
    private static String channelId = BuildChannel.getChannel();
    private static String language = AccountLanauageUtil.getAppContextLanguage();
    /**
     * An empty ICCID is sent as "NA" rather than as an empty value; the IMEI and Android ID below
     * follow the same rule.
     */
    private static String iccid = TextUtils.isEmpty(DeviceInfo.getIccid(YouyanApplication.getYouyanApplication())) ? "NA" : DeviceInfo.getIccid(YouyanApplication.getYouyanApplication());
    private static String imei = TextUtils.isEmpty(DeviceUtils.getImeiValue()) ? "NA" : DeviceUtils.getImeiValue();
    private static String androidId = TextUtils.isEmpty(DeviceInfo.getAndroidId()) ? "NA" : DeviceInfo.getAndroidId();


    /**
     * addAccessTokenHeader writes the token under this name and addSignature reads it back under
     * the same name, so both must stay in step for the token to be signed.
     */
    private final static String ACCESS_TOKEN_HEADER = "Access-Token";

    /**
     * 日志打印TAG
     */
    protected final String tag = this.getClass().getSimpleName();

    /**
     * The getters below expose the values cached at class load, not fresh readings.
     */
    public static String getDeviceId() {
        return deviceId;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static String getOsVersion() {
        return osVersion;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getIccid() {
        return iccid;
    }

    public static String getImei() {
        return imei;
    }

    public static String getAndroidId() {
        return androidId;
    }

    /**
     * The order matters: common params and the token header must be on the request before
     * addSignature collects their values.
     */
    private void prepareUrlRequest(@NonNull HttpRequest request) {
        addCommonParams(true, request);
        addAccessTokenHeader(request);
        addSignature(true, request);
    }

    private void prepareFormRequest(@NonNull HttpRequest request) {
        addCommonParams(false, request);
        addAccessTokenHeader(request);
        addSignature(false, request);
    }

    /**
     * The url flag selects query parameters or form fields for the same set of keys. client_id,
     * operator and network type are read on every request, unlike the cached fields. The version
     * is sent as the decimal string of versionCode.
     */
    private void addCommonParams(boolean url, @NonNull HttpRequest request) {
        if (url) {
            request.addUrlParam("device_id", deviceId);
            request.addUrlParam("client_id", UserManager.getClientId());
            request.addUrlParam("client_model", deviceModel);
            request.addUrlParam("client_os", osVersion);
            request.addUrlParam("client_channel_id", channelId);
            request.addUrlParam("client_language", language);
            request.addUrlParam("iccid", iccid);
            request.addUrlParam("imei", imei);
            request.addUrlParam("android_id", androidId);
            request.addUrlParam("client_operator", DeviceInfo.getOperator(YouyanApplication.getYouyanApplication()));
            request.addUrlParam("client_network", DeviceInfo.getNetworkType(YouyanApplication.getYouyanApplication()));
            request.addUrlParam("version", String.valueOf(versionCode));
        } else {
            request.addForm("device_id", deviceId);
            request.addForm("client_id", UserManager.getClientId());
            request.addForm("client_model", deviceModel);
            request.addForm("client_os", osVersion);
            request.addForm("client_channel_id", channelId);
            request.addForm("client_language", language);
            request.addForm("iccid", iccid);
            request.addForm("imei", imei);
            request.addForm("android_id", androidId);
            request.addForm("client_operator", DeviceInfo.getOperator(YouyanApplication.getYouyanApplication()));
            request.addForm("client_network", DeviceInfo.getNetworkType(YouyanApplication.getYouyanApplication()));
            request.addForm("version", String.valueOf(versionCode));

        }
    }

    /**
     * The header is added only when a token exists, so requests without a login carry no header
     * and no token value in the signature.
     */
    private void addAccessTokenHeader(@NonNull HttpRequest request) {
        String accessToken = UserManager.getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            request.addHeader(ACCESS_TOKEN_HEADER, accessToken);
        }
    }

    /**
     * Only values are signed, not keys. They are collected as all query values, then the token
     * header, then all form values, each map in its own iteration order.
     */
    private void addSignature(boolean url,@NonNull HttpRequest request) {
        String requestPath = getRequestPath(request.getUrl());
        ArrayList<String> paramsList = new ArrayList<>();
        ConcurrentHashMap<String, String> urlParamMap = request.paramUrl();
        if (null != urlParamMap && !urlParamMap.isEmpty()) {
            for (Map.Entry<String, String> entry : urlParamMap.entrySet()) {
                paramsList.add(entry.getValue());
            }
        }
        ConcurrentHashMap<String, String> headerParamMap = request.paramHeader();
        if (null != headerParamMap && headerParamMap.get(ACCESS_TOKEN_HEADER) != null) {
            paramsList.add(headerParamMap.get(ACCESS_TOKEN_HEADER));
        }
        ConcurrentHashMap<String, String> formParamMap = request.paramForm();
        if (null != formParamMap && !formParamMap.isEmpty()) {
            for (Map.Entry<String, String> entry : formParamMap.entrySet()) {
                paramsList.add(entry.getValue());
            }
        }
        // The request path, the value array and the app id go to the signature generator. Its sig,
        // version and time are then added next to the common params, so they are not part of the
        // signed values.
        SigEntity sigEntity = SigEntity.generatorSig(requestPath, paramsList.toArray(new String[paramsList.size()]), BuildChannel.getAppId());
        if (url) {
            request.addUrlParam("sig", sigEntity.sig);
            request.addUrlParam("sigVersion", sigEntity.sigVersion);
            request.addUrlParam("sigTime", sigEntity.sigTime);
        } else {
            request.addForm("sig", sigEntity.sig);
            request.addForm("sigVersion", sigEntity.sigVersion);
            request.addForm("sigTime", sigEntity.sigTime);
        }
    }

    /**
     * Strips the leading slash and a leading version segment. For example, "/v1/video/lists.json"
     * gives indexOf("/", 2) = 3, which yields "video/lists.json", and "/foo/bar" gives "foo/bar".
     * For "/v1" with no second slash, indexOf returns -1 and substring(0) leaves the path
     * unchanged.
     */
    private String getRequestPath(String url) {
        Uri uri = Uri.parse(url);
        String fullPath = uri.getPath();
        if (fullPath.startsWith("/v")) {
            int secondIndex = fullPath.indexOf("/", 2);
            fullPath = fullPath.substring(secondIndex + 1);
        } else if (fullPath.startsWith("/")) {
            fullPath = fullPath.substring(1);
        }
        return fullPath;
    }

    /**
     * Parameters, header and signature are added to the passed request itself before the
     * asynchronous call, and results arrive through the callback.
     */
    public void sendUrlRequest(@NonNull HttpRequest request, AbsCallback callback) {
        prepareUrlRequest(request);
        HttpClient.getInstance().requestAsync(request, callback);
    }

    /**
     * Same as sendUrlRequest, but common params and the signature go into the form body.
     */
    public void sendFormRequest(@NonNull HttpRequest request, AbsCallback callback) {
        prepareFormRequest(request);
        HttpClient.getInstance().requestAsync(request, callback);
    }

}
