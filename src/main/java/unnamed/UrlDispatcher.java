/*
 * Resolves a download URL through a dispatch service. The configured URL carries the real target
 * in its url query parameter, and dispatch returns that target. When the network is available,
 * dispatch loads dispatch data from memory, the local cache or the service, and from that data it
 * builds a CdnSelector that fills in the DispatchUrl and its index. A service request gets one
 * retry through the optional refresher after a 403. A failed load sets fetchFailed, after which
 * dispatch returns the plain target. reportResult and chooseIndex pass outcomes to the selector.
 * All three are synchronized on this object.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class UrlDispatcher implements Dispatcher {


    private String url;
    private String targetUrl;

    /**
     * Never cleared once set, so one failed or unparseable fetch turns off dispatching for the
     * life of this object.
     */
    private boolean fetchFailed = false;
    private DispatchCache cache;
    private CdnSelector selector;
    /**
     * In-memory copy. Once it is non-null, later dispatches return it without touching the cache
     * or the network.
     */
    private DispatchBean dispatchBean;
    private DispatchRefresher refresher;


    public UrlDispatcher(Context context, String url) {
        this.cache = new DispatchCache(context);
        setUrl(url);
    }

    private void setUrl(String url) {
        this.url = url;
        this.targetUrl = Uri.parse(url).getQueryParameter("url");
    }


    @Override
    public synchronized DispatchUrl dispatch(ConnectionProvider provider,
                                             DownloadStatsListener statsListener) {
        // The default answer is the configured URL with no host and index -1.
        DispatchUrl dispatchUrl = new DispatchUrl(url, null);
        if (TextUtils.isEmpty(targetUrl)) {
            //如果解释不出url参数，就直接返回url地址
            DebugLog.dispatch(0, 1000, url);

        } else {
            dispatchUrl.setUrl(targetUrl);
            //如果解析失败过，或者没有网络就直接返回targetUrl地址
            if (!fetchFailed && provider.isAvailable()) {
                DispatchBean dispatchBean = fetchDispatchBean(provider, statsListener, url, targetUrl);
                if (dispatchBean != null && selector != null) {
                    int index = selector.fillQualityInfo(dispatchUrl);
                    // A negative index deletes the stored rows for the target, so the next
                    // instance fetches fresh data. The in-memory bean and selector stay in use.
                    if (index < 0) {
                        cache.remove(targetUrl);
                        DebugLog.dispatch(0, 1002, url);
                    } else {
                        DebugLog.debug(dispatchUrl.toString());
                    }
                } else {
                    // Reached when no bean or selector was obtained, so the service is not asked
                    // again.
                    fetchFailed = true;
                }
            }
        }
        return dispatchUrl;
    }

    @Override
    public synchronized boolean reportResult(DispatchUrl dispatchUrl, int speed, long errorCode) {
        if (selector != null) {
            return selector.checkSpeed(dispatchUrl.getIndex(),
                    dispatchUrl.getUrl(), speed, errorCode);
        }
        return true;
    }

    private DispatchBean fetchDispatchBean(ConnectionProvider provider,
                                           DownloadStatsListener statsListener,
                                           String dispatchUrl,
                                           String targetUrl) {
        DispatchBean dispatchBean;
        // Looks in memory first, then the local cache, then the network.
        if (this.dispatchBean != null) {
            dispatchBean = this.dispatchBean;
        } else {
            dispatchBean = cache.load(targetUrl);
            if (dispatchBean != null) {
                DebugLog.info("DispatchBean from DB : " + dispatchBean.toString());
                // A cache hit reports status 3 with time -1. The network path reports 1 with the
                // fetch time on success and 2 on failure.
                reportStatus(statsListener, 3, -1);
            }
            if (dispatchBean == null) {
                // Clears any stored rows, such as expired ones, before fetching again, because
                // saves only append.
                cache.remove(targetUrl);
                HttpResult result = null;
                int count = 0;
                // Makes at most two requests. The second happens only after a 403, when a
                // refresher returned a non-empty host. Every other failure returns null right
                // after its attempt, so the loop ends only through break or return.
                while (count < 2) {
                    count++;
                    result = HttpFetcher.fetch(provider, dispatchUrl);
                    // Both 200 and 206 count as success, but only with a non-empty body.
                    if ((result.getStatusCode() == 200 || result.getStatusCode() == 206)
                            && !TextUtils.isEmpty(result.getContent())) {
                        //正常获取了调度数据
                        reportStatus(statsListener, 1, result.getCostTime());
                        break;
                    } else {
                        DebugLog.error("DispatchBean request error : " + result.getStatusCode() + " " + result.getContent());
                        // Reading the field into a local means a concurrent release cannot null it
                        // between the check and the call.
                        DispatchRefresher currentRefresher = refresher;
                        if (result.getStatusCode() == 403 && currentRefresher != null && count == 1) {

                            //cdn返回403时，重新获取调度地址，用新地址再请求一次
                            HostRequest hostRequest = new HostRequest(targetUrl);
                            HostBean hostBean = currentRefresher.refresh(hostRequest);
                            // The refresher must return a non-null HostBean; its host replaces the
                            // local dispatch URL for the retry.
                            dispatchUrl = hostBean.getHost();
                            if (!TextUtils.isEmpty(dispatchUrl)) {
                                // setUrl also changes this.url and recomputes the field targetUrl
                                // from the new address. The local targetUrl used below for parsing
                                // and caching keeps its old value.
                                setUrl(dispatchUrl);
                                continue;
                            }
                        }


                        DebugLog.dispatch(0, 1001, result.getStatusCode());
                        reportStatus(statsListener, 2, result.getCostTime());
                        return null;
                    }
                }
                //解析从调度服务请求到的数据
                dispatchBean = DispatchBean.parse(result.getContent(), targetUrl);
                if (dispatchBean != null) {
                    DebugLog.info("DispatchBean from server : " + dispatchBean.toString() + " " + result.getContent());
                    cache.save(dispatchBean);
                }
            }
            if (dispatchBean != null) {
                // Only a non-null bean produces a selector and is kept in memory. A null bean
                // leaves the memory copy null and the selector unchanged.
                selector = new CdnSelector(dispatchBean.getUrls());
            }
            this.dispatchBean = dispatchBean;
        }
        return dispatchBean;
    }


    /**
     * Does nothing when no listener is given.
     */
    private void reportStatus(DownloadStatsListener statsListener, int status, int time) {
        if (statsListener != null) {
            statsListener.setScheduleInfo(status, time);
        }
    }


    @Override
    public synchronized int chooseIndex(DispatchUrl dispatchUrl, int errorCode) {
        // Passes the failed URL's index and error code to the selector and returns its answer.
        // Returns -1 when no selector exists.
        if (selector != null) {
            return selector.reportError(dispatchUrl.getIndex(),
                    dispatchUrl.getUrl(), errorCode);
        }
        return -1;
    }


    /**
     * Drops the refresher and closes the cache's database helper; DispatchManager.unregister calls
     * this before removing the dispatcher.
     */
    public void release() {
        refresher = null;
        if (cache != null) {
            cache.close();
        }
    }

    public void setRefresher(DispatchRefresher refresher) {
        this.refresher = refresher;
    }
}
