/*
 * Reads and writes address bytes by offset; complete marks the whole source as stored, and
 * isCompleted reports it.
 */
package unnamed;

import com.danikula.videocache.ProxyCacheException;

/** Storage of a source's bytes at their offsets. */
public interface Cache {

    int getLength() throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void flush(byte[] buffer, int length) throws ProxyCacheException;

    void write(int offset, byte[] buffer, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    boolean isCompleted();
}
