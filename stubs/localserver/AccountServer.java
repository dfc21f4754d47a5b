// Stand-in for the account SDK's server (com.renvozo.library.account.util.AccountSdk, hosts
// URL_ONLINE_HOST / URL_PRE_HOST / URL_BETA_HOST, set from the settings youyan.account.url,
// youyan.account.pre.url, youyan.account.beta.url). It can't be had; this one keeps its state in
// memory: the clients (id, secret), the accounts (uid, phone, password) and the tokens issued, each
// with its expiry (epoch seconds). It serves on 127.0.0.1 (StubHttpServer):
//   GET|POST /init.json             (url params, header Access-Token) the init data of the
//                                   token's account for that client; the call is recorded.
//   POST /oauth/refresh_token.json  (form refresh_token + signed params, header Access-Token) a new
//                                   token pair, the old pair revoked. Codes as AccountSdkApiCode:
//                                   10109 access token unknown, 10111 refresh token unknown or
//                                   expired, 10112 refresh not needed yet (more than a day left).
//   POST /oauth/grant_by_client.json (form, header Access-Token of the source client) a token of
//                                   the same account for to_grant_client_id; both secrets must match.
//   POST /oauth/access_token.json   (form client_id, grant_type + signed params) the account page's
//                                   login: grant_type=phone with phone and password, or
//                                   grant_type=platform with platform and external_token (a token of
//                                   SnsServer's, or WeChat's auth code), traded with SnsServer for
//                                   its user; an unbound platform user gets a new account
//                                   (is_register 1, with suggested_info: the platform's profile of
//                                   the user). Answers the login data of accountLoginConnect.
//                                   Codes: 10002 client unknown, 20001 phone empty, 20002 phone or
//                                   password wrong, 20003 platform token unknown.
// TOKENS is the one token table: the app server (AppServer) signs requests in by these tokens too.
// Every call must carry a valid signature (SigEntity.verify over the url path without its leading
// "/", the signed values and the SDK's app id); a bad one gets meta code 10001.
// Answers are {"meta":{"code":0|code,"error":...},"response":{...}} as AccountSdkRefreshTokenBean reads.
package localserver;

import com.google.gson.JsonObject;
import com.renvozo.secret.SigEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {

    public static final int CODE_OK = 0;
    public static final int CODE_BAD_SIGNATURE = 10001;
    public static final int CODE_BAD_CLIENT = 10002;
    public static final int CODE_TOKEN_NOT_EXIST = 10109;
    public static final int CODE_TOKEN_INVALID = 10111;
    public static final int CODE_REFRESH_NOT_NEED = 10112;
    public static final int CODE_PHONE_EMPTY = 20001;
    public static final int CODE_BAD_PASSWORD = 20002;
    public static final int CODE_BAD_EXTERNAL_TOKEN = 20003;

    /** Every access token issued and not revoked -> its uid, shared with AppServer. */
    public static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();

    /** A token is refreshed only in its last day, as the SDK does (isInTokenRefreshTime). */
    public static final long REFRESH_WINDOW_SECONDS = 24 * 3600;
    public static final long ACCESS_TTL_SECONDS = 30L * 24 * 3600;
    public static final long REFRESH_TTL_SECONDS = 90L * 24 * 3600;

    /** One issued token pair. */
    public static class Token {
        public final String clientId;
        public final long uid;
        public final String accessToken;
        public final String refreshToken;
        public final long expiresAt;
        public final long refreshExpiresAt;

        Token(String clientId, long uid, long expiresAt, long refreshExpiresAt) {
            this.clientId = clientId;
            this.uid = uid;
            this.accessToken = "at-" + UUID.randomUUID();
            this.refreshToken = "rt-" + UUID.randomUUID();
            this.expiresAt = expiresAt;
            this.refreshExpiresAt = refreshExpiresAt;
        }

        /** The login data the account page sends with accountLoginConnect. */
        public JsonObject toLoginJson(String screenName) {
            JsonObject json = toJson();
            json.addProperty("is_register", 0);
            json.addProperty("platform", "phone");
            JsonObject user = new JsonObject();
            user.addProperty("id", String.valueOf(uid));
            user.addProperty("screen_name", screenName);
            json.add("user", user);
            return json;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("access_token", accessToken);
            json.addProperty("expires_at", expiresAt);
            json.addProperty("refresh_token", refreshToken);
            json.addProperty("refresh_expires_at", refreshExpiresAt);
            return json;
        }
    }

    /** A recorded /init.json call. */
    public static class InitCall {
        public final String clientId;
        public final long uid;
        public final Map<String, String> params;

        InitCall(String clientId, long uid, Map<String, String> params) {
            this.clientId = clientId;
            this.uid = uid;
            this.params = params;
        }
    }

    private final String appId;
    private final StubHttpServer http = new StubHttpServer("AccountServer");
    private final Map<String, String> clientSecrets = new HashMap<>();
    private final Map<Long, String> phones = new HashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    /** "platform/platform uid" -> account uid */
    private final Map<String, Long> platformUsers = new HashMap<>();
    private SnsServer sns;
    private final Map<String, Token> byAccess = new HashMap<>();
    private final Map<String, Token> byRefresh = new HashMap<>();
    private final List<InitCall> initCalls = new ArrayList<>();
    /** Clear of the app server's seeded users (1001-1006). */
    private long nextUid = 2000;

    /** appId: the app id the SDK signs with (AccountSdkHttpUtils.ACCOUNT_APP_ID). */
    public AccountServer(String appId) {
        this.appId = appId;
        http.route("*", "/init.json", new StubHttpServer.Handler() {
            @Override
            public void handle(StubHttpServer.Exchange exchange) throws Exception {
                init(exchange);
            }
        }).route("POST", "/oauth/refresh_token.json", new StubHttpServer.Handler() {
            @Override
            public void handle(StubHttpServer.Exchange exchange) throws Exception {
                refresh(exchange);
            }
        }).route("POST", "/oauth/grant_by_client.json", new StubHttpServer.Handler() {
            @Override
            public void handle(StubHttpServer.Exchange exchange) throws Exception {
                grant(exchange);
            }
        }).route("POST", "/oauth/access_token.json", this::accessToken);
    }

    public AccountServer start() throws IOException {
        http.start(0);
        return this;
    }

    public void stop() {
        http.stop();
    }

    public String getBaseUrl() {
        return http.getBaseUrl();
    }

    public synchronized void addClient(String clientId, String secret) {
        clientSecrets.put(clientId, secret);
    }

    /** A new account; returns its uid. */
    public synchronized long addAccount(String phone) {
        return addAccount(nextUid++, phone, null);
    }

    /** An account of this uid (e.g. a user of the app server) that logs in with phone and password. */
    public synchronized long addAccount(long uid, String phone, String password) {
        phones.put(uid, phone);
        passwords.put(uid, password);
        return uid;
    }

    /** The SNS server whose platform tokens the login trades for its user. */
    public synchronized void setSns(SnsServer sns) {
        this.sns = sns;
    }

    /** The platform's user (SnsServer's uid) logs in to this account. */
    public synchronized void bindPlatform(long uid, String platform, String platformUid) {
        platformUsers.put(platform + "/" + platformUid, uid);
    }

    /** Logs the account in on a client: a token pair expiring after the given seconds. */
    public synchronized Token login(String clientId, long uid, long accessTtlSeconds, long refreshTtlSeconds) {
        long now = now();
        Token token = new Token(clientId, uid, now + accessTtlSeconds, now + refreshTtlSeconds);
        byAccess.put(token.accessToken, token);
        byRefresh.put(token.refreshToken, token);
        TOKENS.put(token.accessToken, uid);
        return token;
    }

    /** The live token of this access token, null once revoked or unknown. */
    public synchronized Token findToken(String accessToken) {
        return byAccess.get(accessToken);
    }

    public synchronized List<InitCall> getInitCalls() {
        return Collections.unmodifiableList(new ArrayList<>(initCalls));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The signed values are all params but the sig fields and those in unsigned, plus the token. */
    private boolean verify(StubHttpServer.Exchange exchange, String... unsigned) {
        Map<String, String> params = exchange.params();
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> en : params.entrySet()) {
            String key = en.getKey();
            if (key.equals("sig") || key.equals("sigVersion") || key.equals("sigTime")) {
                continue;
            }
            boolean skip = false;
            for (String u : unsigned) {
                skip |= u.equals(key);
            }
            if (!skip) {
                values.add(en.getValue());
            }
        }
        String token = exchange.header("Access-Token");
        if (token != null && !token.isEmpty()) {
            values.add(token);
        }
        return SigEntity.verify(exchange.path.substring(1), values.toArray(new String[0]), appId,
                params.get("sigTime"), params.get("sigVersion"), params.get("sig"));
    }

    private static void fail(StubHttpServer.Exchange exchange, int code, String error) throws IOException {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("error", error);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        exchange.sendJson(200, body);
    }

    private static void ok(StubHttpServer.Exchange exchange, JsonObject response) throws IOException {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", CODE_OK);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        body.add("response", response);
        exchange.sendJson(200, body);
    }

    private synchronized void init(StubHttpServer.Exchange exchange) throws IOException {
        if (!verify(exchange)) {
            fail(exchange, CODE_BAD_SIGNATURE, "bad signature");
            return;
        }
        Token token = byAccess.get(exchange.header("Access-Token"));
        String clientId = exchange.param("client_id");
        if (token == null || token.expiresAt <= now() || !token.clientId.equals(clientId)) {
            fail(exchange, CODE_TOKEN_NOT_EXIST, "access_token not exist");
            return;
        }
        initCalls.add(new InitCall(clientId, token.uid, exchange.params()));
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(token.uid));
        user.addProperty("phone", phones.get(token.uid));
        JsonObject response = new JsonObject();
        response.addProperty("client_id", clientId);
        response.add("user", user);
        response.addProperty("expires_at", token.expiresAt);
        ok(exchange, response);
    }

    private synchronized void refresh(StubHttpServer.Exchange exchange) throws IOException {
        if (!verify(exchange, "refresh_token")) {
            fail(exchange, CODE_BAD_SIGNATURE, "bad signature");
            return;
        }
        Token token = byAccess.get(exchange.header("Access-Token"));
        if (token == null) {
            fail(exchange, CODE_TOKEN_NOT_EXIST, "access_token not exist");
            return;
        }
        Token byRt = byRefresh.get(exchange.param("refresh_token"));
        if (byRt != token || token.refreshExpiresAt <= now()) {
            fail(exchange, CODE_TOKEN_INVALID, "refresh_token invalid");
            return;
        }
        if (token.expiresAt - now() > REFRESH_WINDOW_SECONDS) {
            fail(exchange, CODE_REFRESH_NOT_NEED, "refresh not needed yet");
            return;
        }
        byAccess.remove(token.accessToken);
        byRefresh.remove(token.refreshToken);
        TOKENS.remove(token.accessToken);
        Token fresh = login(token.clientId, token.uid, ACCESS_TTL_SECONDS, REFRESH_TTL_SECONDS);
        ok(exchange, fresh.toJson());
    }

    private synchronized void grant(StubHttpServer.Exchange exchange) throws IOException {
        if (!verify(exchange)) {
            fail(exchange, CODE_BAD_SIGNATURE, "bad signature");
            return;
        }
        String from = exchange.param("client_id");
        String to = exchange.param("to_grant_client_id");
        if (from == null || to == null
                || !String.valueOf(clientSecrets.get(from)).equals(exchange.param("client_secret"))
                || !String.valueOf(clientSecrets.get(to)).equals(exchange.param("to_grant_client_secret"))) {
            fail(exchange, CODE_BAD_CLIENT, "client unknown or secret wrong");
            return;
        }
        Token token = byAccess.get(exchange.header("Access-Token"));
        if (token == null || token.expiresAt <= now() || !token.clientId.equals(from)) {
            fail(exchange, CODE_TOKEN_NOT_EXIST, "access_token not exist");
            return;
        }
        ok(exchange, login(to, token.uid, ACCESS_TTL_SECONDS, REFRESH_TTL_SECONDS).toJson());
    }

    private synchronized void accessToken(StubHttpServer.Exchange exchange) throws IOException {
        if (!verify(exchange)) {
            fail(exchange, CODE_BAD_SIGNATURE, "bad signature");
            return;
        }
        String clientId = exchange.param("client_id");
        if (clientId == null || !clientSecrets.containsKey(clientId)) {
            fail(exchange, CODE_BAD_CLIENT, "client unknown");
            return;
        }
        String platform = exchange.param("platform");
        Long uid = null;
        int isRegister = 0;
        JsonObject suggested = null;
        if ("phone".equals(exchange.param("grant_type"))) {
            String phone = exchange.param("phone");
            if (phone == null || phone.isEmpty()) {
                fail(exchange, CODE_PHONE_EMPTY, "phone empty");
                return;
            }
            for (Map.Entry<Long, String> en : phones.entrySet()) {
                String password = passwords.get(en.getKey());
                if (phone.equals(en.getValue()) && password != null && password.equals(exchange.param("password"))) {
                    uid = en.getKey();
                }
            }
            if (uid == null) {
                fail(exchange, CODE_BAD_PASSWORD, "phone or password wrong");
                return;
            }
            platform = "phone";
        } else {
            String platformUid = sns == null || platform == null ? null : sns.userOf(platform, exchange.param("external_token"));
            if (platformUid == null) {
                fail(exchange, CODE_BAD_EXTERNAL_TOKEN, "platform token unknown");
                return;
            }
            uid = platformUsers.get(platform + "/" + platformUid);
            if (uid == null) {
                uid = addAccount(null);
                bindPlatform(uid, platform, platformUid);
                isRegister = 1;
                suggested = sns.profileOf(platform, platformUid);
            }
        }
        JsonObject json = login(clientId, uid, ACCESS_TTL_SECONDS, REFRESH_TTL_SECONDS).toLoginJson("");
        json.addProperty("is_register", isRegister);
        json.addProperty("platform", platform);
        if (suggested != null) {
            json.add("suggested_info", suggested);
        }
        ok(exchange, json);
    }
}
