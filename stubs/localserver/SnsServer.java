// Stand-in for the SNS platforms' servers (WeChat open API, Weibo open API, and the sign-in of the
// WeChat, Weibo, QQ and Facebook apps), which can't be had. One local user signs in, under its name
// or the one it has on a platform (nameOn); tokens and codes are issued and checked from memory. Routes:
//   GET  /oauth2/sso?platform=&client_id=        sign-in of the local user, as the platform app
//                                                 answers it: access_token, refresh_token,
//                                                 expires_in, uid, userName (weixin: code)
//   *    /sns/oauth2/access_token (appid, secret, code, grant_type)  WeChat code -> token
//   *    /sns/userinfo (access_token, openid)                        WeChat user info
//   *    /2/users/show.json (access_token, uid)                      Weibo user
//   *    /oauth2/revokeoauth2 (access_token)                         Weibo revoke
//   GET  /avatar/<uid>.png                                           the user's avatar
// AccountServer trades a token or code for the user through userOf, and asks profileOf for a new one.
// Settings that point the app at it (tests set them): youyan.sns.sso.host (the SDK stand-ins'
// sign-in), youyan.weixin.api.host, youyan.weibo.api.host, youyan.weibo.upload.host = getBaseUrl().
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SnsServer {

    public static final long EXPIRES_IN = 7200;

    private final StubHttpServer http = new StubHttpServer("sns");
    private final String uid;
    private final String name;
    /** token -> platform */
    private final Map<String, String> tokens = new HashMap<>();
    /** platform -> the user's name there, where it isn't name */
    private final Map<String, String> names = new HashMap<>();
    private final Set<String> codes = new HashSet<>();

    public SnsServer(String uid, String name) {
        this.uid = uid;
        this.name = name;
        http.route("GET", "/oauth2/sso", this::sso);
        http.route("*", "/sns/oauth2/access_token", this::weixinToken);
        http.route("*", "/sns/userinfo", this::weixinUserInfo);
        http.route("*", "/2/users/show.json", this::weiboUser);
        http.route("*", "/oauth2/revokeoauth2", this::weiboRevoke);
        http.routePrefix("GET", "/avatar/", ex -> ex.sendFile("image/png", PlaceholderFiles.png(uid, 120, 120)));
    }

    /** The user goes by another name on this platform. */
    public synchronized SnsServer nameOn(String platform, String name) {
        names.put(platform, name);
        return this;
    }

    private synchronized String nameOn(String platform) {
        return names.containsKey(platform) ? names.get(platform) : name;
    }

    /** The platform's profile of its user (screen_name, avatar), as a sign-up takes it; null for another uid. */
    public JsonObject profileOf(String platform, String platformUid) {
        if (!uid.equals(platformUid)) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("screen_name", nameOn(platform));
        o.addProperty("avatar", getBaseUrl() + "/avatar/" + uid + ".png");
        return o;
    }

    public SnsServer start() throws IOException {
        http.start(0);
        return this;
    }

    public void stop() {
        http.stop();
    }

    public String getBaseUrl() {
        return http.getBaseUrl();
    }

    /** Points the app's settings at this server. */
    public void applySettings() {
        System.setProperty("youyan.sns.sso.host", getBaseUrl());
        System.setProperty("youyan.weixin.api.host", getBaseUrl());
        System.setProperty("youyan.weibo.api.host", getBaseUrl());
        System.setProperty("youyan.weibo.upload.host", getBaseUrl());
    }

    /** An auth code for the local user, as the WeChat app hands it back after sign-in. */
    public synchronized String issueCode() {
        String code = "code-" + UUID.randomUUID();
        codes.add(code);
        return code;
    }

    public synchronized boolean isTokenValid(String token) {
        return tokens.containsKey(token);
    }

    /** The user a platform's token (weixin: an auth code, used up) signs in, as AccountServer asks; null when unknown. */
    public synchronized String userOf(String platform, String token) {
        return ("weixin".equals(platform) ? codes.remove(token) : platform.equals(tokens.get(token))) ? uid : null;
    }

    private synchronized String issueToken(String platform) {
        String token = platform + "-token-" + UUID.randomUUID();
        tokens.put(token, platform);
        return token;
    }

    private void sso(StubHttpServer.Exchange ex) throws IOException {
        String platform = ex.param("platform");
        if (platform == null || platform.isEmpty() || ex.param("client_id") == null || ex.param("client_id").isEmpty()) {
            ex.sendJson(400, error("missing platform or client_id"));
            return;
        }
        JsonObject o = new JsonObject();
        if ("weixin".equals(platform)) {
            o.addProperty("code", issueCode());
        } else {
            o.addProperty("access_token", issueToken(platform));
            o.addProperty("refresh_token", "refresh-" + UUID.randomUUID());
            o.addProperty("expires_in", String.valueOf(EXPIRES_IN));
        }
        o.addProperty("uid", uid);
        o.addProperty("userName", nameOn(platform));
        ex.sendJson(200, o);
    }

    private void weixinToken(StubHttpServer.Exchange ex) throws IOException {
        String code = ex.param("code");
        boolean known;
        synchronized (this) {
            known = code != null && codes.remove(code);
        }
        if (!known || !"authorization_code".equals(ex.param("grant_type"))) {
            ex.sendJson(200, weixinError(40029, "invalid code"));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", issueToken("weixin"));
        o.addProperty("expires_in", EXPIRES_IN);
        o.addProperty("refresh_token", "refresh-" + UUID.randomUUID());
        o.addProperty("openid", uid);
        o.addProperty("scope", "snsapi_userinfo");
        ex.sendJson(200, o);
    }

    private void weixinUserInfo(StubHttpServer.Exchange ex) throws IOException {
        if (!"weixin".equals(platformOf(ex.param("access_token"))) || !uid.equals(ex.param("openid"))) {
            ex.sendJson(200, weixinError(40001, "invalid credential"));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("openid", uid);
        o.addProperty("nickname", nameOn("weixin"));
        o.addProperty("sex", 1);
        o.addProperty("province", "");
        o.addProperty("city", "");
        o.addProperty("country", "");
        o.addProperty("headimgurl", "");
        ex.sendJson(200, o);
    }

    private void weiboUser(StubHttpServer.Exchange ex) throws IOException {
        if (!"weibo".equals(platformOf(ex.param("access_token")))) {
            ex.sendJson(400, weiboError());
            return;
        }
        if (!uid.equals(ex.param("uid"))) {
            JsonObject e = new JsonObject();
            e.addProperty("error", "User does not exists!");
            e.addProperty("error_code", 20003);
            ex.sendJson(400, e);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", uid);
        o.addProperty("idstr", uid);
        o.addProperty("screen_name", nameOn("weibo"));
        o.addProperty("name", nameOn("weibo"));
        ex.sendJson(200, o);
    }

    private void weiboRevoke(StubHttpServer.Exchange ex) throws IOException {
        String token = ex.param("access_token");
        boolean removed;
        synchronized (this) {
            removed = token != null && "weibo".equals(tokens.get(token)) && tokens.remove(token) != null;
        }
        if (!removed) {
            ex.sendJson(400, weiboError());
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "true");
        ex.sendJson(200, o);
    }

    private synchronized String platformOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static JsonObject weixinError(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", message);
        return o;
    }

    private static JsonObject weiboError() {
        JsonObject o = new JsonObject();
        o.addProperty("error", "invalid_access_token");
        o.addProperty("error_code", 21332);
        return o;
    }
}
