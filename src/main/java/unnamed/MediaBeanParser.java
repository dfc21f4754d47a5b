/*
 * Item converter for paged responses that decodes one JSON element into a live, video or article
 * bean and passes it to GreenDaoSessionHelper.handleMediaBean before returning it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.database.GreenDaoSessionHelper;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

public class MediaBeanParser implements PagerResponseCallback.ItemConverter {
	// 0 表示按json中的type字段判断
	private int type;
	
	public MediaBeanParser() {
		this(0);
	}
	
	public MediaBeanParser(int type) {
		this.type = type;
	}
	
	@Override
	public Object convert(JsonElement json) {
		return parseBean(json);
	}
	
	public BaseBean parseBean(JsonElement json) {
		BaseBean bean = null;
		int type = this.type;
		// A non-zero constructor type overrides the JSON's "type" field. With 0, the element must
		// be an object and its "type" picks the class, e.g. {"type":4} gives an ArticleBean. If
		// the field is absent or holds any value other than 1, 2 or 4, null is returned and the
		// helper is not called.
		if (this.type == 0 && json.getAsJsonObject().has("type")) {
			type = json.getAsJsonObject().get("type").getAsInt();
		}
		if (type == 2) {
			Gson gson = GsonHolder.getGson();
			bean = gson.fromJson(json, LiveBean.class);
		} else if (type == 1) {
			Gson gson = GsonHolder.getGson();
			bean = gson.fromJson(json, VideoBean.class);
		} else if (type == 4) {
			Gson gson = GsonHolder.getGson();
			bean = gson.fromJson(json, ArticleBean.class);
		}
		
		if (bean != null) {
			GreenDaoSessionHelper.handleMediaBean(bean);
		}
		
		return bean;
	}
}
