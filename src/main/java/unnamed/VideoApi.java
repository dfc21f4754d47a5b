/*
 * Builds the video endpoint requests on the API host and sends them through BaseApi, which adds
 * the common parameters, token header and signature. Listing and detail requests put their
 * arguments in the query string. Create, like, unlike and play statistics put them in the form
 * body. Some methods set a converter or deserializer on the callback before sending, so the
 * response is parsed with it.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

/**
 * 视频
 */
public class VideoApi extends BaseApi {

	/**
	 * 视频Feed流
	 * @param uid 用户的ID
	 */
	public void listVideos(long uid, PagerResponseCallback callback) {
		HttpRequest request = new HttpRequest();
		// The base URL is built at call time, so a host or scheme change in HostConfig applies to
		// the next request.
		request.url(HostConfig.getApiBaseUrl() + "/v1/video/lists.json");
		request.addUrlParam("uid", String.valueOf(uid));
		// The page size comes from the callback. The cursor is sent only when the callback has a
		// non-empty one, so an empty cursor requests the first page.
		request.addUrlParam("count", String.valueOf(callback.getPageSize()));
		if (!TextUtils.isEmpty(callback.getNextCursor())) {
			request.addUrlParam("cursor", callback.getNextCursor());
		}
		// The converter is set on the callback before sending, so the response items are converted
		// with it.
		callback.setItemConverter(new MediaBeanParser(1));
		sendUrlRequest(request, callback);
	}

	/**
	 * 发布视频
	 * @param videoUrl 视频地址
	 * @param thumbUrl 视频封面
	 * @param desc 描述
	 * @param time 时长
	 * @param resolution 分辨率
	 */
	public void createVideo(String videoUrl, String thumbUrl, String desc,
	                        String time, String resolution, JsonResponseCallback callback) {
		HttpRequest request = new HttpRequest();
		request.url(HostConfig.getApiBaseUrl() + "/v1/video/create.json");
		request.addForm("video_url", videoUrl);
		request.addForm("thumb_url", thumbUrl);
		request.addForm("desc", desc);
		request.addForm("time", time);
		request.addForm("resolution", resolution);
		// This replaces any deserializer already on the callback, because setDeserializer
		// overwrites the field.
		callback.setDeserializer(new MediaBeanDeserializer(1));
		sendFormRequest(request, callback);
	}

	/**
	 * 点赞视频
	 * @param videoId 视频ID
	 */
	public void likeVideo(long videoId, JsonResponseCallback callback) {
		HttpRequest request = new HttpRequest();
		request.url(HostConfig.getApiBaseUrl() + "/v1/video/like.json");
		request.addForm("video_id", String.valueOf(videoId));
		sendFormRequest(request, callback);
	}

	/**
	 * 取消点赞
	 * @param videoId 视频ID
	 */
	public void unlikeVideo(long videoId, JsonResponseCallback callback) {
		HttpRequest request = new HttpRequest();
		// Unliking posts to the destroy endpoint with the same single video_id field as likeVideo.
		request.url(HostConfig.getApiBaseUrl() + "/v1/video/destroy.json");
		request.addForm("video_id", String.valueOf(videoId));
		sendFormRequest(request, callback);
	}

	/**
	 * 视频详情
	 * @param videoId 视频ID
	 */
	public void showVideo(String videoId, JsonResponseCallback callback) {
		HttpRequest request = new HttpRequest();
		request.url(HostConfig.getApiBaseUrl() + "/v1/video/show.json");
		// Unlike the other methods, the id is passed as a String and sent unchanged.
		request.addUrlParam("video_id", videoId);
		callback.setDeserializer(new MediaBeanDeserializer(1));
		sendUrlRequest(request, callback);
	}

	/**
	 * 记录播放统计
	 * @param videoId    视频的ID
	 * @param watch_time 当前播放时间
	 */
	public void recordWatchStats(long videoId, long watch_time, JsonResponseCallback callback) {
		HttpRequest request = new HttpRequest();
		request.url(HostConfig.getApiBaseUrl() + "/v1/video/statis.json");
		request.addForm("video_id", String.valueOf(videoId));
		// Both ids and the watch time are sent as decimal strings.
		request.addForm("watch_time", String.valueOf(watch_time));
		sendFormRequest(request, callback);
	}
}
