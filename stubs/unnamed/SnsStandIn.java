package unnamed;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared part of the SNS SDK stand-ins (old Weibo SDK, QQ SDK, Facebook login): the sign-in asks
 * the SNS stand-in server (setting youyan.sns.sso.host, e.g. http://127.0.0.1:PORT, see
 * localserver.SnsServer) for a token of its local user, as the platform's app would; a share is
 * kept in SENT, where a test can read the message it was given.
 */
public final class SnsStandIn {

    public static final String HOST_PROPERTY = "youyan.sns.sso.host";

    /** One sent share: the platform and what it was given. */
    public static final class Sent {
        public final String platform;
        public final Object message;

        Sent(String platform, Object message) {
            this.platform = platform;
            this.message = message;
        }
    }

    public static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<Sent>());

    private SnsStandIn() {
    }

    public static void record(String platform, Object message) {
        SENT.add(new Sent(platform, message));
    }

    /** The last message sent to the platform, or null. */
    public static Object lastSent(String platform) {
        synchronized (SENT) {
            for (int i = SENT.size() - 1; i >= 0; i--) {
                if (SENT.get(i).platform.equals(platform)) {
                    return SENT.get(i).message;
                }
            }
        }
        return null;
    }

    /** Signs in the local user of the stand-in server; throws when no server is set or it fails. */
    public static JSONObject signIn(String platform, String appKey) throws Exception {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            throw new IllegalStateException("sign-in stand-in: setting " + HOST_PROPERTY + " not set");
        }
        URL url = new URL(host + "/oauth2/sso?platform=" + URLEncoder.encode(platform, "UTF-8")
                + "&client_id=" + URLEncoder.encode(appKey == null ? "" : appKey, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        conn.disconnect();
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        if (code != 200) {
            throw new IllegalStateException("sign-in refused: " + json.optString("error", "" + code));
        }
        return json;
    }
}
