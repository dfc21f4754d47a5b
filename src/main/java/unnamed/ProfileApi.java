package unnamed;

import com.renvozo.grace.http.HttpRequest;

import java.util.Map;

/**
 * The signed-in user's own profile. The user is the one the Access-Token header names; no call
 * sends a uid.
 */
public class ProfileApi extends BaseApi {

    /**
     * The current user with wallet and team, to refresh the account tab.
     */
    public void fetchCurrentUser(JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/profile/show.json");
        callback.setDeserializer(new UserBeanDeserializer());
        sendUrlRequest(request, callback);
    }

    /**
     * Checks that the token still names a created user and returns that user.
     */
    public void getCurrentProfile(JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/profile/verify_credentials.json");
        callback.setDeserializer(new UserBeanDeserializer());
        sendUrlRequest(request, callback);
    }

    /**
     * Each entry is one profile field and its new value, e.g. avatar_url to an uploaded URL; the
     * updated user comes back.
     */
    public void updateUserInfo(Map<String, String> fields, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            request.addForm(entry.getKey(), entry.getValue());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/profile/update.json");
        callback.setDeserializer(new UserBeanDeserializer());
        sendFormRequest(request, callback);
    }

    /**
     * Fails when the name is taken or not allowed.
     */
    public void checkScreenName(String screenName, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("screen_name", screenName);
        request.url(HostConfig.getApiBaseUrl() + "/v1/profile/check_screen_name.json");
        sendUrlRequest(request, callback);
    }

    /**
     * Creates the app user for the signed-in account, with its name and avatar.
     */
    public void createAccounts(String screenName, String avatarUrl, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("screen_name", screenName);
        request.addForm("avatar_url", avatarUrl);
        request.url(HostConfig.getApiBaseUrl() + "/v1/profile/create.json");
        callback.setDeserializer(new UserBeanDeserializer());
        sendFormRequest(request, callback);
    }
}
