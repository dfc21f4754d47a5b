package unnamed;

import com.danikula.videocache.ProxyCacheException;

/** Where a cache's bytes come from; its total length is known before caching starts. */
public interface SourceInfo {
    int getLength() throws ProxyCacheException;
}
