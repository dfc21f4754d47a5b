/*
 * LRU timing cache that writes each evicted entry as a formatted line to a file through
 * FileLogger. Keys are expected in the form name_millis: formatEntry splits at the last underscore
 * and renders the millis part as a local date-time.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileTimingCache extends TimingCache {
    String filePath;

    @Override
    protected void entryRemoved(boolean evicted, String key, Long oldValue, Long newValue) {
        writeEntry(evicted, key, oldValue, newValue);
    }

    public FileTimingCache(int maxSize, String filePath) {
        super(maxSize);
        this.filePath = filePath;
    }

    protected void writeEntry(boolean evicted, String key, Long oldValue, Long newValue) {
        // Only evictions are logged; explicit removals and replacements go straight to the base
        // callback.
        if (evicted) {
            FileLogger fileLogger = FileLogger.getInstance();
            try {
                fileLogger.appendLine(new File(filePath), formatEntry(key, oldValue));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    protected String formatEntry(String key, Long value) {
        String[] keys = new String[2];

        // Example: key "img_x_1000" splits into "img_x" and "1000"; a key with no underscore gives
        // index -1, and substring(0, -1) throws.
        int index = key.lastIndexOf("_");
        keys[0] = key.substring(0, index);
        keys[1] = key.substring(index + 1);

        return formatTime(keys[1]) + " : " + keys[0] + " ; Time Consumed : " + value + " ms;\n\n";
    }

    private String formatTime(String key) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A non-numeric time part throws NumberFormatException.
        long timeLong = new Long(key);
        return sdf.format(new Date(timeLong));
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
