package unnamed;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

/**
 * Api Host 配置
 */
public class HostConfig {
    public static final String LOG_TAG = HostConfig.class.getSimpleName();

    /**
     * Start values come from the settings youyan.https, youyan.api.host, youyan.im.host and
     * youyan.quality.host (Java system properties; a host may carry a port, e.g. 127.0.0.1:8080),
     * else the values below. Static and mutable. Base URLs are rebuilt on every call, so a new
     * host or scheme applies to requests whose URL is built afterwards.
     */
    private static boolean useHttps = Boolean.parseBoolean(System.getProperty("youyan.https", "true"));
    private static String apiHost = System.getProperty("youyan.api.host", "api.app.example");
    private static String imHost = System.getProperty("youyan.im.host", "im.app.example");
    private static String qualityHost = System.getProperty("youyan.quality.host", "stat.app.example");

    public static void setApiHost(String host) {
        Debug.d(LOG_TAG, "set_host_api : " + host);
        apiHost = host;
    }

    public static void setImHost(String host) {
        Debug.d(LOG_TAG, "set_host_im : " + host);
        imHost = host;
    }

    public static void setQualityHost(String host) {
        Debug.d(LOG_TAG, "set_host_quality : " + host);
        qualityHost = host;
    }

    public static void setHttps(boolean isHttps) {
        Debug.d(LOG_TAG, "set_https : " + isHttps);
        useHttps = isHttps;
    }

    public static String getApiBaseUrl() {
        return (useHttps ? "https://" : "http://") + apiHost;
    }

    public static String getImBaseUrl() {
        return (useHttps ? "https://" : "http://") + imHost;
    }

    public static String getQualityBaseUrl() {
        return (useHttps ? "https://" : "http://") + qualityHost;
    }

    /**
     * A plain substring test: any API host containing "pre" anywhere counts, including inside a
     * longer word.
     */
    public static boolean isPreEnvironment() {
        return !TextUtils.isEmpty(apiHost) && apiHost.contains("pre");
    }

    /**
     * Same substring rule as isPreEnvironment, using "beta"; both can be true for one host.
     */
    public static boolean isBetaEnvironment(){
        return !TextUtils.isEmpty(apiHost) && apiHost.contains("beta");
    }
}
