/*
 * Gson deserializer that decodes a JSON element into a UserBean with the shared Gson from
 * GsonHolder, passes it to GreenDaoSessionHelper.handleUserBean and returns it.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.database.GreenDaoSessionHelper;

import java.lang.reflect.Type;

public class UserBeanDeserializer implements JsonDeserializer {
	
	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return deserializeUser(json, typeOfT, context);
	}
	
	/**
	 * The Type and context arguments are not used; the decoded bean reaches handleUserBean before
	 * the caller receives it.
	 */
	public UserBean deserializeUser(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
		Gson gson = GsonHolder.getGson();
		UserBean user = gson.fromJson(json, UserBean.class);
		GreenDaoSessionHelper.handleUserBean(user);
		return user;
	}
}
