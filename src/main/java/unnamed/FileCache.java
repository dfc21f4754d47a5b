/*
 * Caches one source's bytes in a local file and tracks which ranges are present as an ordered list
 * of FileSlice objects. Until every range is present, bytes go to name.download, which is opened
 * read-write. The ranges are saved to and loaded from name.slice through RangeFileStore. Once the
 * slices run without gaps from 0 to the source length, complete() deletes the slice file, renames
 * the working file to its final name and reopens it read-only. getSlice finds or opens the slice
 * for a requested position; slices write through write() and call mergeSlice when they reach their
 * stop point, and close() stops their readers before completing. lock guards the slice list, the
 * synchronized methods guard the open file, and progress reaches an optional CacheListener as
 * whole-percent ranges.
 */
package unnamed;

import com.danikula.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * {@link Cache} that uses file for storing data.
 *
 */
public class FileCache implements Cache {


    /**
     * Suffix of the working file that receives bytes until every range is present; isCompleted
     * looks for it in cacheFile's name.
     */
    private static final String DOWNLOAD_SUFFIX = ".download";
    /**
     * Suffix of the file where RangeFileStore keeps the ranges of an unfinished download between
     * sessions.
     */
    private static final String SLICE_SUFFIX = ".slice";


    /**
     * Starts as the .download file unless the final file already exists; complete() replaces it
     * with the renamed final file.
     */
    public File cacheFile;
    private RandomAccessFile randomAccessFile;
    private CacheListener listener;
    private CacheInfo cacheInfo;
    private final CompletionCallback completionCallback;
    /**
     * Set only when the final file was missing at construction, which is also the only case where
     * complete() reads it.
     */
    private String slicePath;

    private SourceInfo source;
    private int sourceLength;
    /**
     * Largest gap, 512 KiB, that getSlice lets an existing slice's reader fill before it opens a
     * new slice at the requested position.
     */
    private static int sliceSize = 512 * 1024;

    /**
     * Kept ordered by start, which the binary search in findSliceIndex relies on; getSlice inserts
     * new slices in place to keep that order.
     */
    private ArrayList<FileSlice> slices;

    private final Object lock = new Object();


    public FileCache(File file, CompletionCallback completionCallback,
                     SourceInfo source) throws ProxyCacheException {
        try {
            if (completionCallback == null) {
                throw new NullPointerException();
            }
            // The owner status is set to -1 before any check, so a failure below leaves it at -1.
            notifyStarted(source);
            this.completionCallback = completionCallback;
            DirectoryUtils.ensureDirectory(file.getParentFile());
            // An existing final file means an earlier session finished the download.
            boolean complete = file.exists();
            sourceLength = source.getLength();
            // A zero or negative total length leaves nothing to slice, so construction fails.
            if (sourceLength <= 0) {
                throw new ProxyCacheException("Error using file " + file + " invalid fileSize");
            }
            this.source = source;
            initSlices(file, complete);
            boolean finished = complete && (slices.size() > 0);
            notifyAvailability(finished);
            // A finished cache reads the final file read-only; otherwise all writes go to the
            // .download file.
            cacheFile = finished ? file : new File(file.getParentFile(), file.getName() + DOWNLOAD_SUFFIX);
            randomAccessFile = new RandomAccessFile(cacheFile, finished ? "r" : "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("Error using file " + file + " as disc cache", e);
        }
    }


    /**
     * Builds the slice list: one slice over the whole final file, or the ranges saved for an
     * unfinished download, or an empty list.
     */
    private void initSlices(File file, boolean complete) {
        if (!complete) {//slice file
            File slicefile = new File(file.getParentFile(), file.getName() + SLICE_SUFFIX);
            File downloadFile = new File(file.getParentFile(), file.getName() + DOWNLOAD_SUFFIX);
            slicePath = slicefile.getAbsolutePath();
            // Saved ranges are loaded only when the working file holds data; an empty or missing
            // working file starts with no slices.
            if (downloadFile.length() > 0) {
                slices = RangeFileStore.load(slicefile, sourceLength + (int) downloadFile.length());
            } else {
                slices = new ArrayList<>();
            }
            if (slices.size() == 0 && slicefile.exists()) {//delete bad slice file
                VideoCacheFileUtils.forceDelete(slicefile);
            }
        } else {
            slices = new ArrayList<>();
            // A finished file is a single slice covering all of its bytes.
            slices.add(new FileSlice(0, (int) file.length()));
        }
        //set slice end
        for (int i = 0; i < slices.size(); i++) {
            // Each slice stops where the next one begins, and the last stops at the total length;
            // slices starting at 0 and 300 with length 1000 get stops 300 and 1000.
            FileSlice slice = slices.get(i);
            if (i == slices.size() - 1) {
                slice.sourceLength = sourceLength;
            } else {
                FileSlice nextSlice = slices.get(i + 1);
                slice.sourceLength = nextSlice.start;
            }
        }
    }


    /**
     * Reports 2 to the HttpSource owner when finished, 1 when some ranges are already saved, and 0
     * otherwise; other source types get no status.
     */
    private void notifyAvailability(boolean complete) {
        if (source instanceof HttpSource) {
            HttpSource dataSource = (HttpSource) source;
            if (dataSource.getOwner() != null) {
                int status = 0;
                if (complete) {
                    status = 2;
                } else if (slices.size() > 0) {
                    status = 1;
                }
                dataSource.getOwner().setStatus(status);
            }
        }
    }

    private void notifyStarted(SourceInfo source) {
        if (source instanceof HttpSource) {
            HttpSource dataSource = (HttpSource) source;
            if (dataSource.getOwner() != null) {
                dataSource.getOwner().setStatus(-1);
            }
        }
    }


    public FileCache(File file, SourceInfo source) throws ProxyCacheException {
        this(file, new NoOpFileCleaner(), source);
    }


    /**
     * Points cacheInfo at this file and url, then publishes the ranges already present; write()
     * depends on cacheInfo existing whenever a listener is set, and this method ensures it does.
     */
    public void registerListener(CacheListener listener, String url) {
        this.listener = listener;
        if (this.cacheInfo == null) {
            this.cacheInfo = new CacheInfo();
        }
        this.cacheInfo.clear();
        this.cacheInfo.setFile(this.cacheFile);
        this.cacheInfo.setUrl(url);
        this.publishProgress(this.cacheInfo);
    }

    @Override
    public synchronized int getLength() throws ProxyCacheException {
        try {
            // Length of the file on disk, which includes any unfilled gaps left between slices.
            return (int) randomAccessFile.length();
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading length of file " + cacheFile, e);
        }
    }

    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            // Offsets are absolute source positions, because each slice writes its bytes at their
            // source position; the result is -1 past the end of the file.
            randomAccessFile.seek(offset);
            int read = randomAccessFile.read(buffer, 0, length);
            return read;
        } catch (IOException e) {
            throw new ProxyCacheException(String.format("Error reading %d bytes with offset %d from file[%d bytes] to buffer[%d bytes]",
                    length, offset, getLength(), buffer.length), e);
        }
    }

    private void ensureSliceRange(int offset, int length) {
        int p = offset;
        int len = length;
        while (len > 0) {
            int index = findSliceIndex(p);
            if (index == -1 || slices.get(index).end < p) {
                describeSlices();
                break;
            }
            FileSlice slice = slices.get(index);
            len -= slice.end - p;
            p = slice.end + 1;
        }
    }


    private String describeSlices() {
        String result = "";
        for (int i = 0; i < slices.size(); i++) {
            FileSlice slice = slices.get(i);
            result += slice.start + " " + slice.end + " " + slice.sourceLength + "\n";
        }
        return result;
    }


    @Override
    public void flush(byte[] buffer, int length) throws ProxyCacheException {
    }


    @Override
    public synchronized void write(int offset, byte[] buffer, int length) throws ProxyCacheException {
        try {
            // Once the file carries its final name, writes are refused.
            if (isCompleted()) {
                throw new ProxyCacheException("Error append cache: cache file " + cacheFile + " is completed!");
            }
            // Seeking lets slices write at their own positions in any order.
            randomAccessFile.seek(offset);
            randomAccessFile.write(buffer, 0, length);
            // The listener is told only when addRange reports a change in the percentage ranges.
            if (listener != null && this.cacheInfo.addRange(toPercent(offset), toPercent(offset + length))) {
                listener.onCacheChanged(this.cacheInfo);
            }
        } catch (IOException e) {
            throw new ProxyCacheException(String.format("Error writing %d bytes to %s from buffer with size %d", length, randomAccessFile, buffer.length), e);
        }
    }


    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            // Readers are told to stop first; complete() then either finalizes the file or saves
            // the ranges, the file is closed, and the callback gets whichever file is current.
            releaseSlices();
            complete();
            randomAccessFile.close();
            completionCallback.onComplete(cacheFile);
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing file " + cacheFile, e);
        }
    }

    @Override
    public synchronized void complete() throws ProxyCacheException {
        if (!isCompleted()) {
            // Fully downloaded: the slice file is no longer needed, and the working file becomes
            // the final file.
            if (isFullyDownloaded()) {//complete file
                VideoCacheFileUtils.forceDelete(new File(slicePath));//delete slice

                String downloadFileName = cacheFile.getName();
                // Stripping the suffix turns name.download back into name.
                String completeFileName = downloadFileName.substring(0, downloadFileName.length() -
                        DOWNLOAD_SUFFIX.length());
                File completeFile = new File(cacheFile.getParentFile(), completeFileName);
                if (!cacheFile.renameTo(completeFile)) {//download finished
                    throw new ProxyCacheException("Error renaming file " + cacheFile + " to " +
                            completeFile + " for completion!");
                }
                cacheFile = completeFile;
                try {
                    randomAccessFile.close();
                    // The file is reopened read-only under its new name; isCompleted is now true,
                    // so write() refuses further data.
                    randomAccessFile = new RandomAccessFile(cacheFile, "r");
                } catch (IOException e) {
                    throw new ProxyCacheException("Error opening " + cacheFile + " as disc cache", e);
                }
            } else if (cacheFile.length() > 0) {//save slice file
                // Partial download: the ranges are saved so that a later FileCache can resume them
                // in initSlices.
                RangeFileStore.save(slices, slicePath, sourceLength + (int) cacheFile.length());
            }
        }
    }


    @Override
    public synchronized boolean isCompleted() {
        // Completion is read from the file name, not from the slices.
        return !isDownloadFile(cacheFile);
    }

    public File getFile() {
        return cacheFile;
    }

    private boolean isDownloadFile(File file) {
        return file.getName().endsWith(DOWNLOAD_SUFFIX);
    }


    /**
     * Returns the slice that should serve reads at start, opening a new one when none is close
     * enough, and returns null only when there is no slice list.
     */
    public FileSlice getSlice(int start) {
        FileSlice result = null;
        if (slices != null) {
            FileSlice nextSlide = null;
            synchronized (lock) {
                int index = findSliceIndex(start);
                if (index != -1) {
                    result = slices.get(index);
                    if (index + 1 < slices.size()) {
                        nextSlide = slices.get(index + 1);
                    }
                }
                // A new slice is opened when no slice starts at or before start, or when the found
                // slice ends more than sliceSize before it. For example, with slice 0..100000 and
                // start 700000, 624288 < 700000, so a new slice opens; start 600000 reuses the
                // existing slice, whose reader fills the gap.
                if (result == null || result.end + sliceSize < start) {
                    FileSlice slice = new FileSlice(start, start);
                    // The new slice stops where the following slice starts, and the preceding
                    // slice is cut to stop at start, so its reader ends where the new slice
                    // begins.
                    slice.sourceLength = nextSlide == null ? sourceLength : nextSlide.start;
                    if (result != null) {
                        result.sourceLength = start;
                    }
                    // index + 1 is 0 when no slice was found, which puts the new slice first.
                    slices.add(index + 1, slice);
                    result = slice;
                }
                // Attached on every call, so each returned slice can reach this cache and the
                // source.
                result.attach(source, this);
            }
        }
        return result;
    }


    /**
     * Binary search for the last slice whose start is at or before start; returns -1 when the list
     * is empty or start precedes every slice.
     */
    private int findSliceIndex(int start) {
        synchronized (lock) {
            if (slices == null || slices.isEmpty()) {
                return -1;
            }
            int left = 0;
            int right = slices.size() - 1;
            int index = -1;
            while (left <= right) {
                int middile = (left + right) / 2;
                FileSlice curSlide = slices.get(middile);
                FileSlice nextSlide = null;
                if (middile + 1 < slices.size()) {
                    nextSlide = slices.get(middile + 1);
                }
                // Example: with starts 0, 300 and 800 and start 500, the middle index 1 has 300 <=
                // 500 < 800, so 1 is returned.
                if (curSlide.start <= start && ((nextSlide == null) || (nextSlide.start > start))) {
                    index = middile;
                    break;
                } else if (start < curSlide.start) {
                    right = middile - 1;
                } else {
                    left = middile + 1;
                }
            }
            return index;
        }
    }


    private boolean isFullyDownloaded() {
        boolean result = false;
        if (sourceLength > 0 && !slices.isEmpty() && slices.get(0).start == 0) {
            FileSlice lastSlice = slices.get(0);
            int k = 1;
            if (slices.size() > 1) {
                while (k < slices.size()) {
                    FileSlice slice = slices.get(k);
                    if (lastSlice.end == slice.start) {
                        // With several slices, each must end exactly where the next starts and the
                        // last must end exactly at sourceLength; 0..300 and 300..1000 with length
                        // 1000 pass.
                        if (k == (slices.size() - 1) && slice.end == sourceLength) {
                            result = true;
                            break;
                        }
                    } else {
                        break;
                    }
                    k++;
                    lastSlice = slice;
                }
            } else {
                // A lone slice starting at 0 passes once it reaches or passes the total length.
                if (lastSlice.getEnd() >= sourceLength) {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * Called by a slice that has reached its stop point, to absorb the slices that follow it
     * without a gap.
     */
    public void mergeSlice(FileSlice slice) {
        synchronized (lock) {
            //merge forward
            int index = slices.indexOf(slice);
            int k = index + 1;
            // removing the merged slice shifts the next one to index k
            while (k < slices.size()) {
                FileSlice next = slices.get(k);
                // Example: slice 0..300 that has reached 300, followed by 300..700, becomes one
                // slice 0..700, and the loop goes on with the merged slice.
                if (next.start == slice.end) {
                    next.start = slice.start;
                    slices.remove(k - 1);
                    slice = next;
                } else {
                    break;
                }
            }
        }
    }


    /**
     * Signals every slice's reader to stop, with the list held so that no slice is inserted
     * meanwhile.
     */
    private void releaseSlices() {
        synchronized (lock) {
            for (int i = 0; i < slices.size(); i++) {
                FileSlice slice = slices.get(i);
                slice.stopSourceReader();
            }
        }
    }

    public void publishProgress(CacheInfo info) {
        if (this.sourceLength > 0) {
            boolean changed = false;
            synchronized (lock) {
                for (int i = 0; i < slices.size(); i++) {
                    FileSlice slice = slices.get(i);
                    // Empty slices add no range but still count as a change, so the listener is
                    // told whenever the list is not empty.
                    if (slice.start < slice.end) {
                        info.addRange(toPercent(slice.start), toPercent(slice.end));
                    }
                    changed = true;
                }
                if (changed && listener != null) {
                    listener.onCacheChanged(info);
                }

            }

        }
    }


    private int toPercent(int pos) {
        // Truncates to a whole percent: byte 250 of 1000 gives 25, and a non-positive length gives
        // 0.
        return this.sourceLength <= 0 ? 0 : (int) (((float) pos / this.sourceLength) * 100);
    }


    /**
     * Deletes the .slice and .download companions of a final path and leaves the final file in
     * place; the result reports only the .download deletion.
     */
    public static boolean deleteCacheFiles(File file) {
        File slicefile = new File(file.getParentFile(), file.getName() + SLICE_SUFFIX);
        File downloadFile = new File(file.getParentFile(), file.getName() + DOWNLOAD_SUFFIX);
        VideoCacheFileUtils.forceDelete(slicefile);
        return VideoCacheFileUtils.forceDelete(downloadFile);
    }

    /**
     * Once set, later notifyFinished calls skip the listener.
     */
    private volatile boolean stopped = false;

    public void notifyFinished() {
        if (!stopped) {
            stopped = true;
            if (listener != null) {
                listener.onCacheFinished();
            }
        }
    }
}
