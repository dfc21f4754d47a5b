/*
 * Builds the common parameter map for account requests and signs it. getCommonHttpParams collects
 * client id, versions and device details, mostly from AccountSdkAppUtils. addParamsSignHashMap
 * then adds sig, sigVersion and sigTime, computed by SigEntity from the map values and a path
 * taken from the URL. addCommonParams2Request copies the signed map onto an HttpRequest. An access
 * token only takes part in signing: it is put in the map under "Access-Token" and removed again,
 * so this class does not send it as a parameter.
 */
package com.renvozo.library.account.util;

import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.secret.SigEntity;

import java.util.HashMap;

public class AccountSdkHttpUtils {
    /**
     * Passed as the app id argument to every SigEntity.generatorSig call in this class.
     */
    private final static String ACCOUNT_APP_ID = "YOUR_ACCOUNT_APP_ID";

    /**
     * Map key for the access token while signing; when a non-empty token is given, a caller's own
     * entry under this key is overwritten and then removed.
     */
    private final static String SAccessToken = "Access-Token";

    /**
     * 添加公共参数
     *
     * @param request     request
     * @param isUrlParam  true 添加为url参数，false 添加为表单参数
     * @param accessToken accessToken
     */
    public static void addCommonParams2Request(HttpRequest request, boolean isUrlParam, String accessToken, HashMap<String, String> map) {
        // Signing runs first and mutates the caller's map, so the added sig fields are copied onto
        // the request with the other entries; an empty URL or map skips signing and copies the map
        // unchanged.
        addParamsSignHashMap(request.getUrl(), accessToken, map);
        //添加到参数
        for (String key : map.keySet()) {
            if (isUrlParam) {
                request.addUrlParam(key, map.get(key));
            } else {
                request.addForm(key, map.get(key));
            }
        }
    }


    public static void resetHttpParams(HashMap<String, String> params, String clientID) {
        // Only client_id changes; every other entry stays, including sig fields from an earlier
        // signing, until addParamsSignHashMap removes and recomputes them.
        params.put("client_id", clientID);
    }


    public static HashMap<String, String> getCommonHttpParams(final String clientID) {
        // client_id, version, sdk_version and os_type are always put; every other entry is added
        // only when its lookup gives a non-empty string. Each call builds a new map and repeats
        // the lookups, including the MAC read, which may start a shell process.
        HashMap<String, String> params = new HashMap<>();
        //业务参数
        params.put("client_id", clientID);
        //APK版本
        params.put("version", AccountSdkAppUtils.getApkVersionName());
        //SDK版本
        params.put("sdk_version", AccountSdk.getSDKVersion());
        //iccid
        String iccid = AccountSdkAppUtils.getSimIccid(BaseApplication.getApplication(), "");
        if (!TextUtils.isEmpty(iccid)) {
            params.put("iccid", iccid);
        }
        //IMEI
        String imei = AccountSdkAppUtils.getDeviceId(BaseApplication.getApplication(), "");
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei", imei);
        }
        //androidID
        String androidId = AccountSdkAppUtils.getAndroidId(BaseApplication.getApplication());
        if (!TextUtils.isEmpty(androidId)) {
            params.put("android_id", androidId);
        }

        //手机型号
        String clientModel = AccountSdkAppUtils.getClientModel();
        if (!TextUtils.isEmpty(clientModel)) {
            params.put("client_model", clientModel);
        }
        //操作系统
        String clientSDK = AccountSdkAppUtils.getClientSDK();
        if (!TextUtils.isEmpty(clientSDK)) {
            params.put("client_os", clientSDK);
        }
        //登录网络
        String netWorkType = AccountSdkAppUtils.getNetWorkType(BaseApplication.getApplication());
        if (!TextUtils.isEmpty(netWorkType)) {
            params.put("client_network", netWorkType); // wifi,wap,net,other
        }

        String simOperatorInfo = AccountSdkAppUtils.getSimOperatorInfo(BaseApplication.getApplication());
        if (!TextUtils.isEmpty(simOperatorInfo)) {
            params.put("client_operator", simOperatorInfo);
        }

        // 客户端当前语言
        String lanauage = AccountLanauageUtil.getAppContextLanguage();
        if (!TextUtils.isEmpty(lanauage)) {
            params.put("client_language", lanauage);
        }

        // 渠道编码
        String channelId = AccountSdk.getClientChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            params.put("client_channel_id", channelId);
        }

        // mac地址
        String mac = AccountSdkAppUtils.getMacValue(BaseApplication.getApplication());
        if (!TextUtils.isEmpty(mac)) {
            params.put("mac", mac);
        }

        // 操作系统类型
        params.put("os_type", "android");
        return params;
    }

    public static HashMap<String, String> getCommonHttpParams() {
        // Uses the client key from AccountSdk as client_id.
        return getCommonHttpParams(AccountSdk.getAppClientKey());
    }


    /**
     * 如果url或参数为空，则不添加sig参数；
     * 否则动态生成签名，即sig, sigVersion, sigTime，并一齐添加到url中；
     *
     * @param url         拼接url后缀
     * @param accessToken accessToken
     * @param map         需要添加sign的Params参数
     * @return 添加签名后的url
     */
    public static String addParamsSign2GetUrlSuffix(String url, String accessToken, HashMap<String, String> map) {
        if (TextUtils.isEmpty(url) || map == null || map.isEmpty()) {
            return url;
        }
        boolean hadExtendAccessToken = false;
        //在签名时 把accessToken 加入 如果如果 map中本来存在将被覆盖
        if (!TextUtils.isEmpty(accessToken)) {
            map.put(SAccessToken, accessToken);
            hadExtendAccessToken = true;
        }

        // Only the map values, not the keys, go into the signature, taken in the map's iteration
        // order.
        String[] values = map.values().toArray(new String[0]);
        Uri uri = Uri.parse(url);
        final String path = uri.getPath();
        //去除URL最开始的/不添加在签名中
        String urlPath = url;
        // The URL path minus its leading slash is signed, so a path of /account/login signs
        // "account/login"; a URL with no path signs the whole URL string.
        if (!TextUtils.isEmpty(path)) {
            urlPath = path.substring(1);
        }

        AccountSdkLog.d("addParamsSign2GetUrlSuffix url = " + url + " urlPath = " + urlPath);

        SigEntity sigEntity = SigEntity.generatorSig(urlPath, values, ACCOUNT_APP_ID);
        // The fields are joined with "&", so the URL is expected to carry a query string already.
        url = url + "&sig=" + sigEntity.sig + "&sigVersion=" + sigEntity.sigVersion + "&sigTime=" + sigEntity.sigTime;
        if (hadExtendAccessToken) {
            map.remove(SAccessToken);
        }
        return url;
    }


    /**
     * 如果url或参数为空，则不添加sig参数；
     * 否则动态生成签名，即sig, sigVersion, sigTime, 一齐添加到hashmap
     */
    public static void addParamsSignHashMap(String url, String accessToken, HashMap<String, String> map) {
        if (TextUtils.isEmpty(url) || map == null || map.isEmpty()) {
            return;
        }
        boolean hadExtendAccessToken = false;
        //在签名时 把accessToken 加入 如果如果 map中本来存在将被覆盖
        if (!TextUtils.isEmpty(accessToken)) {
            map.put(SAccessToken, accessToken);
            hadExtendAccessToken = true;
        }
        // a map signed before (the cached common params) must not sign its old sig fields again
        map.remove("sig");
        map.remove("sigVersion");
        map.remove("sigTime");
        String[] values = map.values().toArray(new String[0]);
        Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        //去除URL最开始的/不添加在签名中
        String urlPath = url;
        if (!TextUtils.isEmpty(host)) {
            final int idxHostBegin = url.indexOf(host);
            final int idxPathBegin = url.indexOf("/", idxHostBegin + host.length());
            //获得去除host之后的部分作为urlPath
            if (idxPathBegin + 1 <= url.length()) {
                urlPath = url.substring(idxPathBegin + 1);
            }
        }

        AccountSdkLog.d("addParamsSignHashMap url = " + url + " urlPath = " + urlPath);

        SigEntity sigEntity = SigEntity.generatorSig(urlPath, values, ACCOUNT_APP_ID);
        // The results go into the map itself, so addCommonParams2Request sends them with the other
        // parameters.
        map.put("sig", sigEntity.sig);
        map.put("sigVersion", sigEntity.sigVersion);
        map.put("sigTime", sigEntity.sigTime);

        if (hadExtendAccessToken) {
            map.remove(SAccessToken);
        }
    }

}
