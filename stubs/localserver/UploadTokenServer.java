// Stand-in for the uploader's upload-token (policy) server, which can't be had. It listens on
// 127.0.0.1 and answers GET /upload/policy (and /test/upload/policy, the test mode MtTokenUtil uses
// after setIsTest) with app, type, count, sig, sigTime, sigVersion and the Access-Token header:
// - the request must carry a signature SigEntity.verify accepts for "upload/policy" over
//   (app, type, count, access token) and the app id given to the constructor: else
//   {"err_code":10004}; an unknown app key gives 10001, a missing access token 10110;
// - otherwise a JSON array of one policy per count: the "order" of uploaders to try and, for each
//   ("qiniu", "mtyun"), the object key made for this file, a signed upload token for that key
//   (Qiniu's form access:sign:policy, where policy holds scope bucket:key and deadline) and the
//   storage server's url. Test-mode keys start with "test/".
// UploadStorageServer checks these tokens with verifyUpToken. Tokens last tokenTtlSeconds (3600 by
// default); issueUpToken also serves tests that need a stale one. The app reaches this server through
// the settings youyan.upload.token.url / youyan.upload.token.test.url = getPolicyUrl() / getTestPolicyUrl().
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.secret.SigEntity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UploadTokenServer {

    public static final String ACCESS_KEY = "stand-in-ak";
    /** Shared by this server and the storage servers only. */
    private static final byte[] SECRET_KEY = System.getProperty("youyan.upload.secret", "stand-in-upload-secret")
            .getBytes(StandardCharsets.UTF_8);

    private final StubHttpServer server;
    private final String appId;
    private final List<String> appKeys;
    private final List<String> issuedKeys = Collections.synchronizedList(new ArrayList<String>());
    private volatile List<String> order = Arrays.asList("qiniu", "mtyun");
    private volatile String qiniuUrl;
    private volatile String mtyunUrl;
    private volatile long tokenTtlSeconds = 3600;

    /**
     * @param appId   the app id the app signs with (MtTokenUtil's APP_ID)
     * @param appKeys the app keys this server serves (MtUpload.setAppKey)
     */
    public UploadTokenServer(int port, String appId, String... appKeys) throws IOException {
        this.appId = appId;
        this.appKeys = Arrays.asList(appKeys);
        server = new StubHttpServer("upload-token").routePrefix("*", "/", this::handlePolicy).start(port);
    }

    public String getPolicyUrl() {
        return server.getBaseUrl() + "/upload/policy";
    }

    public String getTestPolicyUrl() {
        return server.getBaseUrl() + "/test/upload/policy";
    }

    /** The storage servers the policies name, one per uploader. */
    public void setStorage(String qiniuUrl, String mtyunUrl) {
        this.qiniuUrl = qiniuUrl;
        this.mtyunUrl = mtyunUrl;
    }

    public void setOrder(String... order) {
        this.order = Arrays.asList(order);
    }

    /** Object keys handed out so far, in order. */
    public List<String> getIssuedKeys() {
        synchronized (issuedKeys) {
            return new ArrayList<String>(issuedKeys);
        }
    }

    public void stop() {
        server.stop();
    }

    private void handlePolicy(StubHttpServer.Exchange exchange) throws IOException {
        String path = exchange.path;
        boolean test = path.equals("/test/upload/policy");
        if (!test && !path.equals("/upload/policy")) {
            exchange.sendJson(404, error(404, "not found"));
            return;
        }
        Map<String, String> query = exchange.query;
        String app = query.get("app");
        String type = query.get("type");
        String count = query.get("count");
        String accessToken = exchange.header("Access-Token");
        if (!SigEntity.verify("upload/policy", new String[]{app, type, count, accessToken}, appId,
                query.get("sigTime"), query.get("sigVersion"), query.get("sig"))) {
            exchange.sendJson(400, error(10004, "invalid sig"));
            return;
        }
        if (!appKeys.contains(app)) {
            exchange.sendJson(400, error(10001, "unknown app " + app));
            return;
        }
        if (accessToken == null || accessToken.isEmpty()) {
            exchange.sendJson(401, error(10110, "access token required"));
            return;
        }
        int n;
        try {
            n = Math.max(1, Math.min(10, Integer.parseInt(count)));
        } catch (NumberFormatException e) {
            exchange.sendJson(400, error(10002, "bad count"));
            return;
        }
        long deadline = System.currentTimeMillis() / 1000 + tokenTtlSeconds;
        JsonArray policies = new JsonArray();
        for (int i = 0; i < n; i++) {
            String key = (test ? "test/" : "") + app + "/" + type + "/" + UUID.randomUUID().toString().replace("-", "");
            issuedKeys.add(key);
            JsonObject policy = new JsonObject();
            JsonArray orderArray = new JsonArray();
            for (String uploader : order) {
                orderArray.add(uploader);
            }
            policy.add("order", orderArray);
            policy.add("qiniu", item(key, "qiniu", qiniuUrl, deadline));
            policy.add("mtyun", item(key, "mtyun", mtyunUrl, deadline));
            policies.add(policy);
        }
        exchange.sendJson(200, policies.toString());
    }

    private static JsonObject item(String key, String bucket, String url, long deadline) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("token", issueUpToken(bucket, key, deadline));
        item.addProperty("url", url);
        return item;
    }

    private static String error(int code, String message) {
        return "{\"err_code\":" + code + ",\"err_msg\":" + StubHttpServer.GSON.toJson(message) + "}";
    }

    /** An upload token for bucket:key valid until deadline (seconds since the epoch). */
    public static String issueUpToken(String bucket, String key, long deadline) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", bucket + ":" + key);
        policy.addProperty("deadline", deadline);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    /**
     * The policy of a token this server signed, or null when it is malformed or not signed here.
     * The caller checks scope and deadline.
     */
    public static JsonObject verifyUpToken(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0])
                || !java.security.MessageDigest.isEqual(sign(parts[2]).getBytes(StandardCharsets.UTF_8),
                parts[1].getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        try {
            String json = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
