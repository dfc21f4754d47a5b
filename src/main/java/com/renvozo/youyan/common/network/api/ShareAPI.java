/*
 * Builds HTTP requests against the base URL returned by HostConfig.getApiBaseUrl and hands them,
 * with the caller's callback, to the send methods of BaseApi. fetchShare sends its values as URL
 * parameters through sendUrlRequest, while reportMedia puts its value in a form body through
 * sendFormRequest.
 */
package com.renvozo.youyan.common.network.api;

import com.renvozo.grace.http.HttpRequest;

import unnamed.HostConfig;
import unnamed.BaseApi;
import unnamed.JsonResponseCallback;

public class ShareAPI extends BaseApi {


    /**
     * 返回分享出去的信息
     */
    public void fetchShare(int busiType, long id, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        // The numbers are turned into decimal strings because the request parameters are added as
        // strings.
        request.addUrlParam("busi_type", String.valueOf(busiType));
        request.addUrlParam("id", String.valueOf(id));
        request.url(HostConfig.getApiBaseUrl() + "/v1/share/show.json");
        sendUrlRequest(request, callback);
    }

    public void reportMedia(long mediaId, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("media_id", String.valueOf(mediaId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/share/report.json");
        sendFormRequest(request, callback);
    }

    /**
     * fetchShare takes an int rather than this enum, so the value sent as busi_type is whatever
     * int the caller passes.
     */
    public enum ShareShowBusiType {

        Unknown, // 未知的BusiType

        ShareCreateLive, // 创建直播分享
        ShareCreateVideo, // 上传完成视频
        ShareLive, // 正在直播间分享
        SharePlayBack, // 直播内容可回播分享/视频列表分享
        ShareVideo, // 上传完成视频-》直播可回播页面
        ShareArticle, // 文章详情页分享
    }
}
