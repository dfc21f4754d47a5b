/*
 * Persists dispatch data per source through UrlBeanDao. load rebuilds a DispatchBean from the
 * stored rows, and save writes one row per UrlBean.
 */
package unnamed;

import android.content.Context;

/**
 * 负责将调度数据保存到数据库
 */
public class DispatchCache {

    private UrlBeanDao db;

    public DispatchCache(Context context) {
        db = new UrlBeanDao(context);
    }


    /**
     * Returns null when the DAO yields no unexpired rows for the source.
     */
    public DispatchBean load(String source) {

        UrlBean[] urls = db.getUrlsBySource(source);
        if (urls != null) {
            return new DispatchBean(source, urls);
        }
        return null;
    }

    /**
     * Only appends rows and never clears old ones. UrlDispatcher removes the source before
     * fetching replacement data.
     */
    public void save(DispatchBean dispatchBean) {
        db.saveUrls(dispatchBean.getSource(), dispatchBean.getUrls());
    }

    public void remove(String source) {
        if (source != null) {
            db.deleteBySource(source);
        }
    }

    public void close() {
        db.close();
    }

}
