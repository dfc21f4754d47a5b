/*
 * Represents one downloaded byte range of a FileCache and runs the background thread that extends
 * it from an HttpSource. Readers call acquire, then call available with the offset they want.
 * available records the furthest offset, starts the thread when read-ahead is short and a reader
 * is attached, and reports how many bytes past that offset are already written. The thread fetches
 * from end in passes and writes each chunk through FileCache.write. It merges with the next slice
 * once it reaches its stop point, and it waits on a condition while read-ahead suffices. release
 * stops the thread at once when forced; otherwise the thread stops itself when no reader remains,
 * and repeated download errors make available throw.
 */
package unnamed;

import com.danikula.videocache.DispatchFailedException;
import com.danikula.videocache.ProxyCacheException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.EOFException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class FileSlice {

    /**
     * Returned by available when nothing is left past offset and this slice stops before the
     * source's full length.
     */
    public static final int READ_END = -1;
    /**
     * Returned by available when nothing is left past offset and this slice reaches the source's
     * full length.
     */
    public static final int READ_NOT_AVAILABLE = -2;
    /**
     * Passed with the start position to HttpSource.open on each read pass.
     */
    private static final int MAX_READ_AHEAD = 2 * 1024 * 1024;
    /**
     * Read-ahead counts as enough once end is this far, 500 KiB, past the furthest requested
     * offset.
     */
    private static final int READ_AHEAD_THRESHOLD = 500 * 1024;
    private static final int INITIAL_RETRY = 0;
    /**
     * awaitConsumer rechecks its conditions at least this often, so an idle stop is noticed
     * without a signal.
     */
    private static final int WAIT_TIMEOUT_MS = 1000;
    /**
     * From this many counted errors on, no reader thread is started and available throws.
     */
    private static final int MAX_ERRORS = 3;

    private static final Logger LOGGER = LoggerFactory.getLogger("FileSlice");

    /**
     * start..end is what is already written; end is the next position to fetch.
     */
    volatile int start;
    volatile int end;
    /**
     * Position where this slice stops fetching: the next slice's start or the source's total
     * length, as FileCache sets it.
     */
    volatile int sourceLength;
    private volatile Thread sourceThread;
    /**
     * Furthest offset passed to available; read-ahead is measured from it.
     */
    private volatile int maxRequested;
    private volatile boolean stopped;
    private     SourceInfo source;
    private     FileCache cache;

    private AtomicInteger readers = new AtomicInteger(0);
    /**
     * Time the last reader left, or -1 while readers are attached or after a stop.
     */
    private volatile long idleSince = -1;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();


    private volatile int errorCount = 0;
    /**
     * Reset to INITIAL_RETRY each time the thread starts with the network available.
     */
    private int retryCount = 0;

    public FileSlice(int start, int end) {
        this.start = start;
        this.end = end;
    }


    public void attach(SourceInfo source, FileCache cache) {
        this.source = source;
        this.cache = cache;
    }

    public boolean isComplete() {
        return end >= sourceLength;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Clearing idleSince cancels a pending idle stop.
     */
    public void acquire() {
        readers.incrementAndGet();
        idleSince = -1;
    }

    /**
     * When the last reader leaves, force stops the thread now; otherwise the idle time is recorded
     * for shouldStopReading.
     */
    public void release(boolean force) {
        int count = readers.decrementAndGet();
        if (count <= 0) {
            if (force) {
                stopSourceReader();
            } else if (!stopped) {
                idleSince = System.currentTimeMillis();
            }
        }
    }


    private final Runnable sourceRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.debug("Read Source Thread start " + FileSlice.this);
            HttpSource dataSource = (HttpSource) source;
            if (dataSource.isNetworkAvailable()) {
                retryCount = INITIAL_RETRY;
                // Each pass reads until the stream ends, an error occurs or a stop is requested.
                // The loop ends when the slice reaches its stop point or no reader is attached;
                // otherwise it waits for consumers to catch up.
                while (!stopped) {
                    readSlice();
                    if (checkEnd() || shouldStopReading(true)) {
                        break;
                    }
                    awaitConsumer();
                }
                // Cleared on exit so that ensureSourceReader starts a fresh thread next time.
                sourceThread = null;
                idleSince = -1;
                DebugLog.debug("Read Source Thread stop:1 " + FileSlice.this);
                DebugLog.info("stopSourceReader");
            } else {
                // Without network no pass runs: the owner is released, one error is counted and
                // the slice is stopped.
                if (dataSource.getOwner() != null) {
                    dataSource.getOwner().release();
                }
                onDownloadError(null, false);
                DebugLog.debug("Read Source Thread stop:0 " + FileSlice.this);
                markStopped();
                sourceThread = null;
            }
        }

        private int readSlice() {
            int totalRead = 0;
            // Each pass uses its own copy of the shared source, which the finally block closes.
            HttpSource dataSource = new HttpSource((HttpSource) source);
            try {
                dataSource.open(end, MAX_READ_AHEAD);
                byte[] buffer = new byte[8 * 1024];
                int bytesToRead = buffer.length;
                while (true) {
                    int left = sourceLength - end;
                    // Clamped so that no bytes past sourceLength are fetched: end 995 with
                    // sourceLength 1000 reads 5.
                    if (left < bytesToRead) {
                        bytesToRead = left;
                    }
                    if (bytesToRead == 0) {
                        break;
                    }
                    int readBytes = dataSource.read(end, buffer, bytesToRead);
                    if (readBytes != -1 && !stopped) {
                        errorCount = 0;
                        // Each chunk is written at end before end advances, so end only covers
                        // bytes already in the file.
                        cache.write(end, buffer, readBytes);
                        end += readBytes;
                        totalRead += readBytes;
                        if (checkEnd() || shouldStopReading(false)) {
                            markStopped();
                            break;
                        }
                    } else {
                        break;
                    }
                }

                DebugLog.debug("download one slice " + totalRead + " " + end + " " + stopped);
                // A pass that fetched nothing while still running is reported as end of stream and
                // stops the slice.
                if (!stopped && totalRead == 0) {
                    dataSource.reportError(new EOFException(), end, 1);
                    markStopped();
                }

            } catch (Throwable e) {
                e.printStackTrace();
                // Only errors that onDownloadError counts stop the slice; other exceptions leave
                // it running, so the run loop tries another pass.
                if (onDownloadError(e, dataSource.isNetworkAvailable())) {
                    markStopped();
                }
            } finally {
                try {
                    dataSource.close();
                } catch (ProxyCacheException e) {
                    e.printStackTrace();
                }
            }
            return totalRead;
        }


        private void markStopped() {
            stopped = true;
        }
    };

    private boolean shouldStopReading(boolean force) {
        // True when stopped, or when no reader is attached and either force is set or the last
        // reader left over 1000 ms ago.
        return stopped || (readers.get() <= 0 && (force || idleSince > 0 && System.currentTimeMillis() - idleSince > 1000));
    }


    public synchronized int available(int offset, int size) throws ProxyCacheException {
        // A new furthest offset wakes the waiting thread, since read-ahead may now be short.
        if (offset > maxRequested) {
            maxRequested = offset;
            signalWaiters();
        }
        ensureSourceReader();
        int result;
        // Example: with end 1000, offset 900 and size 8192 on an incomplete slice, a stopped slice
        // returns 100, and a slice still fetching with fewer than three errors returns 0.
        if (offset + size > end) {
            if (isComplete()) {
                if (offset >= end) {
                    // With nothing left past offset, READ_END is returned when this slice stops
                    // before the source's full length, and READ_NOT_AVAILABLE when it reaches it.
                    if (sourceLength != source.getLength()) {
                        result = READ_END;
                    } else {
                        result = READ_NOT_AVAILABLE;
                    }
                } else {
                    result = (end - offset);
                }
            } else if (stopped && (offset < end)) {
                result = (end - offset);
            } else if (errorCount >= MAX_ERRORS) {
                cache.notifyFinished();
                throw new ProxyCacheException("Error reading source " + errorCount + " times");
            } else {
                result = 0;
            }
        }else{
            result=size;
        }
        return result;
    }

    private void ensureSourceReader() {
        // A thread is needed only while errors stay below the limit, read-ahead is short and a
        // reader is attached.
        if (errorCount < MAX_ERRORS && !isReadAheadEnough() && readers.get() > 0) {
            // A thread already told to stop is joined first, so the old thread finishes before a
            // new one starts.
            if (stopped && sourceThread != null) {
                try {
                    long now = System.currentTimeMillis();
                    sourceThread.join();
                    DebugLog.debug("wait for Read Source Thread stop " + (System.currentTimeMillis() - now));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sourceThread = null;
            }
            if (sourceThread == null) {
                stopped = false;
                DebugLog.info("start sourceReader");
                sourceThread = new Thread(sourceRunnable, "Source reader for" + source);
                sourceThread.start();
            }
        }
    }

    private boolean isReadAheadEnough() {
        // Example: with maxRequested 100000 and end 700000, 600000 >= 512000, so read-ahead is
        // enough.
        return (end - maxRequested) >= READ_AHEAD_THRESHOLD || end >= sourceLength;
    }

    private void awaitData(int start, int size) {
        lock.lock();
        try {
            while (!stopped && !isComplete() && end < start + size) {
                condition.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Parks the reader thread while read-ahead suffices; available and stopSourceReader wake it,
     * and the one-second timeout rechecks the idle stop.
     */
    private void awaitConsumer() {
        lock.lock();
        try {
            while (!stopped && isReadAheadEnough() && !shouldStopReading(false)) {
                condition.await(WAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    private void signalWaiters() {
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }


    /**
     * Clamps end to the stop point and merges this slice with the one that follows.
     */
    private boolean checkEnd() {
        boolean isEnd = false;
        if (end >= sourceLength) {
            end = sourceLength;
            cache.mergeSlice(this);
            isEnd = true;
        }
        return isEnd;
    }


    private boolean onDownloadError(Throwable t, boolean isNet) {
        boolean error = false;
        // Only a null cause or DispatchFailedException is counted and returns true, which makes
        // the caller stop; any other exception returns false.
        if (t == null || t instanceof DispatchFailedException) {
            DebugLog.info("onDownloadError retryCount " + retryCount + " errorCount " + errorCount + ", start = " + start + " , end " + end + " , canNetWorking " + isNet + " ");
            if (t != null) {
                DebugLog.info("onDownloadError " + maxRequested + " " + t.getMessage());
            }
            if (isNet) { //当前网络可用

                errorCount++;
            } else { //当前网络不可用
                if (retryCount >= 0) {
                    retryCount = 0;
                    errorCount++;
                } else {
                    if (start == 0 && end == 0) {
                        errorCount++;
                    } else {
                        retryCount++;
                    }
                }

            }
            error = true;
        }
        return error;
    }


    /**
     * Sets the flag that the thread checks between chunks and wakes awaitConsumer so it can exit;
     * calls after the first do nothing.
     */
    public void stopSourceReader() {
        if (!stopped) {
            idleSince = -1;
            stopped = true;
            signalWaiters();
            DebugLog.info("stopSourceReader : shutdown");
        }
    }

}
