/*
 * Drives the live room lifecycle and its statistics against three hosts. Room calls on the API
 * base URL check, list, create, publish, show, close and destroy rooms. The paged lists take count
 * and cursor from the callback and get a MediaBeanParser built with 2, while single-room replies
 * from show, create, publish and current get a MediaBeanDeserializer built with 2. Live data
 * series and the MQTT address come from the IM base URL, and the two statistics methods post
 * quality reports to the quality base URL, passing null for the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.common.bean.MqttConnectionIpBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播相关
 */
public class LiveApi extends BaseApi {

    /**
     * 检测用户是否有直播状态
     *
     * @param callback 回调
     */
    public void checkLive(JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/check.json");
        sendUrlRequest(request, callback);
    }

    public void getLiveList(long uid, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        // Uses the same paging as the other lists: uid and count are always sent, and cursor only
        // when the callback holds a non-empty one.
        request.addUrlParam("uid", String.valueOf(uid));
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/lists.json");
        // Set before sending; the hot, latest and recommend lists install the same converter built
        // with 2.
        callback.setItemConverter(new MediaBeanParser(2));
        sendUrlRequest(request, callback);
    }

    /**
     * 热门直播间
     *
     * @param callback 回调
     */
    public void getHotLives(PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/hot.json");
        callback.setItemConverter(new MediaBeanParser(2));
        sendUrlRequest(request, callback);
    }

    /**
     * 最新直播间
     *
     * @param callback 回调
     */
    public void getLatestLives(PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/lastest.json");
        callback.setItemConverter(new MediaBeanParser(2));
        sendUrlRequest(request, callback);
    }

    /**
     * 推荐直播间
     *
     * @param callback 回调
     */
    public void getRecommendLives(int moduleId, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        // module_id is sent with every page, and the cursor, when present, follows it.
        request.addUrlParam("module_id", String.valueOf(moduleId));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/recommend.json");
        callback.setItemConverter(new MediaBeanParser(2));
        sendUrlRequest(request, callback);
    }

    /**
     * 直播间详情
     *
     * @param liveId   直播间ID
     * @param callback 回调
     */
    public void showLive(long liveId, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        // live_id is added with addUrlParam, and the request is then passed to sendFormRequest
        // after the room deserializer is set on the callback.
        request.addUrlParam("live_id", String.valueOf(liveId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/show.json");
        callback.setDeserializer(new MediaBeanDeserializer(2));
        sendFormRequest(request, callback);
    }

    /**
     * 创建直播间
     *
     * @param desc        直播标题
     * @param shareType   分享类型
     * @param acceptGift   接受礼物
     * @param longitude 经度
     * @param latitude  纬度
     * @param callback  回调
     */
    public void createLive(String desc,
                           int shareType,
                           int acceptGift,
                           double longitude,
                           double latitude,
                           JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("desc", desc);
        // shareType and acceptGift are sent as their decimal int text; no range check is made
        // here.
        request.addForm("share_type", String.valueOf(shareType));
        request.addForm("accept_gift", String.valueOf(acceptGift));
        // String.valueOf(double) gives plain decimals for magnitudes from 10^-3 up to 10^7, so
        // 116.4 becomes "116.4", but switches to scientific form outside that range, so 0.0001
        // becomes "1.0E-4".
        request.addForm("longitude", String.valueOf(longitude));
        request.addForm("latitude", String.valueOf(latitude));
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/create.json");
        callback.setDeserializer(new MediaBeanDeserializer(2));
        sendFormRequest(request, callback);
    }

    /**
     * 发布直播
     *
     * @param liveId   直播id
     * @param callback 回调
     */
    public void publishLive(long liveId, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("live_id", String.valueOf(liveId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/publish.json");
        // Publishing reuses the room deserializer, while close and destroy below post live_id
        // alone and leave the callback as given.
        callback.setDeserializer(new MediaBeanDeserializer(2));
        sendFormRequest(request, callback);
    }

    /**
     * 关闭直播间
     *
     * @param liveId   直播ID
     * @param callback 回调
     */
    public void closeLive(long liveId, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("live_id", String.valueOf(liveId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/close.json");
        sendFormRequest(request, callback);
    }

    /**
     * 销毁直播间
     *
     * @param liveId   直播ID
     * @param callback 回调
     */
    public void destroyLive(long liveId, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("live_id", String.valueOf(liveId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/destroy.json");
        sendFormRequest(request, callback);
    }

    public void getCurrentLive(long uid, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("uid", String.valueOf(uid));
        request.url(HostConfig.getApiBaseUrl() + "/v1/live/current.json");
        // Looks up the given user's current room by uid; the reply goes through the same room
        // deserializer as show and create.
        callback.setDeserializer(new MediaBeanDeserializer(2));
        sendUrlRequest(request, callback);
    }

    public void getLiveSumData(long id, JsonObjectResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("id", String.valueOf(id));
        // This call goes to the IM base URL, not the API base URL, and it and the two series calls
        // below take a JsonObjectResponseCallback.
        request.url(HostConfig.getImBaseUrl() + "/pretty_live_data/sum_data.json");
        sendUrlRequest(request, callback);

    }

    public void getLiveSeqPoints(long id, long time, JsonObjectResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("id", String.valueOf(id));
        // time is the raw long the caller supplies, with no unit conversion.
        request.addUrlParam("time", String.valueOf(time));
        request.url(HostConfig.getImBaseUrl() + "/pretty_live_data/all_seq_point.json");
        sendUrlRequest(request, callback);
    }

    public void getLiveSeqData(long id, long beginTime, long endTime, JsonObjectResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("id", String.valueOf(id));
        // begin_time and end_time pass through unchanged; nothing here checks that beginTime is
        // not after endTime.
        request.addUrlParam("begin_time", String.valueOf(beginTime));
        request.addUrlParam("end_time", String.valueOf(endTime));
        request.url(HostConfig.getImBaseUrl() + "/pretty_live_data/all_seq.json");
        sendUrlRequest(request, callback);
    }

    /**
     * 获取IM Mqtt IP
     *
     * @param callback 回调
     */
    public void getMqttIp(JsonObjectResponseCallback<MqttConnectionIpBean> callback) {
        HttpRequest request = new HttpRequest();
        // Parameterless request to the IM base URL, with the reply typed to MqttConnectionIpBean
        // through the callback's generic parameter.
        request.url(HostConfig.getImBaseUrl() + "/pretty_live_sentinel/get_ip.json");
        sendUrlRequest(request, callback);
    }

    /**
     * 主播端--质量数据
     *
     * @param id         直播ID
     * @param statistics 统计
     */
    public void statisticsAnchor(long id, String statistics) {
        Debug.d(tag, "statistics_anchor : " + statistics);
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getQualityBaseUrl() + "/youyan_stat/live.json");
        request.addForm("id", String.valueOf(id));
        // The uid is read from UserManager when the report is built, so it belongs to whichever
        // user is current at that moment.
        request.addForm("uid", String.valueOf(UserManager.getCurrentUserId()));
        // type "1" marks the anchor report; the audience method below sends type "2" to the same
        // endpoint.
        request.addForm("type", "1");
        // The statistics string is forwarded unchanged as upstream_rate, whereas the audience side
        // wraps its values in JSON.
        request.addForm("upstream_rate", statistics);
        // null is passed for the callback, so this method gives the caller no way to see the
        // reply.
        sendFormRequest(request, null);
    }

    /**
     * 观众端--质量数据
     *
     * @param id              直播ID
     * @param downStreamRate 下行速率
     * @param buffer          缓冲
     * @param playTime        播放时长
     */
    public void statisticsAudience(long id,
                                   String downStreamRate,
                                   float buffer,
                                   long playTime) {
        Debug.d(tag, "statistics_audience : " + downStreamRate + " - " + buffer + " - " + playTime);
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getQualityBaseUrl() + "/youyan_stat/live.json");
        request.addForm("id", String.valueOf(id));
        request.addForm("uid", String.valueOf(UserManager.getCurrentUserId()));
        request.addForm("type", "2");
        request.addForm("play_time", String.valueOf(playTime));
        // downstream_rate and buffer are packed into one JSON object in that order; downStreamRate
        // "512" with buffer 0.5 yields {"downstream_rate":"512","buffer":0.5}.
        JSONObject object = new JSONObject();
        try {
            // Under org.json, putting a null value removes the key, so a null downStreamRate
            // leaves only buffer in the object.
            object.put("downstream_rate", downStreamRate);
            // The float is widened to double. org.json throws JSONException for NaN or infinite
            // values, and the catch only prints it, so the object is then sent without buffer.
            object.put("buffer", buffer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.addForm("downstream_rate", object.toString());
        sendFormRequest(request, null);
    }

}
