/*
 * Process-wide singleton that appends text lines to files on one background thread, so callers do
 * not wait on disk writes and appends run in submission order. getInstance uses double-checked
 * locking on a volatile field. Each append opens the file in append mode, writes, and closes it,
 * and IO errors are printed rather than thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import com.nostra13.universalimageloader.utils.IoUtils;

public class FileLogger {
    private static volatile FileLogger instance;

    Executor executor;
    private FileLogger(){
        // A single-thread executor serializes writes, so lines queued for the same file do not
        // interleave.
        executor = Executors.newSingleThreadExecutor();
    }

    public static FileLogger getInstance(){
        if(instance == null){
            synchronized (FileLogger.class){
                if(instance == null){
                    instance = new FileLogger();
                }
             }
        }
        return instance;
    }



    public synchronized void appendLine(final File file, final String line)throws IOException {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileWriter writer = null;
                try {
                    writer = new FileWriter(file,true);
                    writer.write(line);
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // closeSilently covers the case where write throws before close runs.
                    IoUtils.closeSilently(writer);
                }
            }
        });
    }



    /**
     * Overwrites the file with content; a missing path is printed, while other IO errors propagate
     * to the caller.
     */
    private void writeBytes(File file, byte[] content) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file.getAbsolutePath());
            fos.write(content);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSilently(fos);
        }
    }

}
