/*
 * Fetches a team's members and its media. Members are requested by team_id alone and decoded into
 * UserBean items by an inline converter. Media is paged with count and cursor and decoded by
 * MediaBeanParser.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

/**
 * 直播团队接口
 */
public class TeamApi extends BaseApi {

    public void getTeamUser(long teamId, PagerResponseCallback<UserBean> callback) {
        HttpRequest request = new HttpRequest();
        // "" + teamId yields the same decimal text as String.valueOf, so 42 gives "42".
        request.addUrlParam("team_id", "" + teamId);
        request.url(HostConfig.getApiBaseUrl() + "/v1/team/user.json");
        callback.setItemConverter(new PagerResponseCallback.ItemConverter() {
            @Override
            public Object convert(JsonElement element) {
                // Each element of the page is mapped to a UserBean through the shared Gson from
                // GsonHolder.
                return GsonHolder.getGson().fromJson(element, UserBean.class);
            }
        });
        sendUrlRequest(request, callback);
    }

    /**
     * 团队视频列表
     *
     * @param teamId   团队id
     * @param callback 回调
     */
    public void getTeamMedia(long teamId, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        request.addUrlParam("team_id", String.valueOf(teamId));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/team/media.json");
        // The converter is set before sending, as in the other media lists.
        callback.setItemConverter(new MediaBeanParser());
        sendUrlRequest(request, callback);
    }
}
