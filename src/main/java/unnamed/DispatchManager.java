/*
 * Process-wide registry, keyed by category, that lazily creates one UrlDispatcher and one
 * DownloadStats recorder per category. register creates each object only when its flag is set and
 * none exists yet, so repeated calls keep the first instance. unregister releases the dispatcher's
 * cache and drops both entries. getDispatcher and getRecorder return null for categories that are
 * not registered.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载调度管理，负责按分类持有 UrlDispatcher 和统计记录
 */
public class DispatchManager {
    private static DispatchManager instance;

    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static DispatchManager getInstance() {
        if (instance == null) {
            instance = new DispatchManager();
        }
        return instance;
    }

    /**
     * The category is also passed to UrlDispatcher as its dispatch URL, so it must be a URL that
     * Uri can parse. ConcurrentHashMap rejects null keys, so a null category throws
     * NullPointerException in register and in the lookups.
     */
    private Map<String, UrlDispatcher> dispatchers = new ConcurrentHashMap<>();
    private Map<String, DownloadStatsListener> recorders = new ConcurrentHashMap<>();


    public void register(Context context, boolean withRecorder, boolean withUrlDispatcher, String category) {
        if (withUrlDispatcher) {
            UrlDispatcher dispatcher = dispatchers.get(category);
            if (dispatcher == null) {
                dispatcher = new UrlDispatcher(context, category);
                dispatchers.put(category, dispatcher);
            }
        }

        if (withRecorder) {
            DownloadStatsListener recorder = recorders.get(category);
            if (recorder == null) {
                recorder = new DownloadStats();
                recorders.put(category, recorder);
            }
        }
    }


    public void unregister(String category) {
        UrlDispatcher dispatcher = getDispatcher(category);
        if (dispatcher != null) {
            dispatcher.release();
            dispatchers.remove(category);
        }

        DownloadStatsListener recorder = getRecorder(category);
        if (recorder != null) {
            recorders.remove(category);
        }

    }

    public UrlDispatcher getDispatcher(String category) {
        return dispatchers.get(category);
    }

    public DownloadStatsListener getRecorder(String category) {
        return recorders.get(category);
    }

    public static void setDebug(boolean debug) {
        DebugLog.setEnabled(debug);
    }

}
