/*
 * Collects per-download network facts for one playback and turns them into report fields. Callers
 * feed it through the DownloadStatsListener methods as responses, byte counts and proxy errors
 * arrive. fillStats later writes everything into a string map, with the per-response lists
 * serialized as JSON objects keyed by source index. remoteIps can also be filled from a DNS
 * callback, so every access to it locks that list.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadStats implements DownloadStatsListener {
    private int cdnChangeCount = 0;

    /**
     * Each list holds (source index, value) pairs. When serialized, a later pair with the same
     * index replaces the earlier one.
     */
    private ArrayList<Pair<Integer, String>> remoteIps;
    private ArrayList<Pair<Integer, String>> cdnHosts;
    private ArrayList<Pair<Integer, Integer>> firstResponseTimes;
    private ArrayList<Pair<Integer, Integer>> responseCodes;
    /**
     * Maps an error type to a comma-joined list of codes.
     */
    private HashMap<String, String> proxyErrors;

    private String cdnHost;
    @Deprecated private String legacyUrl;
    /**
     * -2 means never set. fillStats reports it as 2, while getUseBuffer returns the raw value.
     */
    private int useBuffer = -2;
    private int downloadTime = 0;
    private int downloadSize = 0;
    private int scheduleRequest = -1;
    private int scheduleTime = -1;

    private int lastResponseCode;
    private String lastUrl = null;
    private boolean complete = false;

    public DownloadStats() {
        remoteIps = new ArrayList<>();
        cdnHosts = new ArrayList<>();
        firstResponseTimes = new ArrayList<>();
        responseCodes = new ArrayList<>();
        proxyErrors = new HashMap<>();
        lastResponseCode = -1;
    }

    @Override
    public void setScheduleInfo(int mode, int val) {
        scheduleRequest = mode;
        scheduleTime = val;
    }

    @Override
    public void setBufferUsage(int val) {
        // Only the first call with a non-negative value sticks. A negative value leaves the field
        // open for a later call.
        if (useBuffer < 0) {
            useBuffer = val;
        }
    }

    @Override
    public void recordResponse(final String url, List<InetAddress> ips, final int index, String host, int code, long elapsed) {
        // Consecutive calls for the same URL with the same code count as one response; the repeats
        // are ignored. A new URL or a changed code starts a new record. Code 206 responses are
        // timed and their host is kept, but they are not added to responseCodes.
        if (TextUtils.isEmpty(lastUrl) || !lastUrl.equals(url) || code != lastResponseCode) {
            firstResponseTimes.add(new Pair<>(index, (int) elapsed));

            if (code != 206) {
                responseCodes.add(new Pair<>(index, code));
            }

            lastResponseCode = code;
            lastUrl = url;

            cdnHosts.add(new Pair<>(index, host));

            if (ips != null && ips.size() > 0) {
                // The IP addresses are joined with commas into one string per response.
                StringBuilder sb = new StringBuilder(ips.size() * 28);
                for (int i = 0; i < ips.size(); i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append(ips.get(i));
                }
                synchronized (remoteIps) {
                    remoteIps.add(new Pair<>(index, sb.toString()));
                }
            } else {
                // With no addresses supplied, the URL is resolved asynchronously. The result is
                // added whenever the callback fires, which can be after fillStats has run.
                DnsResolver.resolve(url, new DnsResolver.DnsCallback() {
                    @Override
                    public void onResult(String ip) {
                        synchronized (remoteIps) {
                            remoteIps.add(new Pair<>(index, ip));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void recordDownload(int bytes, long elapsed) {
        downloadSize += bytes;
        downloadTime = (int) (downloadTime + elapsed);
    }

    @Override
    public void recordProxyError(int errorCode, String type) {
        String existing = proxyErrors.get(type);
        // Example: codes 500 then 502 for the same type give the value 500,502.
        String val = (existing != null) ? (existing + ",") : "";
        proxyErrors.put(type, val + errorCode);
    }

    @Override
    public void onComplete() {
        complete = true;
    }

    public void fillStats(HashMap<String, String> out) {
        // Reported as 1 when more than one response host was recorded, otherwise 0.
        cdnChangeCount = cdnHosts.size() <= 1 ? 0 : 1;
        out.put("has_chang_cdn", String.valueOf(cdnChangeCount));

        if (firstResponseTimes.size() > 0) {
            out.put("first_response_time", JsonUtils.pairListToJson(firstResponseTimes));
        }

        if (responseCodes.size() > 0) {
            out.put("response_code", JsonUtils.pairListToJson(responseCodes));
        }

        if (useBuffer == -2) {
            useBuffer = 2;
        }
        out.put("use_buffer_info", String.valueOf(useBuffer));
        out.put("download_time", String.valueOf(downloadTime));
        out.put("download_file_size", String.valueOf(downloadSize));

        if (cdnHosts.size() > 0) {
            out.put("cdn", JsonUtils.pairListToJson(cdnHosts));
        }

        synchronized (remoteIps) {
            if (remoteIps.size() > 0) {
                out.put("remote_ip", JsonUtils.pairListToJson(remoteIps));
            }
        }

        if (proxyErrors.size() > 0) {
            out.put("proxy_error_info", JsonUtils.toJsonObject(proxyErrors));
        }

        out.put("is_sche_req", String.valueOf(scheduleRequest));
        out.put("sche_time", String.valueOf(scheduleTime));
    }

    public int getUseBuffer() {
        return useBuffer;
    }

    public boolean isSuccessful() {
        // False only when bytes were downloaded, onComplete was never called and no proxy error
        // was recorded. Every other combination returns true.
        return downloadSize <= 0 && proxyErrors.size() == 0 || complete || proxyErrors.size() > 0;
    }
}
