package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Proxy;

/**
 * HTTP proxy for the web core (MTWebView.setHttpProxy / revertHttpProxy). The proxy is set as the
 * process's http(s).proxyHost/proxyPort properties, which the system web view's network stack and
 * UrlConnectionHttpClient read, and a PROXY_CHANGE broadcast is sent inside the application so its
 * web views reload the setting. The values found before the first set are kept, and revert puts
 * them back. appClassName names the Application whose process is changed (for the log).
 */
public class ProxyUtils {
    private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static String[] saved;

    public static boolean setWebViewProxy(android.webkit.WebView webView, String host, int port, String appClassName) {
        return setSystemProxy(webView.getContext().getApplicationContext(), host, port, appClassName);
    }

    public static synchronized boolean setSystemProxy(Context context, String host, int port, String appClassName) {
        if (saved == null) {
            saved = new String[KEYS.length];
            for (int i = 0; i < KEYS.length; i++) {
                saved[i] = System.getProperty(KEYS[i]);
            }
        }
        String portStr = String.valueOf(port);
        String[] values = {host, portStr, host, portStr};
        for (int i = 0; i < KEYS.length; i++) {
            System.setProperty(KEYS[i], values[i]);
        }
        WebLog.info("proxy of %s set to %s:%d", appClassName, host, port);
        return notifyChange(context);
    }

    public static boolean revertWebViewProxy(android.webkit.WebView webView, String appClassName) {
        return revertSystemProxy(webView.getContext().getApplicationContext(), appClassName);
    }

    /** False when no proxy was set before. */
    public static synchronized boolean revertSystemProxy(Context context, String appClassName) {
        if (saved == null) {
            return false;
        }
        for (int i = 0; i < KEYS.length; i++) {
            if (saved[i] == null) {
                System.clearProperty(KEYS[i]);
            } else {
                System.setProperty(KEYS[i], saved[i]);
            }
        }
        saved = null;
        WebLog.info("proxy of %s reverted", appClassName);
        return notifyChange(context);
    }

    private static boolean notifyChange(Context context) {
        try {
            Intent intent = new Intent(Proxy.PROXY_CHANGE_ACTION);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            return true;
        } catch (Throwable t) {
            WebLog.error(t, "proxy change broadcast failed");
            return false;
        }
    }
}
