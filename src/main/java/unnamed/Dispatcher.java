/*
 * Contract for producing a DispatchUrl to download from and for reporting results and errors back
 * against that URL.
 */
package unnamed;

/**
 * @Description 文件下载调度器
 */
public interface Dispatcher {
    DispatchUrl dispatch(ConnectionProvider provider, DownloadStatsListener statsListener);

    boolean reportResult(DispatchUrl dispatchUrl, int code, long started);

    int chooseIndex(DispatchUrl dispatchUrl, int errorCode);
}
