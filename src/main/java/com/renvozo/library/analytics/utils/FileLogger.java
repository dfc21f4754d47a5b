/*
 * Appends timestamped text entries to a UTF-8 file. The constructor opens the file for appending
 * only when external storage is mounted. Otherwise, or if opening fails, writer and printer stay
 * null, and writeLine and close do nothing. Callers write and then close.
 */
package com.renvozo.library.analytics.utils;

import android.os.Environment;
import android.util.Log;
import android.util.PrintWriterPrinter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 不停写入的文件打印
 */
public class FileLogger {

    private static final String TAG = FileLogger.class.getSimpleName();
    private PrintWriter writer;

    private PrintWriterPrinter printer;

    /**
     * 如果当前外存SD卡已挂载则以追加方式打开该文件
     */
    public FileLogger(String savePath, String fileName) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                FileOutputStream outStream = new FileOutputStream(savePath + fileName, true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                        outStream, "UTF-8");
                // Auto-flush makes each println reach the file at once, so entries are kept even
                // if close is never called.
                writer = new PrintWriter(outputStreamWriter, true);
                printer = new PrintWriterPrinter(writer);
            } catch (IOException e) {
                // FileNotFoundException is an IOException, so a missing directory lands here.
                Log.e(TAG, savePath + fileName + " isn't exist.");
            }
        }
    }

    /**
     * 关闭流
     */
    public void close() {
        if (writer != null) {
            writer.flush();
            writer.close();
        }
    }

    /**
     * 向文件中写内容
     */
    public synchronized void writeLine(String text) {
        if (printer != null) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
            // The "\n" inside each println adds a blank line. An entry is therefore the timestamp,
            // a blank line, the text, then a dash rule between blank lines.
            printer.println(f.format(new Date()) + "\n");
            printer.println(text);
            printer.println("\n---------------------------------\n");
        }
    }
}
