package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Which parts of a url's source are cached, as percent ranges [from, to], merged. */
public class CacheInfo {
    private String url;
    private File file;
    private final List<int[]> ranges = new ArrayList<>();

    public synchronized void clear() {
        ranges.clear();
        url = null;
        file = null;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** Adds [from, to]; true when the cached ranges changed. */
    public synchronized boolean addRange(int from, int to) {
        if (to <= from) {
            return false;
        }
        int start = from;
        int end = to;
        List<int[]> merged = new ArrayList<>();
        boolean changed = true;
        for (int[] range : ranges) {
            if (range[1] < start || range[0] > end) {
                merged.add(range);
            } else {
                if (range[0] <= start && range[1] >= end) {
                    changed = false;
                }
                start = Math.min(start, range[0]);
                end = Math.max(end, range[1]);
            }
        }
        if (!changed) {
            return false;
        }
        int position = 0;
        while (position < merged.size() && merged.get(position)[0] < start) {
            position++;
        }
        merged.add(position, new int[]{start, end});
        ranges.clear();
        ranges.addAll(merged);
        return true;
    }

    /** The cached ranges, each {from, to} in percent, in order. */
    public synchronized List<int[]> getRanges() {
        return new ArrayList<>(ranges);
    }

    /** Percent of the source cached. */
    public synchronized int getPercent() {
        int sum = 0;
        for (int[] range : ranges) {
            sum += range[1] - range[0];
        }
        return sum;
    }
}
