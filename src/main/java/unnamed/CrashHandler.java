/*
 * Records uncaught exceptions to a local log file and then hands them to the handler that was
 * installed before it. install saves the previous default handler and puts the single shared
 * instance in its place. Each crash then writes a block with app version, OS version,
 * manufacturer, model, current user id, a timestamp and the stack trace, ended by two more line
 * breaks that separate entries, before the saved handler runs.
 */
package unnamed;

import android.os.Build;

import com.renvozo.library.util.app.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 1 * 1024 * 1024 * 2 = 2,097,152 bytes; once the file is larger than this, the next crash
     * truncates it and starts over instead of appending.
     */
    private static final long MAX_LOG_SIZE = 1 * 1024 * 1024 * 2;

    private static CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * install CrashHandler
     */
    public void install() {
        // The previous handler must be read before it is replaced, since it is the only one the
        // crash is passed on to afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!shouldIgnore(ex)) {
            if (defaultHandler != null) {
                // The log is written on the crashing thread, then the default handler is invoked
                // straight away.
                writeCrashLog(ex);
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    public boolean shouldIgnore(Throwable throwable) {
        // Returns false for every throwable, so no crash is filtered out.
        return false;
    }

    /**
     * write Crash Logs to Local
     */
    private void writeCrashLog(final Throwable throwable) {
        if (throwable != null) {
            // run() is called directly on the anonymous Runnable, so writing finishes before
            // writeCrashLog returns and no other thread is started.
            new Runnable() {
                @Override
                public void run() {
                    FileWriter writer = null;
                    PrintWriter printWriter = null;
                    try {
                        // If the file is missing and cannot be created, nothing is written.
                        File logFile = new File(PathManager.createFilesFile("file_crash_log", "log.txt"));
                        //noinspection SimplifiableIfStatement
                        if (!logFile.exists() && !logFile.createNewFile()) {
                            return;
                        }
                        //noinspection ConstantConditions
                        if (logFile.length() > MAX_LOG_SIZE) {
                            writer = new FileWriter(logFile, false);
                        } else {
                            writer = new FileWriter(logFile, true);
                        }
                        printWriter = new PrintWriter(writer, true);
                        printWriter.print("App Version:" + AppUtils.getApkVersionName() + "_" + AppUtils.getApkVersionCode());
                        printWriter.println();
                        printWriter.print("OS Version:" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
                        printWriter.println();
                        printWriter.print("Manufacturer:" + Build.MANUFACTURER);
                        printWriter.println();
                        printWriter.print("Model:" + Build.MODEL);
                        printWriter.println();
                        // UserManager.getCurrentUserId yields 0 when the account token has no id.
                        printWriter.print("UID:" + UserManager.getCurrentUserId());
                        printWriter.println();
                        printWriter.print(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                        printWriter.println();
                        throwable.printStackTrace(printWriter);
                        printWriter.println();
                        printWriter.println();
                    } catch (Exception e) {
                    } finally {
                        // Exceptions from writing are caught above and dropped, so a failed log
                        // write still lets uncaughtException go on to the saved handler.
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (printWriter != null) {
                            printWriter.close();
                        }
                    }
                }
            }.run();
        }
    }

}
