/*
 * Gson deserializer that decodes a media JSON element into a LiveBean or VideoBean, chosen by the
 * type fixed at construction, and passes each decoded bean to
 * GreenDaoSessionHelper.handleMediaBean before returning it.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.database.GreenDaoSessionHelper;

import java.lang.reflect.Type;

/**
 * 处理直播、视频的解析器
 */
public class MediaBeanDeserializer implements JsonDeserializer {
	
	private int type;
	
	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return deserializeBean(json, typeOfT, context);
	}
	
	public MediaBeanDeserializer(int type) {
		this.type = type;
	}
	
	public BaseBean deserializeBean(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		BaseBean bean = null;
		// Only 2 (live) and 1 (video) are handled; any other type returns null and skips the
		// helper call. The Type and context arguments are not used, because decoding goes through
		// the shared Gson from GsonHolder.
		if (this.type == 2) {
			bean = GsonHolder.getGson().fromJson(json, LiveBean.class);
		} else if (this.type == 1) {
			bean = GsonHolder.getGson().fromJson(json, VideoBean.class);
		}
		if (bean != null) {
			GreenDaoSessionHelper.handleMediaBean(bean);
		}
		return bean;
	}
}
