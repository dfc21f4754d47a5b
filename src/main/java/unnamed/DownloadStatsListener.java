/*
 * Callback set that a download path uses to report schedule, buffer, response, byte, proxy-error
 * and completion events to a statistics recorder such as DownloadStats.
 */
package unnamed;

import java.net.InetAddress;
import java.util.List;

public interface DownloadStatsListener {
    int KIND_FIRST = 1;
    int KIND_SECOND = 2;
    int KIND_THIRD = 3;

    void setScheduleInfo(int mode, int val);

    void setBufferUsage(int val);

    void recordResponse(String url, List<InetAddress> ips, int index, String cdnHost, int code, long duration);

    void recordDownload(int bytes, long elapsed);

    void recordProxyError(int errorCode, String serviceType);

    void onComplete();
}
