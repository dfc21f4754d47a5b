/*
 * Turns a JSON array of feed entries into a flat list of BaseMainFeedBean rows for the home feed.
 * deserializeList walks the array and hands each object to parseItem, which appends to one shared
 * result list. An object with a positive "mode" is a module. It is emitted as a start marker, then
 * its contents, then an end marker, and its items are parsed recursively one level deeper with the
 * module's mode passed down. An object with type 1 or 2 becomes a MainFeedMediaBean wrapping a
 * video or live bean, and any other object adds nothing.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renvozo.youyan.common.bean.BaseMainFeedBean;
import com.renvozo.youyan.common.bean.LiveBean;
import com.renvozo.youyan.common.bean.MainFeedMediaBean;
import com.renvozo.youyan.common.bean.MainFeedSpaceBean;
import com.renvozo.youyan.common.bean.MainFeedUserBean;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.VideoBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息流列表解析器
 */
public class MainFeedDeserializer implements JsonDeserializer {
	

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return deserializeList(json, typeOfT, context);
	}
	
	/**
	 * Returns null, not an empty list, when json is not an array. Each array element must be a
	 * JSON object, since getAsJsonObject throws otherwise. Top-level entries start at level 0 with
	 * upMode -1, so media items outside any module carry mode -1.
	 */
	public List<BaseMainFeedBean> deserializeList(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		// JsonArray : 解析json数组
		List<BaseMainFeedBean> resultList = null;
		if (json.isJsonArray()) {
			JsonArray jsonArray = json.getAsJsonArray();
			resultList = new ArrayList<>();
			for (int i = 0; i < jsonArray.size(); i++) {
				parseItem(jsonArray.get(i).getAsJsonObject(), resultList, 0, -1);
			}
		}
		return resultList;
	}
	
	/**
	 * 数据解析
	 */
	private void parseItem(JsonObject jsonObject, List<BaseMainFeedBean> resultList, int level, int upMode) {
		// Both default to -1 when the key is missing, so an object with neither key matches no
		// branch and is dropped.
		int mode = -1;
		int type = -1;
		
		if (jsonObject.has("mode")) {
			mode = jsonObject.get("mode").getAsInt();
		}
		if (jsonObject.has("type")) {
			type = jsonObject.get("type").getAsInt();
		}
		
		// Module
		if (mode > 0) {
			int _level = level + 1;
			MainFeedSpaceBean spaceBean = null;
			// 获取模块属性
			if (jsonObject.has("property")) {
				Gson gson = GsonHolder.getGson();
				JsonObject temp = jsonObject.get("property").getAsJsonObject();
				spaceBean = gson.fromJson(temp, MainFeedSpaceBean.class);
			}
			if (spaceBean == null) {
				spaceBean = new MainFeedSpaceBean();
			}
			// Set after decoding, so the outer mode wins over any mode given inside "property".
			spaceBean.setMode(mode);
			
			// 获取项目列表 Jsonobject
			JsonArray jsonArrayItems = null;
			if (jsonObject.has("items") && jsonObject.get("items").isJsonArray()) {
				jsonArrayItems = jsonObject.get("items").getAsJsonArray();
			}
			// Modes 7 and 8 hold users rather than nested entries. Their rows are the start
			// marker, one MainFeedUserBean holding every decoded user, and the end marker.
			if (mode == 8 || mode == 7) {
				spaceBean.setModuleStart(true);
				resultList.add(spaceBean);
				
				ArrayList<UserBean> users = new ArrayList<>();
				for (int m = 0; m < jsonArrayItems.size(); m++) {
					Gson gson = GsonHolder.getGson();
					JsonElement item = jsonArrayItems.get(m);
					UserBean user = gson.fromJson(item, UserBean.class);
					users.add(user);
				}
				MainFeedUserBean userBean = new MainFeedUserBean();
				userBean.setUserList(users);
				
				resultList.add(userBean);
				
				try {
					// The end marker is a copy so the start marker already in the list keeps
					// moduleStart true; flipping the flags on the same instance would change both
					// rows. If cloning fails, the end marker is left out.
					MainFeedSpaceBean spaceBeanEnd = (MainFeedSpaceBean) spaceBean.clone();
					spaceBeanEnd.setModuleStart(false);
					spaceBeanEnd.setModuleEnd(true);
					resultList.add(spaceBeanEnd);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				
			} else if (jsonArrayItems != null) {
				for (int i = 0; i < jsonArrayItems.size(); i++) {
					if (i == 0) {
						spaceBean.setModuleStart(true);
						resultList.add(spaceBean);
					}
					parseItem(jsonArrayItems.get(i).getAsJsonObject(), resultList, _level, mode);
					if (i == jsonArrayItems.size() - 1) {
						try {
							MainFeedSpaceBean spaceBeanEnd = (MainFeedSpaceBean) spaceBean.clone();
							spaceBeanEnd.setModuleStart(false);
							spaceBeanEnd.setModuleEnd(true);
							resultList.add(spaceBeanEnd);
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Item
		} else if (type == 1 || type == 2) {
			BaseBean bean;
			switch (type) {
			case 1: //video data
				Gson gson = GsonHolder.getGson();
				bean = gson.fromJson(jsonObject, VideoBean.class);
				break;
			case 2: //live data
				bean = GsonHolder.getGson().fromJson(jsonObject, LiveBean.class);
				break;
			default:
				bean = new BaseBean();
			}
			MainFeedMediaBean mediaBean = new MainFeedMediaBean();
			mediaBean.setModuleLevel(level);
			mediaBean.setType(type);
			mediaBean.setMode(upMode);
			mediaBean.setMediaData(bean);
			resultList.add(mediaBean);
		}
	}
}
