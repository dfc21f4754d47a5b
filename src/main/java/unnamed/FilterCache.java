/*
 * Keeps lists of GPU filters keyed by integer id on a shared offscreen GL surface, and reuses them
 * across requests while the cache is enabled and the GL context is shared. A single instance from
 * checkNotStarted counts its users in the static refCount. startGLThread increments the count and
 * starts the thread when cacheSize is positive; stopGLThread decrements it and, at zero, clears
 * the cache and stops the thread. Filters entering the cache go through activateFilters and
 * leaving filters through deactivateFilters, and both queue GL work on the renderer.
 */
package unnamed;

import android.content.Context;

import com.renvozo.realtime.filter.GPUImageFilter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterCache extends OffscreenSurface {
    private static FilterCache instance = null;
    private static int refCount = 0;

    private int cacheSize = 0;
    private boolean cacheEnabled = false;
    protected int bufferWidthHint = 0;
    protected int bufferHeightHint = 0;
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    private LinkedHashMap<Integer, List<GPUImageFilter>> filterCache = new LruFilterMap<Integer, List<GPUImageFilter>>();

    // Access-ordered map that releases the least recently used filters once it grows past cacheSize.
    class LruFilterMap<K, V> extends LinkedHashMap<K, V> {
        /**
         * The third argument true makes iteration follow access order, so a get in getFilters
         * marks that id as most recently used.
         */
        public LruFilterMap() {
            super(16, 0.75f, true);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            boolean ret = false;
            // Runs after every put. For example, with cacheSize 2, adding a third id makes the
            // size 3, so the least recently used list is deactivated and dropped.
            if (size() > cacheSize) {
                final List filters = (List) eldest.getValue();
                deactivateFilters(filters);
                ret = true;
            }
            return ret;
        }
    }

    private FilterCache() {
        setRenderer(new OffscreenRenderer());
        setContextFactory(new ShareContextFactory());
    }

    public static synchronized FilterCache checkNotStarted() {
        if (instance == null) {
            instance = new FilterCache();
        }
        return instance;
    }

    /**
     * A size below 1 disables caching, empties the map and stops the GL thread if users remain. A
     * positive size restarts the thread for active users and enables caching.
     */
    public void setCacheSize(int size) {
        synchronized (this) {
            if (size < 1) {
                this.cacheSize = 0;
                cacheEnabled = false;
                clearCache();
                if (refCount > 0) {
                    super.stopGLThread();
                }
            } else {
                if (refCount > 0) {
                    super.startGLThread();
                }
                this.cacheSize = size;
                cacheEnabled = true;
            }
        }
    }

    public int getCacheSize() {
        return cacheSize;
    }

    @Override
    public void onPause() {
        synchronized (this) {
            super.onPause();
        }
    }

    @Override
    public void startGLThread() {
        synchronized (this) {
            if (cacheSize > 0) {
                cacheEnabled = true;
                super.startGLThread();
            }
            ++refCount;
        }
    }

    @Override
    public void stopGLThread() {
        synchronized (this) {
            --refCount;
            if (refCount == 0) {
                clearCache();
                super.stopGLThread();
                cacheEnabled = false;
            }
        }
    }

    @Override
    public void onResume() {
        synchronized (this) {
            super.onResume();
        }
    }

    public List<GPUImageFilter> getFilters(Context context, Integer id) {
        synchronized (this) {
            List<GPUImageFilter> filters;
            // A fresh list is built whenever reuse is impossible. putFilters stores it only when
            // sharing and caching are both on, so otherwise every call creates new filters.
            if (!ShareContextFactory.isContextShared() || !cacheEnabled || filterCache == null || !filterCache.containsKey(id)) {
                filters = FilterFactory.createFilters(context, id);
                putFilters(id, filters);
            } else {
                filters = filterCache.get(id);
            }
            return filters;
        }
    }

    @Deprecated
    public void removeFilters(Context context, Integer id) {
        synchronized (this) {
            // Eviction happens only once the map is at or above capacity; below that, the entry
            // stays cached.
            if (cacheEnabled && filterCache != null && filterCache.size() >= cacheSize) {
                evictFilters(id);
            }
        }
    }

    protected void putFilters(Integer id, List<GPUImageFilter> filters) {
        if (ShareContextFactory.isContextShared() && cacheEnabled && filterCache != null && filters != null) {
            filterCache.put(id, filters);
            activateFilters(filters);
        }
    }

    protected void evictFilters(Integer id) {
        final List filters = filterCache.remove(id);
        if (filters != null) {
            deactivateFilters(filters);
        }
    }

    protected void activateFilters(List<GPUImageFilter> filters) {
        for (final GPUImageFilter filter : filters) {
            filter.setDestroyed(true);
            // onReset runs through the renderer's event queue, and a render is requested once per
            // filter.
            renderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    filter.onReset();
                }
            });
            requestRender();
        }
    }

    protected void deactivateFilters(List<GPUImageFilter> filters) {
        for (final GPUImageFilter filter : filters) {
            filter.setDestroyed(false);
            renderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    filter.destroyIfNeeded(true);
                }
            });
        }
    }

    protected void clearCache() {
        if (filterCache != null) {
            // Every cached list is deactivated before the map is cleared, because clear does not
            // call removeEldestEntry.
            for (Map.Entry<Integer, List<GPUImageFilter>> entry : filterCache.entrySet()) {
                List<GPUImageFilter> filters = entry.getValue();
                deactivateFilters(filters);
            }
            filterCache.clear();
        }
    }
}
