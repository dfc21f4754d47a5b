/*
 * Turns a URL or host name into an IP address string and caches results in a static map keyed by
 * the original input. Reads and writes of the map are guarded by the class lock. A cache hit calls
 * back at once on the caller's thread. A miss runs the lookup on the shared ThreadUtils2 pool and
 * calls back on that worker thread.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DnsResolver {
    private static volatile HashMap<String,String> dnsCache = new HashMap<>();

    public static void resolve(final String host, final DnsCallback callback) {
        String cached;
        synchronized (DnsResolver.class) {
            cached = dnsCache.get(host);
        }
        if (cached != null) {
            callback.onResult(cached);
            return;
        }
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    InetAddress address = InetAddress.getByName(extractHost(host));
                    String dns = address.getHostAddress();
                    synchronized (DnsResolver.class) {
                        dnsCache.put(host, dns);
                    }
                    callback.onResult(dns);
                } catch (UnknownHostException e) {
                    // On a failed lookup nothing is cached and the callback is never called.
                    DebugLog.warn(e.getMessage());
                }
                DebugLog.debug("dns parser use time :" + String.valueOf(System.currentTimeMillis() - start));
            }
        });
     }

    public static String extractHost(String hostUrl) {
        String host = "";
        if ((hostUrl == null) || hostUrl.trim().equals("")) {
            return host;
        }

        String patternStr ="(?<=//|)((\\w)+\\.)+\\w+";
        Pattern pattern = Pattern.compile(patternStr);

        Matcher matcher = pattern.matcher(hostUrl);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    } 

    public interface DnsCallback {
        void onResult(String dns);
    }
}
